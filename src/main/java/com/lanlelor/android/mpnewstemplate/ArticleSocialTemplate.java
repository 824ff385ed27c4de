/*
 * Base activity for the social header bar. initHeader inflates the left-to-right or right-to-left
 * header stub, chosen by the stored language, and tints the header with the stored primary color.
 * It also stores the back, like, comment and share buttons and the title in protected fields for
 * subclasses. It must run after setContentView, and before subclasses use those fields.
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

/**
 * this activity is a container of the article social header
 * 
 */
public abstract class ArticleSocialTemplate extends GeneralActivityIndependent {
	
	/*
	 * the header parent layout that has the theme color
	 */
	protected LinearLayout headerParent;
	
	/*
	 * the header social back button to the previous activity
	 */
	protected ImageView headerSocialBackButton;
	
	/*
	 * the header social view like button to patch the like on the
	 * current article
	 */
	protected ImageView headerSocialLikeButton;
	
	/*
	 * the header social share button that shares any item on the header
	 */
	protected ImageView headerSocialShareButton;
	
	/*
	 * the header social comment button that will be a gateway to the 
	 * main comment interface
	 */
	protected ImageView headerSocialCommentButton;
	
	/*
	 * the title of the social header
	 */
	protected TheMixArabTextView headerSocialTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * this method is made public in order 
	 * to be accessible outside this activity
	 */
	public void initHeader()
	{
		ViewStub headerStub;
		
		// The stub is chosen by the language's direction, so the buttons and title appear mirrored
		// for right-to-left languages.
		if(MyUtility.isLeftToRight(MyUtility.getLanguageId()))
		headerStub = (ViewStub) findViewById(R.id.article_social_view_stub);
		else headerStub = (ViewStub) findViewById(R.id.article_social_view_stub_rtl);
		
		// A ViewStub leaves the hierarchy once inflated, so on a repeat call this is null and the
		// lookups below find the already inflated views.
		if(headerStub != null)
		{
			headerStub.setVisibility(View.VISIBLE);
		}
		
		//store the parent layout of the social header to set it theme color
		headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
		
		//add the theme color here
		headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
		
		//initialize the widgets of the header like back button, text views
		headerSocialBackButton = (ImageView) findViewById(R.id.article_social_header_back_button);
		
		headerSocialLikeButton = (ImageView) findViewById(R.id.article_social_like_button);
		
		headerSocialCommentButton = (ImageView) findViewById(R.id.article_social_comment_button);
		
		headerSocialShareButton = (ImageView) findViewById(R.id.article_social_share_button);
		
		headerSocialTitle = (TheMixArabTextView) findViewById(R.id.article_social_header_title);
		
		// The default back action only finishes the activity; subclasses may replace this
		// listener.
		headerSocialBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
			
			@Override
			public void viewIsClicked() {
				super.viewIsClicked();
				finish();
			}
		});
		
	}


	
}
