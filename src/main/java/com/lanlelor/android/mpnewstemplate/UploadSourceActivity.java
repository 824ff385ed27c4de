/*
 * Shows a link category form. The category passed in the intent titles the header and is handed to
 * a LinkCategoryFragment added to the layout, and ads are turned off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;

import com.lanlelor.android.fragments.LinkCategoryFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;

public class UploadSourceActivity extends TitleAndBackButtonActivity {

    private MpCategory categoryDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The category is read before super.onCreate because the header setup there calls
        // getTitleName, which reads categoryDetails.
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            categoryDetails = extras.getParcelable (Constants.FRAGMENT_PARCELABLE_OBJECT);
        }
        super.onCreate(savedInstanceState);
        addFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_upload_source;
    }

    public void addFragment () {
        LinkCategoryFragment linkCategoryFragment = new LinkCategoryFragment();
        Bundle fragmentBundle = new Bundle();
        // The fragment receives the same category object under the same key it arrived with.
        fragmentBundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, categoryDetails);
        linkCategoryFragment.setArguments(fragmentBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.tell_a_friend_activity,linkCategoryFragment).commit();
    }

    @Override
    public String getTitleName() {
        return categoryDetails.getFormName();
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
