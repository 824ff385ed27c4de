package com.lanlelor.android.raw;

import android.view.View;
import android.webkit.WebView;

import com.synonix.mycarousel.MultiItemCarousel;

/**
 * The views of one page of the article pager, kept as the page's tag: the media carousel, the
 * ad layout and the web view of the body.
 */
public class ArticlesDetailsHolder {
    public MultiItemCarousel multiItemCarousel;
    public View adLayout;
    public WebView body;
}
