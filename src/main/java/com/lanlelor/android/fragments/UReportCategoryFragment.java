/*
 * Lets the user pick an image or a video with the system content picker. The picked content is
 * then copied into a file named from the current time, and UreportDetailsActivity opens with the
 * page title and the file's details as JSON. The touch listener starts the picker with PICK_IMAGE
 * or PICK_VIDEO, and onActivityResult uses that code to set the type, so the two must stay in
 * step.
 */
package com.lanlelor.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.UreportDetailsActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.UreportDetails;
import com.lanlelor.android.raw.UreportType;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The you-report page: the user picks a photo or a video, which is copied into the app's pictures
 * folder and handed, with the page's title, to UreportDetailsActivity.
 */
public class UReportCategoryFragment extends Fragment {

    /**
     * Request codes for the picker; it is started with the fragment's own startActivityForResult,
     * so results come back to onActivityResult here.
     */
    private static final int PICK_IMAGE = 1, PICK_VIDEO = 2;

    // the category holding the page's title
    private MpCategory categoryDetails;

    private DegradeAlphaTouchListener listener = new DegradeAlphaTouchListener() {
        @Override
        public void viewIsClicked(View view) {
            super.viewIsClicked(view);
            // Any view other than the image button starts the video picker.
            boolean image = view.getId() == R.id.ureport_pick_image;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(image ? "image/*" : "video/*");
            startActivityForResult(intent, image ? PICK_IMAGE : PICK_VIDEO);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryDetails = getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ureport_category, container, false);
        root.findViewById(R.id.ureport_pick_image).setOnTouchListener(listener);
        root.findViewById(R.id.ureport_pick_video).setOnTouchListener(listener);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, ends here silently.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri picked = data.getData();
        UreportDetails details = new UreportDetails();
        // Any request code other than PICK_IMAGE counts as a video.
        details.type = requestCode == PICK_IMAGE ? UreportType.Image : UreportType.Video;
        details.fileType = MyUtility.getFileExtension(picked);
        // The millisecond time keeps names apart between picks made at different moments.
        details.fileName = "ureport_" + System.currentTimeMillis();
        details.uri = MyUtility.getUreportImageUri(details.fileName, details.fileType);
        // the details screen reads and uploads a file path, so the picked content is copied
        try (InputStream in = getActivity().getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(details.uri)) {
            // Copies 8 KB at a time until read stops returning bytes; try-with-resources closes
            // both streams, on error too.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed copy the user sees the upload-failed toast and no details screen
            // opens.
            MyUtility.showToast(getString(R.string.ureport_upload_failed));
            return;
        }
        Intent intent = new Intent(getActivity(), UreportDetailsActivity.class);
        intent.putExtra(Constants.UREPORT_DETAILS_TITLE_EXTRA_ID, categoryDetails.getFormName());
        // UreportDetails travels as a JSON string, not as a Parcelable.
        intent.putExtra(Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID, MyUtility.toJson(details));
        startActivity(intent);
    }
}
