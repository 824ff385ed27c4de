/*
 * Builds a screen that pages through categories, with a colored header and a row of tabs. onCreate
 * finds the tab row and inflates the header, then asks for the categories. When categoriesReceived
 * runs, it sets the title, builds the pager and adds one tab for each of the first four
 * categories. Tapping a tab or scrolling the pager changes currentTabPosition, and the title
 * always follows cats at that index.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.HelveticaNeueLightTextView;
import com.lanlelor.android.widgets.TabbedMenuItem;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class TabbedLayoutActivity extends CategoryPagerTemplate {
    private LinearLayout tabbedMenuLayout;

    private LinearLayout headerParent;
    private ImageView slideMenuButton;
    private TheMixArabTextView headerTitle;
    private HelveticaNeueLightTextView languageText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTabs();
        initHeader();
        // categoriesReceived writes into headerTitle and tabbedMenuLayout, so both are looked up
        // before the categories are requested.
        getCategories();

    }

    public void initTabs() {
        tabbedMenuLayout = (LinearLayout) findViewById(R.id.tabbed_menu_layout);

    }

    public void initHeader() {
        //inflate the viewstub
        ViewStub headerStub = (ViewStub) findViewById(R.id.category_view_stub);
        // Making the stub visible inflates it. The header views looked up below exist only after
        // this.
        headerStub.setVisibility(View.VISIBLE);


        headerParent = (LinearLayout) findViewById(R.id.category_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());

        slideMenuButton = (ImageView) findViewById(R.id.category_header_slide_menu_button);

        headerTitle = (TheMixArabTextView) findViewById(R.id.category_header_title);


        languageText = (HelveticaNeueLightTextView) findViewById(R.id.category_header_language_holder);
    }

    @Override
    protected void categoriesReceived() {
        super.categoriesReceived();
        //init header text here also
        //set pager
        updateHeaderTitle();
        initPager();
        //update the tabbed menu items
        initTabbedMenuItems(Math.min(4, cats.size()));


    }

    @Override
    protected void pagerScrolled(int currentTabPosition) {
        super.pagerScrolled(currentTabPosition);
        updateHeaderTitle();
    }

    private void updatePager(int currentTabPosition) {
        // The field is set before the pager moves, so updateHeaderTitle reads the new index.
        this.currentTabPosition = currentTabPosition;
        categoryPager.setCurrentItem(currentTabPosition);
        updateHeaderTitle();
    }

    private void updateHeaderTitle() {
        // currentTabPosition must be a valid index into cats, or get throws.
        headerTitle.setText(cats.get(currentTabPosition).getFormName());
    }


    public void initTabbedMenuItems(int numberOfVisibleItems) {
        for (int i = 0; i < numberOfVisibleItems; i++) {
            //inflate view
            TabbedMenuItem item = new TabbedMenuItem(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            // Every tab has weight 1, so the tabs share the row's spare width equally.
            params.weight = 1;
            item.setLayoutParams(params);
            // The view id is the category index. The touch listener reads it back, so tapping tab
            // i opens page i, which shows cats.get(i).
            item.setId(i);


            item.setText(cats.get(i).getFormName());
            item.setImageUrl(getString(R.string.portal_path) + cats.get(i).getIconPath());
            item.setGravity(Gravity.CENTER);
            item.setOnTouchListener(new DegradeAlphaTouchListener() {
                @Override
                public void viewIsClicked(View view) {
                    updatePager(view.getId());
                }
            });

            //update the view to these values
            tabbedMenuLayout.addView(item);


        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout_special_for_tabbed_activity;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tabbed_layout;

    }
}
