/*
 * Stacks the page and a hidden black container in one frame layout. When the page asks for
 * full-screen video, the chrome client moves that video view into the container, shows the
 * container and hides the page. It reverses these steps when full screen ends. customView is the
 * shared state: it is non-null exactly while full screen is showing.
 */
package com.lanlelor.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A web view for HTML5 video pages. getLayout() is the view to add to a screen: it holds the
 * page, and the video's full-screen view while the page shows one.
 */
public class HTML5WebView extends WebView {

    private FrameLayout layout;
    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        customViewContainer = new FrameLayout(context);
        customViewContainer.setBackgroundColor(Color.BLACK);
        customViewContainer.setVisibility(View.GONE);
        // The container is added second, so when it is visible it draws above the page.
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second request while a view is already showing is refused at once by telling
                // its callback the view is hidden, so only one custom view is ever held.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                customViewContainer.addView(view);
                customViewContainer.setVisibility(View.VISIBLE);
                HTML5WebView.this.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                // A hide with nothing showing is ignored, so customViewCallback is never called
                // while it is unset.
                if (customView == null) {
                    return;
                }
                customViewContainer.removeView(customView);
                customViewContainer.setVisibility(View.GONE);
                customView = null;
                customViewCallback.onCustomViewHidden();
                HTML5WebView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
