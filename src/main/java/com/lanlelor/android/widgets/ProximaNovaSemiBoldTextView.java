package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the ProximaNova-Semibold font.
 */
public class ProximaNovaSemiBoldTextView extends TextView {

    public ProximaNovaSemiBoldTextView(Context context) {
        super(context);
        setTypeface(Fonts.get(context, "ProximaNova-Semibold"));
    }

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "ProximaNova-Semibold"));
    }

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Fonts.get(context, "ProximaNova-Semibold"));
    }
}
