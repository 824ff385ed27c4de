/*
 * Shows a pull-to-refresh list of video articles for the category passed in the fragment
 * arguments, and opens a YouTube or Vimeo player when a row is tapped. onCreate reads the category
 * and creates an empty response holder. onCreateView wires the listeners and sends the first
 * request; every reply comes back through articlesReceived, which hands the existing
 * articlesResponse and the requested position to the parser and then rebuilds the adapter's list.
 * Pulling down asks for newer items (Before), and scrolling near the end asks for older ones
 * (After). The enableLoadMore flag keeps more than one load-more request from being in flight at a
 * time. Scroll and visibility changes also check whether an advertisement row is on screen, then
 * toggle the banner or ask the activity to load the rectangle ad.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.adapters.VideoListingAdapter;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.VimeoActivity;
import com.lanlelor.android.mpnewstemplate.YoutubeActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends GeneralFragment {

	// the list of articles
	private ArticleResponseObject articlesResponse;

	// the adapter for the list of video Articles
	public VideoListingAdapter articlesAdapter;

	// a parcelable coming with the bundle holding the whole MpCategory details
	private MpCategory categoryDetails;

	// indicates whether more items can be loaded from the server
	private boolean enableLoadMore = false;

	// the list view
	private PullToRefreshListView list;

	private int oldState = 0;

	/**
	 * Set to true by onScroll when no advertisement row is visible, and to false when one is.
	 */
	public boolean disableRectAdLoad = true;

	// the rectangle ad view of this fragment
	private ViewGroup currenRectAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must hold this parcelable, because categoryDetails is dereferenced without
		// a null check in onCreateView and in every request.
		categoryDetails = getArguments().getParcelable(
				Constants.FRAGMENT_PARCELABLE_OBJECT);

		articlesResponse = new ArticleResponseObject();
	}

	/**
	 * Three call patterns exist: the first load passes (0, 0, 0); a refresh passes LastItemId =
	 * lastItemId and StartingItemId = the first item's ContentItemId; a load-more passes
	 * IsLoadMore = 1 and StartingItemId = lastItemId. The GUID comes from resources and the
	 * language from MyUtility.
	 */
	public ArticleTitleRequest getArticlesTitleRequest(int formId,
			String searchText, int isLoadMore, int lastItemId,
			int startingItemId) {
		ArticleTitleRequest request = new ArticleTitleRequest();

		request.FormId = formId;
		request.GUID = getString(R.string.app_guid);
		request.SearchText = searchText;
		request.IsLoadMore = isLoadMore;
		request.LastItemId = lastItemId;
		request.StartingItemId = startingItemId;
		request.LanguageId = MyUtility.getLanguageId();

		return request;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_category, container, false);

		Log.i("", "the fragment is created " + categoryDetails.getFormName());

		list = (PullToRefreshListView) root
				.findViewById(R.id.article_listing_fragment_list_view);

		// add bottom padding to the list view
		list.getRefreshableView().setPadding(
				0,
				0,
				0,
				(int) getResources().getDimension(
						R.dimen.category_fragment_article_listing_list_clip_margin));
		// With clipping off, rows scroll through the bottom padding instead of being cut at its
		// edge, and the last row can still scroll clear of it.
		list.getRefreshableView().setClipToPadding(false);

		setListViewListeners();

		initializeViews(root);

		// firstTime is true only for this call; pull-to-refresh passes false.
		getArticlesNewService(
				getArticlesTitleRequest(categoryDetails.getFormId(), "", 0, 0,
						0), NewArticlesPosition.Normal, true);

		return root;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Any previously shown rectangle ad is destroyed before this page registers its own ad
			// view.
			MPADRect.destroyAd();

			// setUserVisibleHint can run before onCreateView has created the list, so the ad logic
			// is skipped until the view exists.
			if (list != null && list.getRefreshableView() != null) {
				((DrawerLayoutActivity) getActivity())
						.setCurrentRectView(currenRectAd);

				// load the rectangle ad if there is any ad in the
				// page
				loadRectAd(
						list.getRefreshableView().getFirstVisiblePosition(),
						list.getRefreshableView().getLastVisiblePosition());
			}

		}
	}

	public void notifyDataSetChange() {
		if (articlesAdapter != null)
			articlesAdapter.notifyDataSetChanged();
	}

	@Override
	public void articlesReceived(NewArticlesPosition arrangement,
			Object... responses) {
		// release the list view from refresh mode
		releaseListView();

		try {
			Log.i("", "the response of the new articles: "
					+ ((ResponseData) responses[0]).output);

			// if the request failed return
			if (((ResponseData) responses[0]).responseCode != 200) {

				// Only code 124 shows the no-internet popup; any other non-200 code returns
				// silently and leaves the list unchanged.
				if (((ResponseData) responses[0]).responseCode == ServiceManager.NO_INTERNET) {
					MyUtility.showNoInternetPopup(
							((GeneralActivity) getActivity()).noInternetDialog,
							getActivity());
				}

				return;
			}

			// parse new articles
			articlesResponse = MyJsonParser.parseArticlesNewService(
					new JSONObject(((ResponseData) responses[0]).output),
					articlesResponse, arrangement, true);
			// check whether there are more articles to be loaded
			if (articlesResponse.HasMoreItems == 1) {
				// The flag is re-armed here after onScroll cleared it, so the next load-more
				// depends on the server's HasMoreItems.
				enableLoadMore = true;
			} else {
				enableLoadMore = false;
			}

			// if this is the first time to load articles, let the list view set
			// its adapter
			if (articlesAdapter == null) {
				// The adapter gets a new ArrayList holding the same article objects, not the
				// response's own list instance.
				ArrayList articles = new ArrayList();

				for (int i = 0; i < articlesResponse.list.size(); i++) {
					articles.add(articlesResponse.list.get(i));
				}

				articlesAdapter = new VideoListingAdapter(getActivity(),
						articles);
				list.setAdapter(articlesAdapter);
			} else {
				// replace the old articles with the new one coming from the
				// server

				ArrayList articles = new ArrayList();

				for (int i = 0; i < articlesResponse.list.size(); i++) {
					articles.add(articlesResponse.list.get(i));
				}

				articlesAdapter.setArrayList(articles);
				// The rows may have shifted, so the ad tied to the old layout is destroyed before
				// the adapter redraws.
				MPADRect.destroyAd();

				// notify the adapter to act upon the change of content
				articlesAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	public void setListViewListeners() {
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
				// The labels are reset on every pull event, and the last-updated text is cleared
				// so only the pull or release text shows.
				list.setPullLabel(getString(R.string.pull_down_to_refresh));
				list.setReleaseLabel(getString(R.string.release_to_refresh));
				list.setLastUpdatedLabel("");
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The loading label stays until releaseListView clears it when the reply arrives.
				list.setLastUpdatedLabel(getString(R.string.loading));
				getLatestArticles(false);

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing unless MyUtility.getSectionHelp() returns true.
				if (MyUtility.getSectionHelp()) {

					// The click position runs one ahead of the adapter and article indices, so
					// every lookup uses position - 1.
					if (articlesAdapter.getItemId(position - 1) == Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID) {
						Intent intent = null;

						if (MyUtility
								.isYoutube(articlesResponse.list
										.get(position - 1).RSSGuid)) {
							intent = new Intent(getActivity(),
									YoutubeActivity.class);
							intent.putExtra(
									Constants.IS_FROM_VIDEO_CATEGORY, true);
						} else if (articlesResponse.list.get(position - 1).RSSGuid
								.contains("vimeo.com") == true) {
							intent = new Intent(getActivity(),
									VimeoActivity.class);

						}

						if (intent != null) {
							intent.putExtra(
									Constants.ARTICLE_DETAILS_CATEGORY_TYPE,
									categoryDetails.getFormTypeId());
							intent.putExtra(
									Constants.ARTICLE_DETAILS_OBJECT_ID,
									articlesResponse.list.get(position - 1));
							intent.putExtra(
									Constants.ARTICLE_DETAILS_CATEGORY_NAME,
									categoryDetails.getFormName());
							startActivity(intent);
						}
					}
				}
			}
		});

		// Set a listener to be invoked on scroll.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * @param firstVisiblePosition
			 *            the first visible item in the view
			 * @param visibleItemCount
			 *            the number of the visible items
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisiblePosition,
					int visibleItemCount, int totalItemCount) {
				// pos is the index just past the last visible row, e.g. first visible 10 with 6
				// visible gives 16.
				int pos = firstVisiblePosition + visibleItemCount;

				if (!isRectangleAdOnScreen(firstVisiblePosition,
						visibleItemCount)) {

					disableRectAdLoad = true;

					if (articlesAdapter != null
							&& articlesAdapter.currentAdPosition != 0) {
						// When no ad row is visible, an ad layout at a nonzero currentAdPosition
						// is reset.
						articlesAdapter.resetAdLayout();
					}
				} else {
					disableRectAdLoad = false;
				}

				// Runs only while this fragment's position matches the activity's current tab. The
				// banner is hidden while a rectangle ad row is on screen, so the two ads never
				// show together.
				if (GeneralActivity.showHideRectAndBannerInArticleListing
						&& ((DrawerLayoutActivity) getActivity()).currentTabPosition == position) {
					if (isRectangleAdOnScreen(firstVisiblePosition,
							visibleItemCount)) {
						if (bannerAdLayout.getVisibility() == View.VISIBLE) {
							bannerAdLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						if (bannerAdLayout.getVisibility() != View.VISIBLE) {
							bannerAdLayout.setVisibility(View.VISIBLE);
						}
					}
				}

				// With 20 items and a threshold of 3, a load starts once pos reaches 17. The
				// second clause blocks the load when the list is shorter than the threshold, and
				// the network and enableLoadMore checks must also pass.
				if (pos >= totalItemCount
						- MyUtility.getLoadMoreBeforeLast()
						&& totalItemCount - MyUtility.getLoadMoreBeforeLast() >= 0
						&& MyUtility.isNetworkAvailable(getActivity())
						&& enableLoadMore) {
					// prepare for another load
					enableLoadMore = false;
					// The flag is cleared before the request, so later scroll events can't fire a
					// second load until articlesReceived re-arms it.
					getPreviousArticles();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}

	public void setCurrenRectAd(ViewGroup currenRectAd) {
		this.currenRectAd = currenRectAd;
	}

	private void loadRectAd(final int firstVisiblePosition,
			final int lastVisiblePosition) {

		// The visible range is turned into a count: first 4 and last 9 give 6.
		if (isRectangleAdOnScreen(firstVisiblePosition,
				(lastVisiblePosition - firstVisiblePosition) + 1)) {
			((DrawerLayoutActivity) getActivity())
					.requestRectAd("user visible");
		}

	}

	private boolean isRectangleAdOnScreen(int firstVisiblePosition,
			int visibleItemCount) {
		Log.i("", "the rectangle is:  " + categoryDetails.getFormId() + " "
				+ firstVisiblePosition + " " + visibleItemCount);

		if (articlesAdapter != null && articlesAdapter.articles != null) {
			// Index firstVisiblePosition - 1 is checked on its own, because positions are offset
			// by one against the adapter's articles.
			if (firstVisiblePosition != 0
					&& articlesAdapter.articles
							.get(firstVisiblePosition - 1).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT
							.getValue()) {
				return true;
			} else {
				// The loop covers count - 1 rows from firstVisiblePosition; first 5 and count 4
				// checks indices 5, 6 and 7. An index past the end returns false at once.
				for (int i = firstVisiblePosition; i < (firstVisiblePosition
						+ visibleItemCount - 1); i++) {
					if (i >= articlesAdapter.articles.size()) {
						return false;
					}

					if (articlesAdapter.articles.get(i).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT
							.getValue()) {
						return true;
					}
				}
			}

		}

		return false;

	}

	@Override
	public void getLatestArticles(boolean firstTime) {
		super.getLatestArticles(firstTime);

		// A null or empty list or a null first entry means nothing has loaded yet, so a plain
		// first-page request is sent. Otherwise the Before request needs the first item's
		// ContentItemId, which must be numeric text for Integer.parseInt.
		if (articlesResponse.list == null || articlesResponse.list.isEmpty()
				|| articlesResponse.list.get(0) == null) {
			// this means the first time to list
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(), "", 0,
							0, 0), NewArticlesPosition.Normal, firstTime);
		} else {
			getArticlesNewService(
					getArticlesTitleRequest(categoryDetails.getFormId(), "", 0,
							articlesResponse.lastItemId,
							Integer.parseInt(articlesResponse.list.get(0).ContentItemId)),
					NewArticlesPosition.Before, firstTime);
		}
	}

	public void getPreviousArticles() {
		if (articlesResponse.list == null || articlesResponse.list.isEmpty()
				|| articlesResponse.list.get(0) == null) {
			
		} else {
			// The last entry is removed before the request for older items. That request uses
			// IsLoadMore 1 and starts from lastItemId, with position After.
			articlesResponse.list.remove(articlesResponse.list
					.size() - 1);

			// there is old data
			getArticlesNewService(getArticlesTitleRequest(
					categoryDetails.getFormId(), "", 1, 0,
					articlesResponse.lastItemId), NewArticlesPosition.After,
					false);
		}
		
	}

	/**
	 * Called at the top of every reply, so the list leaves refresh mode and the loading label set
	 * in onRefresh is cleared.
	 */
	public void releaseListView() {
		list.onRefreshComplete();
		list.setLastUpdatedLabel("");
	}

}
