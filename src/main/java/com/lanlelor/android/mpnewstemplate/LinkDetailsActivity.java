package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyWebViewClient;

/**
 * Activity used to show details of selected link from link category activity
 * 
 */
public class LinkDetailsActivity extends TitleAndBackButtonActivity {

	private WebView webView;
	private MyWebViewClient webViewClient;
	private String url,title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so url and title are already set while the base
		// class runs its setup.
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			url=extras.getString(Constants.LINK_DETAILS_URL_EXTRA_ID);
			title=extras.getString(Constants.LINK_DETAILS_TITLE_EXTRA_ID);
		}
		super.onCreate(savedInstanceState);
		initializeViews();
	}

	/**
	 * Method used to initialize activity views
	 */
	public void initializeViews()
	{
		webView=(WebView)findViewById(R.id.link_activity_details_web_view);
		// The client must exist before setWebViewClient, and both must come before loadUrl so the
		// first page start and finish drive the loader.
		initializeWebViewClient();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(url);
	}

	/**
	 * Method used to initialize myWebViewClient and override its onPageStarted and onPageFinished methods to
	 * show and remove loader view
	 */
	public void initializeWebViewClient()
	{
		webViewClient = new MyWebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				removeLoader();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoader();
			}
		};
	}



	@Override
	public String getTitleName() {
		return title;
	}

	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_link_details;
	}

	@Override
	public boolean showAds() {
		return false;
	}

}
