/*
 * Builds a vertical tab in code: a square icon view on top and a small label under it, both added
 * in the constructor so the setters can be called at once.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synonix.imagedownloader.MYImageView;

/**
 * A tab of the tabbed home: the category's icon, loaded from its URL, over its name.
 */
public class TabbedMenuItem extends LinearLayout {

    private MYImageView icon;
    private TheMixArabTextView text;

    public TabbedMenuItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp in pixels for this screen; at a density of 2.0 the icon is 48 by 48 pixels.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new MYImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(iconSize, iconSize));
        text = new TheMixArabTextView(context);
        // 12 sp, so the label follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String title) {
        text.setText(title);
    }

    public void setImageUrl(String url) {
        icon.setImageUrl(url);
    }
}
