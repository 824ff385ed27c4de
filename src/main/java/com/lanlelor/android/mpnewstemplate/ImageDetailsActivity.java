/*
 * Full-screen pager over images, opened either from the image grid or from a carousel. Intent
 * extras choose the list, start page, title and category. In grid mode the pager pages through the
 * static ImageCategoryFragmentGridViewAdapter.images list, counts each selected page as a view and
 * allows sharing. Carousel mode pages through its own list from the extras, with all social
 * buttons hidden. Sharing writes the cached bitmap of the current page to a PNG file and passes
 * its content URI to a share intent, and ads are switched off for this screen.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity used to show details of selected image from image category activity
 * 
 */
public class ImageDetailsActivity extends GeneralActivity implements
		ViewPager.OnPageChangeListener {

	private ArrayList<MpArticle> imageDetails;
	private ViewPager imagePager;
	/**
	 * currentItem is the start page from the extras. currentPosition tracks the page on screen and
	 * indexes the static images list for sharing and counting.
	 */
	private int currentItem, currentPosition;
	private MyImageViewConfiguration imageConf;
	private boolean isFromVideoCategory;
	private String title = "";
	private boolean isFromCarousel = false;
	protected LinearLayout headerParent;
	protected ImageView headerSocialLikeButton;
	protected ImageView headerSocialCommentButton;
	protected ImageView headerSocialShareButton;
	protected TextView headerSocialTitle;
	protected ImageView headerSocialBackButton;
	public String categoryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Without extras, the pager starts at page 0 in grid mode, with an empty title and a null
		// carousel list.
		currentItem = 0;
		Bundle imageExtras = getIntent().getExtras();
		if (imageExtras != null) {

			imageDetails = imageExtras
					.getParcelableArrayList(Constants.ACTIVITY_PARCELABLE_OBJECT);

			currentItem = imageExtras.getInt(Constants.IMAGE_PAGER_POSITION);

			isFromCarousel = imageExtras
					.getBoolean(Constants.IMAGE_IS_FROM_CAROUSEL);
			categoryType =imageExtras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE) ;
			title = imageExtras.getString(Constants.ARTICLE_ACTIVITY_TITLE);


		}

		super.onCreate(savedInstanceState);
		initHeader();
		imagePager = (ViewPager) findViewById(R.id.image_view_pager);
		headerSocialShareButton.setOnTouchListener(new DegradeAlphaTouchListener() {
			@Override
			public void viewIsClicked(View view) {
				super.viewIsClicked(view);
				// The share reads the static grid list at currentPosition. Carousel mode hides
				// this button, so the share only fires in grid mode.
				if (ImageCategoryFragmentGridViewAdapter.images != null && ImageCategoryFragmentGridViewAdapter.images.size() > 0) {
					Uri imageUri = saveImageToSdCard();
					// A null URI means the bitmap was not cached or the file could not be opened,
					// and then no share starts.
					if (imageUri != null) {
						MyUtility.startShareIntent(ImageDetailsActivity.this,
								ImageCategoryFragmentGridViewAdapter.images.get(currentPosition).Title,
								ImageCategoryFragmentGridViewAdapter.images.get(currentPosition).Thumbnail,
								ShareType.Image, imageUri);
					}
				}
			}
		});
		// Grid mode hides like and comment but keeps share; carousel mode also hides share.
		if (!isFromCarousel)
			hideSomeSocialiseIcons();
		else
			hideAllSocialViews();
	}

	@Override
	public int getAdLayoutId() {
		return R.id.ad_layout;
	}

	@Override
	public boolean showAds() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_image_details;
	}

	public void registerArticleCount(String contentItemId){
		if (analyticsManager!= null)
			analyticsManager.sendSocializeViewItemCount(MyUtility.getLanguageId(), categoryType,"AR_" + contentItemId, "");
	}
	public void initHeader() {
		ViewStub stub = (ViewStub) findViewById(R.id.article_social_view_stub);
		// Making the stub visible inflates the social header, so the lookups below work only after
		// this line.
		stub.setVisibility(View.VISIBLE);
		headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
		headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
		headerSocialBackButton = (ImageView) findViewById(R.id.article_social_header_back_button);
		headerSocialLikeButton = (ImageView) findViewById(R.id.article_social_like_button);
		headerSocialCommentButton = (ImageView) findViewById(R.id.article_social_comment_button);
		headerSocialShareButton = (ImageView) findViewById(R.id.article_social_share_button);
		headerSocialTitle = (TextView) findViewById(R.id.article_social_header_title);

		headerSocialBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
			@Override
			public void viewIsClicked() {
				super.viewIsClicked();
				finish();
			}
		});
		if (title != null) {
			headerSocialTitle.setText(title);
		}


	}

	public Uri saveImageToSdCard() {
		// The bitmap is looked up by the current image's Thumbnail in the pager adapter's memory
		// cache, so only an image the pager has already cached can be shared.
		Bitmap imageBitmap = ImageDetailsPagerAdapter.imageCache
				.getBitmapFromMemCache(ImageCategoryFragmentGridViewAdapter.images
						.get(currentPosition).Thumbnail);

		// The file name is fixed and sits in the external storage root, so each share overwrites
		// the previous image.
		String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_image.png";

		File imageFile = new File(mPath);

		FileOutputStream fos = null;
		try {
			// The file is opened, which creates or truncates it, before the null check, so a
			// missing bitmap still leaves an empty file.
			fos = new FileOutputStream(imageFile);
			if (imageBitmap != null) {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				return MyUtility.getUriFromFileProvider(this, imageFile);
			} else
				return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block closes the stream on both the return paths and the exception path;
			// a failure to close is only logged.
			try {
				if (fos != null) {
					fos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void hideSomeSocialiseIcons() {
		headerSocialLikeButton.setVisibility(View.GONE);
		headerSocialCommentButton.setVisibility(View.GONE);
	}

	private void hideAllSocialViews() {
		headerSocialLikeButton.setVisibility(View.GONE);
		headerSocialCommentButton.setVisibility(View.GONE);
		headerSocialShareButton.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreates the grid adapter's image cache whenever it is null.
		if (ImageCategoryFragmentGridViewAdapter.imageCache == null)
			ImageCategoryFragmentGridViewAdapter.imageCache = new LruImageCache(
					Constants.IMAGE_CATEGORY_IMAGE_CACHE_SIZE);
		// The adapter is set only once. Offline, it stays null, so the next resume tries again.
		if (imagePager.getAdapter() == null) {
			if (MyUtility.isNetworkAvailable(this)) {

				if (isFromCarousel) {
					imagePager.setAdapter(new ImageDetailsPagerAdapter(this,
							imageDetails, isFromCarousel));

				} else {
					imagePager
							.setAdapter(new ImageDetailsPagerAdapter(
									this,
									ImageCategoryFragmentGridViewAdapter.images,
									isFromCarousel));
				}

				imagePager.setOnPageChangeListener(this);
				imagePager.setCurrentItem(currentItem);
				// Set directly rather than left to onPageSelected, so sharing and counting use the
				// start page even if no page-change callback arrives.
				currentPosition=currentItem;

			} else {
				MyUtility.showNoInternetPopup(noInternetDialog, this);
			}

		}
	}
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		currentPosition = position;
		// Carousel pages are not counted.
		if (!isFromCarousel)
			registerArticleCount(ImageCategoryFragmentGridViewAdapter.images.get(currentPosition).ContentItemId);

	}

	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the share request code registers the share event; every other result goes only to
		// super.
		switch (requestCode){
			// share request
			case 110:
				MyUtility.registerAdjust(getString(R.string.adjust_share_article));
				break;

		}

	}

}
