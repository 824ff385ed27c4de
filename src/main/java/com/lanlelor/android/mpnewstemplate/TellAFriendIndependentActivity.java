/*
 * Shows the tell-a-friend fragment inside a screen with a title and back button, and reports no
 * ads. When a share flow returns, onActivityResult records the tell-a-friend event according to
 * the request code.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.os.Bundle;

import com.lanlelor.android.fragments.TellAFriendFragment;
import com.lanlelor.android.utils.MyUtility;

public class TellAFriendIndependentActivity extends TitleAndBackButtonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();

    }
    public void addFragment(){
        TellAFriendFragment fragment=new TellAFriendFragment();
        // The fragment goes into tell_a_friend_parent, which must exist in the layout named by
        // getLayoutResourceId.
        getSupportFragmentManager().beginTransaction().add(R.id.tell_a_friend_parent,fragment).commit();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.taf);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tell_afriend_independent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 106 and 108 record the event whatever the result. Code 107 records it only on
        // RESULT_OK. Any other code records nothing here.
        switch (requestCode) {

            case 106:
                MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                break;
            case 107:
                //check if the user sent
                if (resultCode == RESULT_OK) //the user pressed send
                    MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                break;
            case 108:
                //user did send
                MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                break;

        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public boolean showAds() {
        // Returns false, so this screen reports that it shows no ads, even though getAdLayoutId
        // still names a container.
        return false;
    }
}
