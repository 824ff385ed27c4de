/*
 * Lets the user search within a category passed as an intent extra, and shows the results in a
 * SearchFragment with an optional rect ad. Pressing the keyboard's done action builds a fragment
 * that carries the category and the typed text, and puts it in the layout. The rect ad container
 * is supplied through setCurrentRectView and forwarded to the current fragment. requestRectAd
 * fills it by configuring the static MPADRect and loading an ad, and onPause destroys that ad.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.fragments.SearchFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusEditText;

public class SearchActivity extends TitleAndBackButtonActivity {
    private DamascusEditText searchView;
    private SearchFragment frag;
    /**
     * Rect ad container; its tag must be a ProgressBar, which the ad callbacks show and hide.
     */
    public ViewGroup currentRectView;
    private MpCategory categoryDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            categoryDetails = b.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
        }

        super.onCreate(savedInstanceState);

        initializeViews();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean showAds() {
        // Ads are shown when either inherited listing flag is set.
        return showBannerHideRectInArticleListing || showHideRectAndBannerInArticleListing;
    }

    @Override
    public void purchasesReceived(boolean purchasesReceived) {
        super.purchasesReceived(purchasesReceived);
        // A rect ad is requested only when the callback reports false.
        if (!purchasesReceived) {
            requestRectAd();
        }
    }

    public void setCurrentRectView(ViewGroup currentRectView) {
        this.currentRectView = currentRectView;
        // A fragment exists only after the first search; before that the view is only stored here.
        if (frag != null)
            frag.setCurrenRectAd(currentRectView);
    }

    /**
     * this method will set the rect ad dimensions and request for rect ad
     */
    public void requestRectAd() {
        // Nothing is requested when the container is unset, hidden or gone.
        if (currentRectView != null && currentRectView.getVisibility() == View.VISIBLE) {
            // MPADRect holds static state, so the layout, ad resources and listener are all set
            // before the dimensions are initialised and the load starts.
            MPADRect.setLayout(currentRectView);
            MPADRect.setAdRes(DrawerLayoutActivity.getAdmobNativeAdResObject());
            MPADRect.setListener(new RectCallbacks() {
                @Override
                public void RectLoadSucceeded(String s) {
                    ((ProgressBar) currentRectView.getTag()).setVisibility(View.GONE);
                }

                @Override
                public void RectLoadFailed(String s) {

                }

                @Override
                public void RectAdClicked(String s) {
                    MyUtility.registerAdjust(getString(R.string
                            .adjust_ad_clicked));
                }

                @Override
                public void RectAdRequested(String s) {
                    ((ProgressBar) currentRectView.getTag()).setVisibility(View.VISIBLE);
                }
            });
            MyUtility.initializeRectAdDimens();
            MPADRect.loadNewAd(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is destroyed on every pause, and the soft keyboard is hidden at the same time.
        MPADRect.destroyAd();
        MyUtility.hideSoftKeyboard(this);
    }

    public void initializeViews() {

        searchView = (DamascusEditText) findViewById(R.id.article_header_search_edit_text);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnTextChangedLisitener();
        //adding search functionality to the activity
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Masking with IME_MASK_ACTION keeps only the action bits, so done is recognised
                // even when flag bits are set; other actions return false so the default handling
                // applies.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {

                    Log.i("", "the action of key is innn: " + "clicked");
                    addFragment();
                    MyUtility.hideSoftKeyboard(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });

    }

    public void addFragment() {

        // Each search creates a new fragment in search_activity_layout, in place of the earlier
        // search's.
        frag = new SearchFragment();
        Bundle b = new Bundle();
        b.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, categoryDetails);
        b.putString(Constants.SEARCH_TEXT_EXTRA_ID, searchView.getText().toString());
        frag.setArguments(b);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_activity_layout, frag).commit();
    }

    @Override
    public String getTitleName() {

        // Hides the header title view and returns the category's form name; categoryDetails must
        // have come from the extras.
        headerTitle.setVisibility(View.GONE);
        return categoryDetails.getFormName();
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout_for_clipping;
    }
}
