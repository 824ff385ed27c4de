/*
 * Shows one category's links in a pull-to-refresh list, using the article row layout with the
 * title and URL in its two text views and the image hidden. The first load runs from onCreateView
 * with the activity's loader; a pull sends the same request again without the loader, and each
 * reply replaces the whole list. The request sets no IsLoadMore or StartingItemId. A tap opens the
 * row's link in one of two screens, chosen by the category's FormTypeId.
 */
package com.lanlelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.LinkDetailsActivity;
import com.lanlelor.android.mpnewstemplate.ResourceDetailsActivity;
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
 * The links of the category passed in the arguments, loaded from the server; pulling down loads
 * them again. A link category's row opens LinkDetailsActivity, any other category's (the add
 * source page) ResourceDetailsActivity.
 */
public class LinkCategoryFragment extends GeneralFragment {

    // a parcelable coming with the bundle holding the whole MpCategory details
    private MpCategory categoryDetails;

    /**
     * Wraps a ListView: the adapter and item clicks go through it, and onRefreshComplete stops its
     * pull spinner.
     */
    private PullToRefreshListView list;

    /**
     * The adapter's backing list, kept by reference and refilled in place.
     */
    private ArrayList<MpArticle> links = new ArrayList<>();
    private ArrayAdapter<MpArticle> linksAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryDetails = getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);
        list = (PullToRefreshListView) root.findViewById(R.id.article_listing_fragment_list_view);

        // ArrayAdapter inflates item_article_listing and writes each item's toString into the
        // title view; the override then writes Title and URL over it.
        linksAdapter = new ArrayAdapter<MpArticle>(getActivity(), R.layout.item_article_listing, R.id.article_listing_item_title, links) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.article_listing_item_title)).setText(getItem(position).Title);
                ((TextView) row.findViewById(R.id.article_listing_item_text)).setText(getItem(position).URL);
                // Hidden on every bind, so a recycled row never shows an image.
                row.findViewById(R.id.article_listing_item_image).setVisibility(View.GONE);
                return row;
            }
        };
        list.setAdapter(linksAdapter);

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // false, so no activity loader is shown; the list's own spinner shows the pull
                // instead.
                getLatestArticles(false);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header row shifts the positions, so the row's item is asked for
                openLink((MpArticle) parent.getItemAtPosition(position));
            }
        });

        // The same request as getLatestArticles(true).
        getArticlesNewService(getArticlesTitleRequest(), NewArticlesPosition.Normal, true);

        return root;
    }

    /**
     * Sets only the form, the app GUID, empty search text and the language; the load-more fields
     * keep whatever values ArticleTitleRequest gives them.
     */
    private ArticleTitleRequest getArticlesTitleRequest() {
        ArticleTitleRequest request = new ArticleTitleRequest();
        request.FormId = categoryDetails.getFormId();
        request.GUID = getString(R.string.app_guid);
        request.SearchText = "";
        request.LanguageId = MyUtility.getLanguageId();
        return request;
    }

    @Override
    public void getLatestArticles(boolean firstTime) {
        // The base method has an empty body, so the work here is only the request.
        super.getLatestArticles(firstTime);
        getArticlesNewService(getArticlesTitleRequest(), NewArticlesPosition.Normal, firstTime);
    }

    @Override
    public void articlesReceived(NewArticlesPosition arrangement, Object... responses) {
        // Called first so the pull spinner stops for every reply, errors included.
        list.onRefreshComplete();
        ResponseData response = (ResponseData) responses[0];
        // Any code but 200 leaves the list unchanged; only the no-internet code shows a popup.
        if (response.responseCode != 200) {
            if (response.responseCode == ServiceManager.NO_INTERNET) {
                MyUtility.showNoInternetPopup(((GeneralActivity) getActivity()).noInternetDialog, getActivity());
            }
            return;
        }
        try {
            links.clear();
            // The parser is given no previous response and the Normal arrangement, so each reply
            // stands alone; only its list is used.
            links.addAll(MyJsonParser.parseArticlesNewService(new JSONObject(response.output), null, NewArticlesPosition.Normal, false).list);
            linksAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openLink(MpArticle link) {
        Intent intent;
        // A FormTypeId equal, as text, to the LINK value opens LinkDetailsActivity; any other,
        // null included, opens ResourceDetailsActivity, each with the URL and title under its own
        // extra keys.
        if (String.valueOf(MpCategoryType.LINK.getValue()).equals(categoryDetails.getFormTypeId())) {
            intent = new Intent(getActivity(), LinkDetailsActivity.class);
            intent.putExtra(Constants.LINK_DETAILS_URL_EXTRA_ID, link.URL);
            intent.putExtra(Constants.LINK_DETAILS_TITLE_EXTRA_ID, link.Title);
        } else {
            intent = new Intent(getActivity(), ResourceDetailsActivity.class);
            intent.putExtra(Constants.RESOURCE_DETAILS_URL_EXTRA_ID, link.URL);
            intent.putExtra(Constants.RESOURCE_DETAILS_TITLE_EXTRA_ID, link.Title);
        }
        startActivity(intent);
    }
}
