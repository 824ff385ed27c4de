/*
 * Text view that draws in the HelveticaNeue-Light font, loaded once through Fonts and shared by
 * all such views; it is made from layouts.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the HelveticaNeue-Light font.
 */
public class HelveticaNeueLightTextView extends TextView {

    public HelveticaNeueLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "HelveticaNeue-Light"));
    }
}
