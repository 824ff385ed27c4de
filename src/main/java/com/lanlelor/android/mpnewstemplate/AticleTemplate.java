/*
 * Article screen base that builds on the shared skeleton from the superclass. It reveals the
 * article header stub, tints the header with the primary colour, and keeps the back button and
 * title view in fields for subclasses to fill.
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

public class AticleTemplate extends GeneralActivity
{
	protected TheMixArabTextView articleTitle;
	protected LinearLayout headerParent;
	protected ImageView articleHeaderBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initHeader();
	}

	public void initHeader()
	{
		((ViewStub) findViewById(R.id.article_view_stub)).setVisibility(View.VISIBLE);
		headerParent = (LinearLayout) findViewById(R.id.article_header_layout);
		headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
		articleHeaderBackButton = (ImageView) findViewById(R.id.article_header_back_button);
		articleTitle = (TheMixArabTextView) findViewById(R.id.article_header_title);
		articleHeaderBackButton.setOnTouchListener(new DegradeAlphaTouchListener()
		{
			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();
				finish();
			}
		});
	}

	@Override
	protected int getLayoutResourceId()
	{
		// Returning zero makes GeneralActivity skip inflating a body layout, so the screen holds
		// only the skeleton plus the header stub that initHeader makes visible.
		return 0;
	}

	@Override
	public int getAdLayoutId()
	{
		return R.id.ad_layout;
	}
}
