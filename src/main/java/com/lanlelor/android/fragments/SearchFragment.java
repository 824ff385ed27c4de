/*
 * Every server response arrives through articlesReceived, which parses it together with
 * articlesResponse via MyJsonParser and gives the adapter a copy of the resulting list.
 * onCreateView sends the first request. A refresh calls getLatestArticles, and a scroll near the
 * end calls getPreviousArticles. Both build their requests from the loaded list through
 * getArticlesTitleRequest. enableLoadMore gates the scroll path, so no new load-more request
 * starts until a successful response opens it again.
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
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pull-to-refresh list of the category's articles that hold the search text (all of them when
 * there is none): pulling down loads the newer ones, scrolling near the end the older ones, and a
 * row opens the articles in ArticleDetailsActivity at that article.
 */
public class SearchFragment extends GeneralFragment {

    /**
     * Articles loaded so far, shared by the request builders and articlesReceived; it starts as a
     * fresh object in onCreate so getLatestArticles can test its list before any response.
     */
    private ArticleResponseObject articlesResponse;
    /**
     * Created on the first successful response and reused after that, so later responses only swap
     * its list.
     */
    public ArticleListingAdapter articlesAdapter;
    private MpCategory categoryDetails;
    /**
     * Defaults to the empty string when the arguments hold no search text.
     */
    private String searchText;
    /**
     * Opens the load-more path in onScroll; set from HasMoreItems on each successful response and
     * cleared as soon as a load-more request starts.
     */
    private boolean enableLoadMore = false;
    private PullToRefreshListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the category; its FormId, name and type are read by every
        // request and by the item click.
        categoryDetails = getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
        searchText = getArguments().getString(Constants.SEARCH_TEXT_EXTRA_ID, "");
        articlesResponse = new ArticleResponseObject();
    }

    /**
     * The three ints choose the page: (0, 0, 0) asks for the newest page, and (1, 0, id) asks for
     * the older articles from id on.
     */
    public ArticleTitleRequest getArticlesTitleRequest(int isLoadMore, int lastItemId, int startingItemId) {
        ArticleTitleRequest request = new ArticleTitleRequest();
        request.FormId = categoryDetails.getFormId();
        request.GUID = getString(R.string.app_guid);
        request.SearchText = searchText;
        request.IsLoadMore = isLoadMore;
        request.LastItemId = lastItemId;
        request.StartingItemId = startingItemId;
        request.LanguageId = MyUtility.getLanguageId();
        return request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);
        list = (PullToRefreshListView) root.findViewById(R.id.article_listing_fragment_list_view);
        // Bottom padding gives the list extra room at its end, and with clipping off the rows stay
        // drawn in that padded strip while scrolling.
        list.getRefreshableView().setPadding(0, 0, 0,
                (int) getResources().getDimension(R.dimen.category_fragment_article_listing_list_clip_margin));
        list.getRefreshableView().setClipToPadding(false);
        setListViewListeners();
        initializeViews(root);
        // The first load asks for the newest page, marked Normal and as the first time.
        getArticlesNewService(getArticlesTitleRequest(0, 0, 0), NewArticlesPosition.Normal, true);
        return root;
    }

    /**
     * The ad row hands its view to the activity itself (ArticleListingAdapter), so the page keeps
     * none.
     */
    public void setCurrenRectAd(ViewGroup currenRectAd) {
    }

    @Override
    public void articlesReceived(NewArticlesPosition arrangement, Object... responses) {
        // Runs before any check, so the refresh indicator stops and the label clears on errors
        // too.
        list.onRefreshComplete();
        list.setLastUpdatedLabel("");
        ResponseData response = (ResponseData) responses[0];
        // Any non-200 code ends here without touching the list or enableLoadMore; only NO_INTERNET
        // shows a popup, which needs the host activity to be a GeneralActivity.
        if (response.responseCode != 200) {
            if (response.responseCode == ServiceManager.NO_INTERNET) {
                MyUtility.showNoInternetPopup(((GeneralActivity) getActivity()).noInternetDialog, getActivity());
            }
            return;
        }
        try {
            // A JSON error keeps the previous articlesResponse and the adapter's rows.
            articlesResponse = MyJsonParser.parseArticlesNewService(new JSONObject(response.output),
                    articlesResponse, arrangement, true);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Example: HasMoreItems 1 reopens load-more; any other value keeps it closed until a later
        // response returns 1.
        enableLoadMore = articlesResponse.HasMoreItems == 1;
        // The adapter gets a copy, so getPreviousArticles removing the last element from
        // articlesResponse.list leaves the shown rows unchanged until the next response.
        ArrayList<MpArticle> articles = new ArrayList<MpArticle>(articlesResponse.list);
        if (articlesAdapter == null) {
            articlesAdapter = new ArticleListingAdapter(getActivity(), articles);
            list.setAdapter(articlesAdapter);
        } else {
            articlesAdapter.setArrayList(articles);
            articlesAdapter.notifyDataSetChanged();
        }
    }

    public void setListViewListeners() {
        list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
                // Labels are set again on each pull event and the last-updated text is cleared, so
                // text left from a previous load does not show.
                list.setPullLabel(getString(R.string.pull_down_to_refresh));
                list.setReleaseLabel(getString(R.string.release_to_refresh));
                list.setLastUpdatedLabel("");
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // This label stays until articlesReceived clears it.
                list.setLastUpdatedLabel(getString(R.string.loading));
                getLatestArticles(false);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object clicked = parent.getItemAtPosition(position);
                // Items that are not MpArticle and ad rows (categoryId ARTICLE_ADVERTISEMENT) open
                // nothing.
                if (!(clicked instanceof MpArticle) || ((MpArticle) clicked).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
                    return;
                }
                // the details page gets the articles without the ad rows
                ArrayList<MpArticle> articles = new ArrayList<MpArticle>();
                // position becomes the clicked article's index in the ad-free list, matched by
                // identity with the adapter's own objects: for rows [A, ad, B], tapping B sets
                // position to 1, the list's size when B is reached.
                for (MpArticle article : articlesAdapter.articles) {
                    if (article == clicked) {
                        position = articles.size();
                    }
                    if (article.categoryId != MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
                        articles.add(article);
                    }
                }
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articles);
                intent.putExtra(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID, position);
                intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, categoryDetails.getFormName());
                intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryDetails.getFormTypeId());
                startActivity(intent);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
                // With N = getLoadMoreBeforeLast(), loading starts once the last visible row is
                // within N of the end: N 3, total 20, first 15, visible 3 gives 18 >= 17. The
                // second test skips lists shorter than N, and the network and flag tests stop
                // offline scrolls and repeats from sending requests.
                if (firstVisiblePosition + visibleItemCount >= totalItemCount - MyUtility.getLoadMoreBeforeLast()
                        && totalItemCount - MyUtility.getLoadMoreBeforeLast() >= 0
                        && MyUtility.isNetworkAvailable(getActivity()) && enableLoadMore) {
                    // Cleared before the request so the next scroll events, which follow quickly,
                    // do not start another one.
                    enableLoadMore = false;
                    getPreviousArticles();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    @Override
    public void getLatestArticles(boolean firstTime) {
        super.getLatestArticles(firstTime);
        // With nothing loaded yet, a refresh asks for the newest page again.
        if (articlesResponse.list == null || articlesResponse.list.isEmpty()) {
            getArticlesNewService(getArticlesTitleRequest(0, 0, 0), NewArticlesPosition.Normal, firstTime);
        } else {
            // Otherwise it asks for the articles newer than the first one, marked Before; that
            // article's ContentItemId must parse as an int.
            getArticlesNewService(getArticlesTitleRequest(0, articlesResponse.lastItemId,
                    Integer.parseInt(articlesResponse.list.get(0).ContentItemId)), NewArticlesPosition.Before, firstTime);
        }
    }

    /**
     * The last article is asked for again with the older ones, so it is dropped first.
     */
    public void getPreviousArticles() {
        // Nothing is requested when no article is loaded, and enableLoadMore then stays cleared.
        if (articlesResponse.list != null && !articlesResponse.list.isEmpty()) {
            articlesResponse.list.remove(articlesResponse.list.size() - 1);
            // IsLoadMore 1 from lastItemId, marked After.
            getArticlesNewService(getArticlesTitleRequest(1, 0, articlesResponse.lastItemId), NewArticlesPosition.After, false);
        }
    }
}
