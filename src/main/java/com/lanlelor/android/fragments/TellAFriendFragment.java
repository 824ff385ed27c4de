/*
 * Sends the app's share text, the taf_text string plus a space plus the store link, as an SMS, as
 * an email, or through a chooser of apps that take plain text, depending on which of three views
 * was touched. Each intent is started on the host activity with its own request code, so results
 * reach the activity and not this fragment.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;

/**
 * Lets the user tell a friend about the app by SMS (request 106), email (107) or any other app
 * that shares text (108). The shares are started from the activity, whose onActivityResult counts
 * them.
 */
public class TellAFriendFragment extends Fragment {

    private DegradeAlphaTouchListener listener = new DegradeAlphaTouchListener() {
        @Override
        public void viewIsClicked(View view) {
            super.viewIsClicked(view);
            String text = getString(R.string.taf_text) + " " + getString(R.string.app_play_store_url);
            switch (view.getId()) {
                case R.id.tell_a_friend_sms:
                    // smsto: with no number and mailto with an empty address leave the recipient
                    // for the user to enter.
                    Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    sms.putExtra("sms_body", text);
                    getActivity().startActivityForResult(sms, 106);
                    break;
                case R.id.tell_a_friend_email:
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                    email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    email.putExtra(Intent.EXTRA_TEXT, text);
                    getActivity().startActivityForResult(email, 107);
                    break;
                case R.id.tell_a_friend_other_apps:
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    // The chooser asks the user to pick an app each time rather than using a
                    // stored default.
                    getActivity().startActivityForResult(Intent.createChooser(share, getString(R.string.taf)), 108);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tell_a_friend, container, false);
        // One listener serves all three views and tells them apart by id; any other id does
        // nothing.
        root.findViewById(R.id.tell_a_friend_sms).setOnTouchListener(listener);
        root.findViewById(R.id.tell_a_friend_email).setOnTouchListener(listener);
        root.findViewById(R.id.tell_a_friend_other_apps).setOnTouchListener(listener);
        return root;
    }
}
