/*
 * Text view in the ProximaNova-Bold font, taken from the Fonts cache so every instance shares one
 * Typeface.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the ProximaNova-Bold font.
 */
public class ProximaNovaBoldTextView extends TextView {

    public ProximaNovaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "ProximaNova-Bold"));
    }
}
