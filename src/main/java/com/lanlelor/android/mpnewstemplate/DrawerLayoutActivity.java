/*
 * onCreate builds the header, finds the drawer list, shows a help overlay until it has been seen,
 * and asks for the categories. When they arrive, categoriesReceived sets up the pager, the header
 * title and the drawer, whose entries come from CategoriesCustomizer. A drawer tap goes to
 * drawerItemClicked, which either starts the screen or action named by the entry's type or moves
 * the pager to the entry's page. Rect ads load through MPADRect into currentRectView, which
 * setCurrentRectView sets. The remove-ads purchase runs through the inherited purchase helper.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.lanlelor.android.fragments.GeneralFragment;
import com.lanlelor.android.fragments.VideoFragment;
import com.lanlelor.android.mp.CategoriesCustomizer;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.TheMixArabTextView;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;

import java.util.List;

/**
 * The home screen: the categories in a pager under a header with the current category's name, and
 * a drawer, shown and hidden by the header's menu button, that lists the categories and the app's
 * own entries (CategoriesCustomizer). Each entry does what its type names.
 */
public class DrawerLayoutActivity extends CategoryPagerTemplate {

    {
        // a pager does not scroll inside a scroll view
        inflateViewWithScroll = false;
    }

    /**
     * Its visibility is the drawer's open state.
     */
    private ListView drawerList;
    private TheMixArabTextView headerTitle;
    /**
     * Non-null only while the help overlay is on screen.
     */
    private View helpView;

    /**
     * Rect ad container of the current page; its tag is the ProgressBar of the ad.
     */
    public ViewGroup currentRectView;

    /**
     * getCategories runs last, after drawerList and headerTitle are set, because
     * categoriesReceived uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
        drawerList = (ListView) findViewById(R.id.drawer_list);
        // The help is shown only while the stored flag says it has not been seen.
        if (!MyUtility.getSectionHelp()) {
            addHelpLayout();
        }
        getCategories();
    }

    public void initHeader() {
        ((ViewStub) findViewById(R.id.category_view_stub)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.category_header_layout)).setBackgroundColor(MyUtility.getPrimaryColor());
        headerTitle = (TheMixArabTextView) findViewById(R.id.category_header_title);
        // The menu button only flips the drawer list between visible and gone.
        findViewById(R.id.category_header_slide_menu_button).setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        View searchButton = findViewById(R.id.category_header_search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                // Search opens only once categories exist and the current tab lies inside the
                // list. It passes the current category under the key SearchFragment reads its
                // category from.
                if (cats != null && cats.size() > currentTabPosition) {
                    Intent intent = new Intent(DrawerLayoutActivity.this, SearchActivity.class);
                    intent.putExtra(Constants.FRAGMENT_PARCELABLE_OBJECT, cats.get(currentTabPosition));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first touch removes the help and stores that it was seen; the rows of the category
     * lists answer taps from then on.
     */
    private void addHelpLayout() {
        // Inflated without a parent and added as the last child of the content frame, so it lies
        // above the other views.
        helpView = LayoutInflater.from(this).inflate(R.layout.widget_article_details_help, null);
        ((FrameLayout) findViewById(android.R.id.content)).addView(helpView);
        ((ProximaNovaBoldTextView) helpView.findViewById(R.id.article_detials_help_text)).setText(getString(R.string.section_help));
        helpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check makes storing the flag and removing the view happen once.
                if (helpView != null) {
                    MyUtility.setSectionHelp(true);
                    ((FrameLayout) findViewById(android.R.id.content)).removeView(helpView);
                    helpView = null;
                }
                return false;
            }
        });
    }

    /**
     * The superclass runs first; then the pager, the title and the drawer are built from cats.
     */
    @Override
    protected void categoriesReceived() {
        super.categoriesReceived();
        initPager();
        updateHeaderTitle();
        initDrawer();
    }

    @Override
    protected void pagerScrolled(int position) {
        // The header title follows the page the pager has moved to.
        super.pagerScrolled(position);
        updateHeaderTitle();
    }

    private void updateHeaderTitle() {
        // Guards the index, so an empty list leaves the title unchanged: with 3 categories, a
        // position of 3 or more does nothing.
        if (cats.size() > currentTabPosition) {
            headerTitle.setText(cats.get(currentTabPosition).getFormName());
        }
    }

    private void initDrawer() {
        // The third argument is true while ads were not bought. entries is final so the click
        // listener maps a position to the same list the adapter shows.
        final List<MpCategory> entries = CategoriesCustomizer.getCutomizedCategories(this, cats, !isAdsPurchased);
        drawerList.setAdapter(new ArrayAdapter<MpCategory>(this, R.layout.item_drawer, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each call sets the typeface, the icon visibility and the
                // image, clearing the image when iconId is 0; otherwise a reused row could keep an
                // earlier entry's icon or bold title.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);
                }
                MpCategory entry = getItem(position);
                // A section is an entry whose FormTypeId is "100"; its title is bold and its icon
                // hidden.
                boolean section = String.valueOf(MpCategoryType.SECTION.getValue()).equals(entry.getFormTypeId());
                TextView title = (TextView) convertView.findViewById(R.id.drawer_item_title);
                title.setText(entry.getFormName());
                title.setTypeface(null, section ? Typeface.BOLD : Typeface.NORMAL);
                ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_item_icon);
                icon.setVisibility(section ? View.GONE : View.VISIBLE);
                if (entry.getIconId() != 0) {
                    icon.setImageResource(entry.getIconId());
                } else {
                    icon.setImageDrawable(null);
                }
                return convertView;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerItemClicked(entries.get(position));
            }
        });
    }

    /**
     * A category opens its page; the other entries open what their type names (a section header
     * does nothing).
     */
    public void drawerItemClicked(MpCategory entry) {
        // Entries that set disableDrawerToggle leave the drawer open after the tap.
        if (!entry.isDisableDrawerToggle()) {
            drawerList.setVisibility(View.GONE);
        }
        // FormTypeId must be a decimal int, or parseInt throws. Types 101 to 113 each start their
        // own screen or action; any other type, server types and sections included, falls to the
        // last branch.
        int type = Integer.parseInt(entry.getFormTypeId());
        if (type == MpCategoryType.SEND_FEEDBACK.getValue()) {
            startActivity(new Intent(this, ContactUs.class));
        } else if (type == MpCategoryType.RATE_THIS_APP.getValue()) {
            MyUtility.launchMarket(this);
        } else if (type == MpCategoryType.FOLLOW_US.getValue()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.follow_us_url))));
        } else if (type == MpCategoryType.LIKE_US.getValue()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.like_us_url))));
        } else if (type == MpCategoryType.TELL_A_FRIEND_TYPE.getValue()) {
            startActivity(new Intent(this, TellAFriendIndependentActivity.class));
        } else if (type == MpCategoryType.ABOUT.getValue()) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (type == MpCategoryType.MY_MORE_APPS.getValue()) {
            MyUtility.launchMobilePasseMarket(this);
        } else if (type == MpCategoryType.CHANGE_LANGUAGE.getValue()) {
            changeLanguage();
        } else if (type == MpCategoryType.RESTORE_SETTINGS.getValue()) {
            MyUtility.resetApp(this);
        } else if (type == MpCategoryType.PUSH_NOTIFICATION.getValue()) {
            MyUtility.openSettingsActivity(this);
        } else if (type == MpCategoryType.GET_RID_OF_ADS.getValue()) {
            removeAds();
        } else if (type == MpCategoryType.MY_REPORT_TYPE.getValue()) {
            startActivity(new Intent(this, UreportActivity.class));
        } else if (type == MpCategoryType.MY_ADD_SOURCE.getValue()) {
            Intent intent = new Intent(this, UploadSourceActivity.class);
            intent.putExtra(Constants.FRAGMENT_PARCELABLE_OBJECT, entry);
            startActivity(intent);
        } else if (entry.getClickPosition() >= 0) {
            // Example: a server category with FormTypeId "3" and clickPosition 2 moves the pager
            // to page 2; a negative clickPosition does nothing.
            categoryPager.setCurrentItem(entry.getClickPosition());
        }
    }

    /**
     * Switches to the other of the two languages and starts the app again from the splash.
     */
    private void changeLanguage() {
        String[] languages = MyUtility.getArray(Constants.APP_LANGUAGES, this);
        // Needs at least two entries. Example: with {"1", "2"}, current id 1 switches to "2";
        // current id 2, or any id not equal to the first entry, switches to "1".
        String other = languages[0].equals(String.valueOf(MyUtility.getLanguageId())) ? languages[1] : languages[0];
        MyUtility.setLanguageId(other, this);
        MyUtility.restartApp(this);
    }

    private void removeAds() {
        inAppPurchaseUtility.purchaseItem(adsSku, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // isSuccess is tested first, so the purchase state is read only for a successful
                // result; state 0 is the purchased state in the billing API.
                if (result.isSuccess() && purchase.getPurchaseState() == 0) {
                    MyUtility.registerAdjustInappPurchase(getString(R.string.adjust_inapp_purchase));
                    purchasesReceived(true);
                }
            }
        }, "");
    }

    @Override
    public boolean showAds() {
        // Ads show in the listing when either of the two listing flags is on.
        return showBannerHideRectInArticleListing || showHideRectAndBannerInArticleListing;
    }

    /**
     * Also hands the container to the current page, but only when that page is a VideoFragment.
     */
    public void setCurrentRectView(ViewGroup rectView) {
        currentRectView = rectView;
        GeneralFragment fragment = getCurrentFragment();
        if (fragment instanceof VideoFragment) {
            ((VideoFragment) fragment).setCurrenRectAd(rectView);
        }
    }

    /**
     * Loads a rect ad into the current rect view, unless ads were bought or the view is hidden.
     */
    public void requestRectAd(String reason) {
        com.lanlelor.android.utils.Log.i("", "the rect ad is requested: " + reason);
        // Nothing loads when ads were bought, no container is set, or the container is hidden or
        // gone.
        if (!isAdsPurchased && currentRectView != null && currentRectView.getVisibility() == View.VISIBLE) {
            // Captured so the callbacks update the progress bar of the view this ad was asked for,
            // even if currentRectView changes before the ad loads; that view's tag must be a
            // ProgressBar.
            final ViewGroup rectView = currentRectView;
            // MPADRect is set up through static calls, so each request sets the layout, the ad
            // resources and the listener again before loadNewAd, and the last request's settings
            // are the ones in force.
            MPADRect.setLayout(rectView);
            MPADRect.setAdRes(getAdmobNativeAdResObject());
            MPADRect.setListener(new RectCallbacks() {
                // The bar shows from the request until the load succeeds or fails.
                @Override
                public void RectLoadSucceeded(String s) {
                    ((ProgressBar) rectView.getTag()).setVisibility(View.GONE);
                }

                @Override
                public void RectLoadFailed(String s) {
                    ((ProgressBar) rectView.getTag()).setVisibility(View.GONE);
                }

                @Override
                public void RectAdClicked(String s) {
                    MyUtility.registerAdjust(getString(R.string.adjust_ad_clicked));
                }

                @Override
                public void RectAdRequested(String s) {
                    ((ProgressBar) rectView.getTag()).setVisibility(View.VISIBLE);
                }
            });
            MyUtility.initializeRectAdDimens();
            MPADRect.loadNewAd(this);
        }
    }

    /**
     * Builds a new mapping on each call from the native ad's parts (headline, logo, image, body,
     * action) to view ids of the article-details ad layout. The body is black, and the headline
     * and action use the primary color.
     */
    public static AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject() {
        AdmobContentNativeAdvancedResInts contentNativeAdvancedResInts = new AdmobContentNativeAdvancedResInts();
        contentNativeAdvancedResInts.parentRes = R.layout.widget_native_advanced_ad_layout_article_details;
        contentNativeAdvancedResInts.headLineRes = R.id.article_listing_item_title;
        contentNativeAdvancedResInts.contentAdLogo = R.id.article_listing_item_logo;
        contentNativeAdvancedResInts.contentAdImageRes = R.id.article_listing_item_image;
        contentNativeAdvancedResInts.contentAdBody = R.id.article_listing_item_text;
        contentNativeAdvancedResInts.contentAdCallToAction = R.id.article_listing_item_action;
        contentNativeAdvancedResInts.bodyColor = Color.BLACK;
        contentNativeAdvancedResInts.headLineColor = MyUtility.getPrimaryColor();
        contentNativeAdvancedResInts.callToActionColor = MyUtility.getPrimaryColor();
        return contentNativeAdvancedResInts;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_drawer_layout;
    }
}
