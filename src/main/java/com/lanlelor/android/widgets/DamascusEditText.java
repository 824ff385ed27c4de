/*
 * Edit text drawn in the shared Damascus font that can be told to realign itself, after each edit,
 * by the script its text starts in.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * An EditText in the Damascus font.
 */
public class DamascusEditText extends EditText {

    public DamascusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.get(context, "Damascus"));
    }

    /**
     * Aligns the text to the side it is written from as it is typed: right for text that starts
     * in Arabic or another right-to-left script, left otherwise.
     */
    public void setOnTextChangedLisitener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first strongly directed character decides, so digits and spaces followed by
                // Arabic letters still align right, since digits and spaces carry no strong
                // direction.
                int horizontal = isRightToLeft(s) ? Gravity.RIGHT : Gravity.LEFT;
                // Only the horizontal part is replaced; the vertical bits of the current gravity
                // are masked out and kept.
                setGravity(horizontal | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
            }
        });
    }

    /**
     * Scans until the first character with a strong direction; empty text, or text with no
     * strongly directed character, counts as left-to-right.
     */
    private static boolean isRightToLeft(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            byte direction = Character.getDirectionality(text.charAt(i));
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return true;
            }
            if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }
}
