/*
 * Opens the send-news screen. It adds a UReportCategoryFragment whose category is built here and
 * carries only the send-news form name, then asks for storage permission if it is not already
 * held. onRequestPermissionsResult matches on the same request code, 111, and closes the screen if
 * the user refuses. The header title uses the same string as the category.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanlelor.android.fragments.UReportCategoryFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.PermissionUtils;

public class UreportActivity extends TitleAndBackButtonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
        // The fragment is added before the permission check, so it is already in place while the
        // permission dialog shows.
        if (!PermissionUtils.checkStoragePermissionsGranted(this)) {
            PermissionUtils.requestAndStoragePermission(this,111);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ureport;
    }

    public void addFragment () {
        MpCategory category = new MpCategory();
        category.setFormName(getString(R.string.drawer_send_news));
        UReportCategoryFragment linkCategoryFragment = new UReportCategoryFragment();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, category);
        linkCategoryFragment.setArguments(fragmentBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.ureport_activity_layout,linkCategoryFragment).commit();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.drawer_send_news);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                // An empty result array counts as a refusal, as does any first result other than
                // granted. Android delivers empty arrays when the request is interrupted.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    finish();
                }
                break;
            default:
                break;
        }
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
