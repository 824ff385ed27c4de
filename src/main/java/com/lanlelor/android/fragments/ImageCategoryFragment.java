/*
 * Loads an image category from the server one page at a time and shows it in a grid. The first
 * request asks from the start with IsLoadMore 0. When the grid is scrolled to its last item and
 * the last reply had HasMoreItems 1, the last held item is dropped and the page after lastItemId
 * is requested. Each reply is parsed with the previous response passed to the parser, and the
 * grid's list is then refilled from the parsed list. enableLoadMore is cleared before a load-more
 * request and set again only by a successful reply.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The grid of an image category's items (the category in the arguments, as for VideoFragment).
 * Scrolling to its end loads the older ones; a tap opens the gallery at that image.
 */
public class ImageCategoryFragment extends GeneralFragment {

    /**
     * Read from the arguments; its FormId, FormTypeId and FormName go into the requests and the
     * gallery intent.
     */
    private MpCategory categoryDetails;
    /**
     * Starts as an empty object so the parser is not given null; each good reply replaces it with
     * the parser's result.
     */
    private ArticleResponseObject articlesResponse;
    /**
     * The list the grid adapter reads, kept as the same object and refilled after each reply.
     */
    private ArrayList<MpArticle> images = new ArrayList<MpArticle>();
    private ImageCategoryFragmentGridViewAdapter gridAdapter;
    private GridView grid;
    /**
     * False until the first good reply, so scrolling before any data cannot start a load-more.
     */
    private boolean enableLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryDetails = getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
        articlesResponse = new ArticleResponseObject();
    }

    /**
     * Called with 0 and 0 for the first page, and with 1 and lastItemId for the page after that
     * item.
     */
    private ArticleTitleRequest getArticlesTitleRequest(int isLoadMore, int startingItemId) {
        ArticleTitleRequest request = new ArticleTitleRequest();
        request.FormId = categoryDetails.getFormId();
        request.GUID = getString(R.string.app_guid);
        request.SearchText = "";
        request.IsLoadMore = isLoadMore;
        request.StartingItemId = startingItemId;
        request.LanguageId = MyUtility.getLanguageId();
        return request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_image_category, container, false);
        grid = (GridView) root.findViewById(R.id.image_category_grid_view);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the gallery pages through the grid's static list: a copy of this grid's, which
                // its next page grows
                ImageCategoryFragmentGridViewAdapter.images = new ArrayList<MpArticle>(images);
                Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                // The grid shows the images list directly, so the tapped index points at the same
                // item in the copy.
                intent.putExtra(Constants.IMAGE_PAGER_POSITION, position);
                intent.putExtra(Constants.IMAGE_IS_FROM_CAROUSEL, false);
                intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, categoryDetails.getFormTypeId());
                intent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, categoryDetails.getFormName());
                startActivity(intent);
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 30 items, the first visible at 24 and 6 visible, 24 + 6 = 30
                // reaches the end and triggers; a totalItemCount of 0 never does.
                if (enableLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Cleared first because onScroll fires repeatedly while the end is visible;
                    // without this each call would send another request.
                    enableLoadMore = false;
                    // the server's older page starts with the last item shown
                    articlesResponse.list.remove(articlesResponse.list.size() - 1);
                    // Not a first load, so no loader is shown; After is the arrangement handed to
                    // the parser for the reply.
                    getArticlesNewService(getArticlesTitleRequest(1, articlesResponse.lastItemId), NewArticlesPosition.After, false);
                }
            }
        });
        // The first request is sent while the view is created and before the adapter exists;
        // articlesReceived sets the adapter when the reply arrives.
        getArticlesNewService(getArticlesTitleRequest(0, 0), NewArticlesPosition.Normal, true);
        return root;
    }

    @Override
    public void articlesReceived(NewArticlesPosition arrangement, Object... responses) {
        ResponseData response = (ResponseData) responses[0];
        // Any code but 200 ends here and leaves the grid and enableLoadMore unchanged; only the
        // no-internet code shows a popup.
        if (response.responseCode != 200) {
            if (response.responseCode == ServiceManager.NO_INTERNET)
                MyUtility.showNoInternetPopup(((GeneralActivity) getActivity()).noInternetDialog, getActivity());
            return;
        }
        try {
            // The held response and the arrangement go to the parser, and its result is kept for
            // the next page.
            articlesResponse = MyJsonParser.parseArticlesNewService(new JSONObject(response.output), articlesResponse, arrangement, false);
        } catch (JSONException e) {
            e.printStackTrace();
            // On bad JSON the grid and the load-more flag stay as they were.
            return;
        }
        enableLoadMore = articlesResponse.HasMoreItems == 1;
        // The list object is emptied and refilled, not replaced, because the adapter holds a
        // reference to it.
        images.clear();
        images.addAll(articlesResponse.list);
        // The adapter is created on the first good reply; later replies only notify it.
        if (gridAdapter == null) {
            gridAdapter = new ImageCategoryFragmentGridViewAdapter(getActivity(), images);
            grid.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
