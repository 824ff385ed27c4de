/*
 * Text view in the ProximaNova-Semibold font from the Fonts cache; the asset is
 * fonts/ProximaNova-Semibold.ttf, with a lowercase b unlike the class name.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the ProximaNova-Semibold font.
 */
public class ProximaNovaSemiBoldTextView extends TextView {

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "ProximaNova-Semibold"));
    }
}
