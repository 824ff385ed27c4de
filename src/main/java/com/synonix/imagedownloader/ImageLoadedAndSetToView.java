package com.synonix.imagedownloader;

/**
 * Called on the main thread once a MYImageView load ends. object is the MYImageView; isLoaded is
 * false when no image could be had; isCached is true when it came from the memory cache or the
 * disk folder rather than the network.
 */
public interface ImageLoadedAndSetToView {

    void imageDownloadedAndSetToView(Object object, boolean isLoaded, boolean isCached);
}
