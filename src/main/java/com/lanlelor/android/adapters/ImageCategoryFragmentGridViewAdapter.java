/*
 * Backs an image category's grid with one MYImageView per item, each loading the item's Thumbnail
 * URL. Views are built in code rather than inflated: a new one gets full width, the height from
 * dimens and a background drawable, and a recycled one keeps these. The static images list is not
 * written here, and the static cache is created by the first adapter and later picked up by the
 * gallery's pager adapter.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;

import java.util.ArrayList;

/**
 * The grid of an image category. The images of the grid last tapped are static, as the gallery
 * it opens pages through them, and so is the memory cache the two share.
 */
public class ImageCategoryFragmentGridViewAdapter extends BaseAdapter {

    /**
     * Set from outside, not by the constructor, which stores its list in the list field instead.
     */
    public static ArrayList<MpArticle> images;
    /**
     * ImageDetailsPagerAdapter copies this reference when it is constructed.
     */
    public static LruImageCache imageCache;

    private Activity activity;
    private ArrayList<MpArticle> list;

    public ImageCategoryFragmentGridViewAdapter(Activity activity, ArrayList<MpArticle> images) {
        this.activity = activity;
        // Kept by reference: the fragment clears and refills this same list and then calls
        // notifyDataSetChanged.
        this.list = images;
        if (imageCache == null)
            imageCache = new LruImageCache(Constants.IMAGE_CATEGORY_IMAGE_CACHE_SIZE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid holds only this adapter's views, so a recycled convertView is a MYImageView.
        MYImageView image = (MYImageView) convertView;
        if (image == null) {
            image = new MYImageView(activity);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) activity.getResources().getDimension(R.dimen.image_category_grid_item_height)));
            image.setBackgroundResource(R.drawable.image_background);
        }
        // Identifier and URL are both the Thumbnail, as in ImageDetailsPagerAdapter, which uses
        // the same cache; only the folder name differs.
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewstemplate";
        configuration.identifier = list.get(position).Thumbnail;
        configuration.isMemoryCacheEnabled = true;
        configuration.memoryCache = imageCache;
        configuration.needsScaling = true;
        configuration.scaleType = ImageView.ScaleType.CENTER_CROP;
        image.setImageConfiguration(configuration);
        image.setImageUrl(list.get(position).Thumbnail);
        return image;
    }
}
