/*
 * Feeds a list view with two kinds of row, chosen per item by its categoryId: article rows built
 * from item_article_listing, and ad rows built from item_carousel. Article rows load their
 * thumbnail through a static memory cache, so every instance of this adapter and of its subclasses
 * reads and fills the same cache, which the first constructor to run creates. Ad rows are either
 * 320 dp tall or zero height. When an ad row is bound at a position other than the last one
 * requested, it hands its view to the hosting activity and asks for an ad.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.AnalyticsActivity;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.SearchActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;

import java.util.ArrayList;

/**
 * Rows of an article listing: an article (image, title and text), or, for an advertisement
 * placeholder, the container of the rect ad with its progress bar as the tag. The ad row that
 * comes into view hands its container to the activity and asks it for the ad; getItemId gives the
 * row type.
 */
public class ArticleListingAdapter extends BaseAdapter {

    // the thumbnails of the listings, shared with the video screens
    public static LruImageCache articleImageCache;

    /**
     * The backing list, read on every call and kept by reference, so the caller's later changes
     * show after notifyDataSetChanged.
     */
    public ArrayList<MpArticle> articles;

    // the row of the ad that was last asked for, 0 when none
    public int currentAdPosition;

    /**
     * Used to inflate rows and cast to the activity types that hold the ad flags and the rect ad
     * slot; getAdView casts it to GeneralActivity without checking.
     */
    protected Activity activity;

    public ArticleListingAdapter(Activity activity, ArrayList<MpArticle> articles) {
        this.activity = activity;
        this.articles = articles;
        // Only the first adapter creates the cache and later ones reuse it, so the size from
        // Constants is applied once while the class stays loaded.
        if (articleImageCache == null) {
            articleImageCache = new LruImageCache(Constants.IMAGE_CATEGORY_IMAGE_CACHE_SIZE);
        }
    }

    public void setArrayList(ArrayList<MpArticle> articles) {
        this.articles = articles;
        // Resetting lets an ad row in the new list ask for an ad again, even when it sits at the
        // same position as the last one requested.
        currentAdPosition = 0;
    }

    public void resetAdLayout() {
        // Makes the next bound ad row request again, like setArrayList but without changing the
        // data.
        currentAdPosition = 0;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are per type, not per row: every article row shares one id and every ad row shares
        // another.
        return getItemViewType(position) == 0 ? Constants.NORMAL_ARTICLE_LISTING_LAYOUT_ID : MpCategoryType.ARTICLE_ADVERTISEMENT.getValue();
    }

    @Override
    public int getViewTypeCount() {
        // Two recycling pools, matching the 0 and 1 from getItemViewType, so an ad container is
        // never passed back as an article row's convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 when the item's categoryId equals the advertisement category value, 0 otherwise;
        // getView, getItemId and view recycling all depend on this.
        return articles.get(position).categoryId == MpCategoryType.ARTICLE_ADVERTISEMENT.getValue() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return getAdView(position, convertView, parent);
        }
        // A recycled view reaching this point is of type 0, so it already has the article layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_article_listing, parent, false);
        }
        MpArticle article = articles.get(position);
        ((TextView) convertView.findViewById(R.id.article_listing_item_title)).setText(article.Title);
        ((TextView) convertView.findViewById(R.id.article_listing_item_text)).setText(
                article.Body == null ? "" : Html.fromHtml(article.Body).toString().trim());
        MYImageView image = (MYImageView) convertView.findViewById(R.id.article_listing_item_image);
        // Clearing first stops a recycled row from showing the previous article's picture while
        // the new one loads, or at all when this article has no thumbnail.
        image.setImageDrawable(null);
        image.setImageConfiguration(getImageConfiguration());
        // A null or empty thumbnail leaves the image cleared.
        if (article.Thumbnail != null && article.Thumbnail.length() > 0) {
            image.setImageUrl(article.Thumbnail);
        }
        return convertView;
    }

    /**
     * The rect ad shows only where the listing flags allow it and ads were not bought; otherwise
     * the row is empty.
     */
    private View getAdView(int position, View convertView, ViewGroup parent) {
        // Example: with isAdsPurchased false and either listing flag true, showRect is true; if
        // ads were bought, the row stays in the list but at zero height.
        boolean showRect = !((GeneralActivity) activity).isAdsPurchased
                && (AnalyticsActivity.showRectHideBannerInArticleListing || AnalyticsActivity.showHideRectAndBannerInArticleListing);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_carousel, parent, false);
            // The progress bar is stored as the container's tag so whoever gets the container
            // later can reach it without a search.
            convertView.setTag(convertView.findViewById(R.id.ad_progress_bar));
        }
        float density = MyUtility.getDensity();
        // Set on every bind because a recycled container may come from a row that had the other
        // showRect value; at a density of 2.0 the height is 640 px.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                showRect ? (int) (320 * density) : 0));
        // Rebinding the same ad row while scrolling, say position 5 twice, does nothing; binding
        // position 12 after 5 records 12 and requests again.
        if (showRect && position != currentAdPosition) {
            currentAdPosition = position;
            // Only these two activity types take the container; under any other activity the
            // position is recorded but no ad is requested.
            if (activity instanceof DrawerLayoutActivity) {
                ((DrawerLayoutActivity) activity).setCurrentRectView((ViewGroup) convertView);
                ((DrawerLayoutActivity) activity).requestRectAd("ad row shown");
            } else if (activity instanceof SearchActivity) {
                ((SearchActivity) activity).setCurrentRectView((ViewGroup) convertView);
                ((SearchActivity) activity).requestRectAd();
            }
        }
        return convertView;
    }

    /**
     * Each bind gets a new configuration that points at the shared static cache, with scaling on
     * and a center crop.
     */
    private MyImageViewConfiguration getImageConfiguration() {
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewsarticles";
        configuration.isMemoryCacheEnabled = true;
        configuration.memoryCache = articleImageCache;
        configuration.needsScaling = true;
        configuration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return configuration;
    }
}
