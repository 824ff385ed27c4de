package com.synonix.imagedownloader;

import android.widget.ImageView;

/**
 * How a MYImageView loads and caches its image. identifier names the image in the caches (the
 * URL when it is null); folderName is the disk folder.
 */
public class MyImageViewConfiguration {

    public String folderName;
    public String identifier;
    public boolean isDiskCacheEnabled = false;
    public boolean isMemoryCacheEnabled = false;
    public LruImageCache memoryCache;
    /** BitmapFactory's inSampleSize: 2 decodes at half the width and height. */
    public int sampleSize = 1;
    /** When true, scaleType is applied to the view. */
    public boolean needsScaling = false;
    public ImageView.ScaleType scaleType;
}
