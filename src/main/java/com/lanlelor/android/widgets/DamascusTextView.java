/*
 * Text view that draws in the Damascus font from the shared Fonts cache; its one constructor is
 * the one layout inflation uses.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Damascus font.
 */
public class DamascusTextView extends TextView {

    public DamascusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "Damascus"));
    }
}
