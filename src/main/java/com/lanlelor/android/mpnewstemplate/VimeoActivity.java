/*
 * Plays an article's video in an HTML5WebView that loads the article's RSSGuid as a URL, with the
 * web view's layout filling the parent view. The web view follows the activity's lifecycle: pause
 * and resume are passed on to it, loading stops in onStop, and back navigation blanks the page.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.HTML5WebView;
import com.lanlelor.android.utils.Log;

public class VimeoActivity extends TitleAndBackButtonActivity {

    private MpArticle videoDetails;
    private String title = "";
    private HTML5WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent ().getExtras ();
        if (extras != null) {
            // The class loader is set before getParcelable so the bundle can rebuild the MpArticle
            // from its parcel.
            extras.setClassLoader(MpArticle.class.getClassLoader());
            videoDetails = extras.getParcelable (Constants.ARTICLE_DETAILS_OBJECT_ID);
            title = extras.getString (Constants.ARTICLE_DETAILS_CATEGORY_NAME);
        }
        // The title is read before super.onCreate because the header setup there calls
        // getTitleName. Without the extra, it stays an empty string.
        super.onCreate(savedInstanceState);
        Log.i("","the video guid is: " + videoDetails.RSSGuid);

        mWebView = new HTML5WebView (this);
        mWebView.loadUrl(videoDetails.RSSGuid);
        // This replaces the finish listener set during header setup, so the back button goes
        // through onBackPressed and its web view cleanup.
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                onBackPressed();
            }
        });

        RelativeLayout parentLayout = (RelativeLayout) findViewById (R.id.vimeo_parent_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        FrameLayout mContentView = mWebView.getLayout();
        mContentView.setLayoutParams(params);
        parentLayout.addView(mContentView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mWebView != null) {
            // Loading a blank page replaces the video page, so its playback ends as the screen
            // closes.
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vimeo;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public String getTitleName() {
        return title;
    }
}
