/*
 * Text view in the ProximaNova-Light font, taken from the Fonts cache so every instance shares one
 * Typeface.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the ProximaNova-Light font.
 */
public class ProximaNovaLightTextView extends TextView {

    public ProximaNovaLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "ProximaNova-Light"));
    }
}
