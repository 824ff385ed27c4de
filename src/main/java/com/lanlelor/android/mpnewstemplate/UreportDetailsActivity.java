/*
 * Collects a sender's name, email and description for a picked image or video, then uploads them
 * in two steps. The intent supplies the header title and the media details as JSON. Tapping send
 * validates the fields. uploadFile then sends the file through UploadTaskService while a
 * horizontal progress bar tracks it. The reference that comes back goes to uploadUreportDetails,
 * which posts the form data, media type, duration, language and location through ServiceManager
 * under a full-screen loader. A failed file upload or a successful details upload closes the
 * screen.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlelor.android.mp.requests.UploadFileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.UreportDetails;
import com.lanlelor.android.raw.UreportType;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.CallBackWithProgress;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.service.UploadTaskService;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusEditText;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UreportDetailsActivity extends TitleAndBackButtonActivity {

    private TextView name;
    private TextView email;
    private TextView description;
    private DamascusEditText nameValue;
    private DamascusEditText emailValue;
    private DamascusEditText descriptionValue;
    private Button sendButton;

    private Loader loader;
    private UreportDetails ureportDetails;
    private String title;

    private ProgressBar horizontalProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate because the header setup there calls
        // getTitleName, which returns title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString (Constants.UREPORT_DETAILS_TITLE_EXTRA_ID);
            ureportDetails = (UreportDetails) MyUtility.fromJson (extras.getString (Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID), new UreportDetails());
            Log.i("","the ureport details are: " + ureportDetails.fileName + " " + ureportDetails.fileType + " " + ureportDetails.uri + " " + ureportDetails.type);
        }
        super.onCreate(savedInstanceState);
        // The loader is created before any send tap can reach uploadUreportDetails, which shows it
        // and later removes it.
        initializeLoader();
        initializeViews();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ureport_details;
    }

    /**
     * Get Bitmap from File Url
     * @param filePath: File Path
     * @return : Returns the decoded Bitmap
     */
    public Bitmap getBitmap (String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Upload File
     */
    public void uploadFile () {
        File file = new File (ureportDetails.uri);
        Log.i("","the size of the video is: " + file.length()/1024/1024 + " " + file.length());
        // The size check uses integer division down to whole megabytes, so any file under 5 MiB
        // passes. 5,000,000 bytes gives 4882 and then 4, so it is accepted. 5,242,880 bytes gives
        // exactly 5, so it is refused with a toast.
        if (file.length()/1024/1024 <= 4) {
            horizontalProgressBar.setVisibility(View.VISIBLE);
            if(ureportDetails != null) {
                new UploadTaskService(this, ureportDetails.uri, new CallBackWithProgress() {
                    @Override
                    public void run(final Object... args) {
                        Log.i("", "the upload response is : " + args[0]);
                        // The first callback argument is the file upload's result, used as the
                        // reference for the details request. Null or empty is treated as failure.
                        String filePath = (String) args[0];
                        // The bar is hidden through runOnUiThread so that the view change happens
                        // on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                horizontalProgressBar.setVisibility(View.GONE);
                            }
                        });
                        if (filePath != null && filePath.length() > 0) {
                            // Double-quote characters are stripped, so a quoted reply such as
                            // "abc" is sent on as abc in GUIDRef.
                            filePath = filePath.replace("" + '"', "");
                            uploadUreportDetails(filePath);
                        } else {
                            // On an empty result, a toast reports the failure and the screen
                            // closes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyUtility.showToast (getString(R.string.ureport_upload_failed));
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void progress(final float progress) {
                        Log.i("","the upload progress is : " + progress);
                        // The float progress is truncated to an int, so 42.9 shows as 42.
                        horizontalProgressBar.setProgress((int)progress);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            MyUtility.showToast (getString(R.string.ureport_upload_file_size));
        }
    }

    /**
     * Initialize Views
     */
    public void initializeViews () {

        horizontalProgressBar = (ProgressBar) findViewById(R.id.ureport_progress_bar);

        name = (TextView) (findViewById (R.id.ureport_details_name));
        name.setText(getString(R.string.ureport_name));
        nameValue = (DamascusEditText) (findViewById (R.id.ureport_details_name_value));
        email = (TextView) (findViewById (R.id.ureport_details_email));
        email.setText(getString(R.string.ureport_email));
        emailValue = (DamascusEditText) (findViewById (R.id.ureport_details_email_value));
        description = (TextView) (findViewById (R.id.ureport_details_description));
        description.setText(getString(R.string.ureport_description));
        descriptionValue = (DamascusEditText) (findViewById (R.id.ureport_details_description_value));
        sendButton = (Button) (findViewById (R.id.ureport_send_button));
        sendButton.setText(getString(R.string.ureport_send));
        sendButton.setBackgroundColor (MyUtility.getPrimaryColor());
        sendButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                // Validation checks name, then email, then description, and stops at the first
                // failure with its own toast. Only when all three pass does uploadFile run.
                MyUtility.hideSoftKeyboard(UreportDetailsActivity.this);
                // Name and description need at least 3 characters and are not trimmed, so spaces
                // count: "Al" is rejected and "Ali" passes.
                if (nameValue.getText().toString().length() > 2) {
                    if (MyUtility.isValidEmail(emailValue.getText().toString().trim())) {
                        if (descriptionValue.getText().toString().length() > 2) {
                            uploadFile();
                        } else {
                            MyUtility.showToast (getString(R.string.ureport_invalid_description));
                        }
                    } else {
                        // A blank email gets a prompt to enter one. Any other invalid value gets a
                        // separate invalid-email message.
                        if(emailValue.getText().toString().trim().length() == 0) {
                            MyUtility.showToast (getString(R.string.ureport_enter_email));
                        } else {
                            MyUtility.showToast (getString(R.string.ureport_invalid_email));
                        }
                    }
                } else {
                    MyUtility.showToast (getString(R.string.ureport_invalid_name));
                }
            }
        });
    }

    /**
     * Upload Ureport Details
     * @param fileUrl : reference returned by the file upload
     */
    public void uploadUreportDetails (String fileUrl) {
        // The loader is shown here and removed in the response callback before the result is
        // checked, so it clears whatever the response code is.
        loader.showLoader();
        ServiceManager manager = new ServiceManager(this,true);
        UploadFileDetails fileDetails = new UploadFileDetails ();
        fileDetails.AppGUID = getString(R.string.app_guid);
        // Form values are read again at send time. The email is trimmed, as it was for validation,
        // and the name and description are sent as typed.
        fileDetails.Description = descriptionValue.getText().toString();
        fileDetails.Email = emailValue.getText().toString().trim();
        fileDetails.FileExtension = ureportDetails.fileType;
        fileDetails.FileName = nameValue.getText().toString();
        // Images send a duration of "0". Any other type is treated as video, and its duration in
        // milliseconds is read through MediaPlayer ("0" when the file can't be opened).
        if(ureportDetails.type == UreportType.Image) {
            fileDetails.FileType = "IMAGE";
            fileDetails.Duration = "0";
        } else {
            fileDetails.FileType = "VIDEO";
            MediaPlayer mp = MediaPlayer.create(this, MyUtility.getUriFromFileProvider(this,new File (ureportDetails.uri)));
            fileDetails.Duration = mp != null ? String.valueOf(mp.getDuration()) : "0";
            if (mp != null) mp.release();
        }
        fileDetails.LanguageId = String.valueOf(getLanguageId());
        fileDetails.GUIDRef = fileUrl;
        fileDetails.IPCountry = dordaNorObject.getCountry();
        // GeoLocation puts longitude first: longitude 35.5 and latitude 33.9 give "35.5 , 33.9".
        fileDetails.GeoLocation = dordaNorObject.getGeoLongitude() + " , " + dordaNorObject.getGeoLatitude();
        fileDetails.GeoLatitude = String.valueOf(dordaNorObject.getGeoLatitude());
        fileDetails.GeoLongitude = String.valueOf(dordaNorObject.getGeoLongitude());

        // The details are serialized to JSON and then wrapped by getUploadDetailsRequest, so the
        // request body carries that JSON as a string value.
        String requestString = MyUtility.toJson(fileDetails);

        manager.uploadDetails(getUploadDetailsRequest(requestString), new CallBack() {
            @Override
            public void run(Object... args) {
                Log.i("","the upload response is: " + ((ResponseData)args[0]).output);
                loader.removeLoader();
                // Only a 200 with a non-empty body is acted on. A body of -1 in quotes, compared
                // with its quotes, is reported as a failure. Any other body counts as success: the
                // screen closes and a toast confirms. A NO_INTERNET code opens the no-internet
                // popup, and other codes end with only the loader removed.
                if (((ResponseData)args[0]).responseCode == 200) {
                    if(((ResponseData)args[0]).output!=null && ((ResponseData)args[0]).output.length() > 0) {
                        if (((ResponseData) args[0]).output.equals("\"-1\"")) {
                            MyUtility.showToast(getString(R.string.ureport_upload_failed));
                        } else {
                            finish();
                            MyUtility.showToast(getString(R.string.ureport_upload_succeeded));
                        }
                    }
                } else if (((ResponseData)args[0]).responseCode == ServiceManager.NO_INTERNET) {
                    MyUtility.showNoInternetPopup(noInternetDialog,UreportDetailsActivity.this);
                }
            }
        });
    }

    public void initializeLoader () {
        loader = new Loader();
        loader.initialize(this,findViewById(R.id.loader_view));
    }

    /**
     * Get the Details Upload Request
     * @param data: Upload Data
     * @return : Returns the upload request
     */
    public String getUploadDetailsRequest (String data) {
        // For example, data {"Email":"a"} becomes {"PostStringObj":"{\"Email\":\"a\"}"}. If put
        // throws, the stack trace is printed and the empty object's text {} is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put ("PostStringObj",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getTitleName() {
        return title;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public boolean showAds() {
        return false;
    }
}
