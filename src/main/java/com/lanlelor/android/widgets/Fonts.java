/*
 * Keeps one Typeface per font name for the whole process, creating each from assets on its first
 * request.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of the widgets, loaded once each from assets/fonts.
 */
class Fonts {

    private static final Map<String, Typeface> fonts = new HashMap<>();

    static synchronized Typeface get(Context context, String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            // "Damascus" is read from fonts/Damascus.ttf; synchronized keeps two threads from both
            // creating and storing it.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + name + ".ttf");
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
