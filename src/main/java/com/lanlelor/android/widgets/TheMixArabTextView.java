/*
 * Text view in the TheMixArab font from the Fonts cache.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the TheMixArab font.
 */
public class TheMixArabTextView extends TextView {

    /**
     * Used when building the view in code, as TabbedMenuItem does; the other constructor serves
     * layout inflation.
     */
    public TheMixArabTextView(Context context) {
        super(context);
        setTypeface(Fonts.get(context, "TheMixArab"));
    }

    public TheMixArabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "TheMixArab"));
    }
}
