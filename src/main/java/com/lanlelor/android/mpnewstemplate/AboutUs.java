/*
 * Sets up the About screen. On create it fills the three action labels and the rights line.
 * Touches on the three action rows go through one shared listener, which opens a publish-ad email,
 * the app website in WebViewActivity, or the ContactUs screen. The overrides at the end supply the
 * title, layout and ad settings to TitleAndBackButtonActivity, with ads turned off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;

/**
 * this class display and click events of the about us screen
 */
public class AboutUs extends TitleAndBackButtonActivity {

    private ProximaNovaBoldTextView visitUs, contactUs, publishAd;
    private ProximaNovaLightTextView rights;
    private LinearLayout publishAdLayout, visitUsLayout, contactUsLayout;


    /**
     * Shared by all three rows, it dispatches on the touched view's id. It must be attached to the
     * layouts whose ids the switch lists; any other view falls through with no action.
     */
    private DegradeAlphaTouchListener listener = new DegradeAlphaTouchListener() {
        @Override
        public void viewIsClicked(View view) {
            super.viewIsClicked(view);
            switch (view.getId()) {
                case R.id.publish_ad_layout:
                    MyUtility.sendPublishAdEmail(AboutUs.this);
                    break;
                case R.id.visit_us_layout:
                    Intent intent = new Intent(AboutUs.this, WebViewActivity.class);
                    intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.app_website));
                    // The website is opened with the WebViewActivity ads extra set to false,
                    // matching this screen's own showAds.
                    intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
                    startActivity(intent);
                    break;
                case R.id.contact_us_layout:
                    startActivity(new Intent(AboutUs.this, ContactUs.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This method binds the views from the UI to local variables
     */
    private void initializeViews() {
        publishAd = (ProximaNovaBoldTextView) findViewById(R.id.publish_ad_text_view);
        publishAd.setText(getString(R.string.about_us_publish_ad));
        visitUs = (ProximaNovaBoldTextView) findViewById(R.id.visit_us_text_view);
        visitUs.setText(getString(R.string.about_us_visit_us));
        contactUs = (ProximaNovaBoldTextView) findViewById(R.id.contact_us_text_view);
        contactUs.setText(getString(R.string.about_us_contact_us));
        rights = (ProximaNovaLightTextView) findViewById(R.id.rights_text_view);
        Log.i("","the year is: "+MyUtility.getYear()+ " "+ Since.getIntNumberInLocaleFormat(MyUtility.getYear()));
        // The rights string holds #version# and #year# placeholders. Both are replaced with
        // locale-formatted numbers: the version name from the package and the current year.
        rights.setText(getString(R.string.about_us_rights)
                        .replace("#version#", Since.getNumberInLocaleFormat(MyUtility.getVersionName(this)))
                        .replace("#year#", Since.getNumberInLocaleFormat(String.valueOf(MyUtility.getYear()))));
        // Listeners go on the whole rows rather than on the text views, since the switch above
        // matches the row ids.
        publishAdLayout = (LinearLayout) findViewById(R.id.publish_ad_layout);
        publishAdLayout.setOnTouchListener(listener);
        visitUsLayout = (LinearLayout) findViewById(R.id.visit_us_layout);
        visitUsLayout.setOnTouchListener(listener);
        contactUsLayout = (LinearLayout) findViewById(R.id.contact_us_layout);
        contactUsLayout.setOnTouchListener(listener);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.drawer_about);
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }

    /**
     * This screen opts out of ads, and the website it opens is also started with ads off.
     */
    @Override
    public boolean showAds() {
        return false;
    }
}
