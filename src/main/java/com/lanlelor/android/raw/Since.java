package com.lanlelor.android.raw;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes numbers with the digits of the current locale (for example Arabic-Indic digits).
 */
public class Since {

    public static String getIntNumberInLocaleFormat(int number) {
        return getNumberInLocaleFormat(String.valueOf(number));
    }

    /**
     * Replaces each digit 0-9 of the text and leaves every other character as it is, so "8.0"
     * keeps its dot.
     */
    public static String getNumberInLocaleFormat(String number) {
        if (number == null) {
            return null;
        }
        char zero = DecimalFormatSymbols.getInstance(Locale.getDefault()).getZeroDigit();
        StringBuilder builder = new StringBuilder(number.length());
        for (char c : number.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) (zero + (c - '0')) : c);
        }
        return builder.toString();
    }
}
