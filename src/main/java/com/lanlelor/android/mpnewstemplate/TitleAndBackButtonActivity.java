/*
 * Base for screens that show a header bar with a title and a back button. onCreate runs the
 * superclass setup and then initHeader, which shows the header stub, tints it with the primary
 * color, sets the back button to finish the activity and fills the title from getTitleName.
 * getTitleName is called inside onCreate, so subclasses must have whatever it reads ready before
 * they call super.onCreate.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public abstract class TitleAndBackButtonActivity extends GeneralActivity {

    protected LinearLayout headerParent;
    protected TheMixArabTextView headerTitle;
    protected ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
    }

    public abstract String getTitleName ();

    public void initHeader () {
        ((ViewStub)findViewById(R.id.article_view_stub)).setVisibility(View.VISIBLE);
        headerParent = (LinearLayout)findViewById(R.id.article_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        headerTitle = (TheMixArabTextView)findViewById(R.id.article_header_title);
        backButton = (ImageView)findViewById(R.id.article_header_back_button);
        setBackButtonOnClickListener();
        setTitleText();
    }

    public void setTitleText () {
        headerTitle.setText(getTitleName());
    }

    public void setBackButtonOnClickListener () {
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                finish();
            }
        });
    }
}
