package com.lanlelor.android.raw;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.synonix.mycarousel.MultiItemCarousel;

/**
 * The views of one page of the article pager, kept as the page's tag: the media carousel, the
 * ad layout, the title and the web view of the body.
 */
public class ArticlesDetailsHolder {
    public MultiItemCarousel multiItemCarousel;
    public View adLayout;
    public TextView title;
    public WebView body;
}
