/*
 * Creates each gallery page as a new MYImageView that loads the item's Thumbnail, adds it to the
 * container, and returns the view itself as the page key. isViewFromObject is therefore an
 * identity check, and destroyItem only removes the view. Nothing is recycled, so a page scrolled
 * back into range gets a new view.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanlelor.android.mp.responses.MpArticle;
import com.synonix.imagedownloader.LruImageCache;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;

import java.util.List;

/**
 * The full images of the gallery, one page each, kept in the grid's memory cache under their
 * Thumbnail URL (the image is shared from there).
 */
public class ImageDetailsPagerAdapter extends PagerAdapter {

    /**
     * Static and reassigned by every constructor, so all pagers share whatever cache the grid
     * adapter held when the latest one was built.
     */
    public static LruImageCache imageCache;

    private Activity activity;
    /**
     * Kept by reference from the caller and read by index for the count and for each page.
     */
    private List<MpArticle> images;

    public ImageDetailsPagerAdapter(Activity activity, List<MpArticle> images, boolean isFromCarousel) {
        this.activity = activity;
        this.images = images;
        imageCache = ImageCategoryFragmentGridViewAdapter.imageCache;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MYImageView image = new MYImageView(activity);
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewsarticles";
        configuration.identifier = images.get(position).Thumbnail;
        configuration.isMemoryCacheEnabled = true;
        configuration.memoryCache = imageCache;
        configuration.needsScaling = true;
        // FIT_CENTER shows the whole image, where the grid crops it.
        configuration.scaleType = ImageView.ScaleType.FIT_CENTER;
        image.setImageConfiguration(configuration);
        image.setImageUrl(images.get(position).Thumbnail);
        // ViewPager expects instantiateItem to add the page to the container itself.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
