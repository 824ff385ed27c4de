/*
 * A language id is first resolved to an MpLanguages constant, then a switch on that constant picks
 * a fixed literal. Any unknown id, such as 0 or 99, falls back to English, so both methods always
 * return text.
 */
package com.lanlelor.android.raw;

import android.content.Context;

/**
 * Texts of the language chooser, each written in the language it names, so they read the same
 * whatever the current locale is.
 */
public class TextManager {

    /**
     * The switch has no English case, so English id 2 is answered through default.
     */
    public static CharSequence getChooseYourLanguage(Context context, int languageId) {
        switch (getLanguage(languageId)) {
            case Arabic:
                return "اختر لغتك";
            case French:
                return "Choisissez votre langue";
            case Turkish:
                return "Dilinizi seçin";
            case Persian:
                return "زبان خود را انتخاب کنید";
            case Chinese:
                return "选择您的语言";
            default:
                return "Choose your language";
        }
    }

    public static String getLanguage(Context context, int languageId) {
        switch (getLanguage(languageId)) {
            case Arabic:
                return "العربية";
            case French:
                return "Français";
            case Turkish:
                return "Türkçe";
            case Persian:
                return "فارسی";
            case Chinese:
                return "中文";
            default:
                return "English";
        }
    }

    /**
     * Checks the constants in declaration order and returns the first match, so it makes at most
     * six comparisons before the English default.
     */
    private static MpLanguages getLanguage(int languageId) {
        for (MpLanguages language : MpLanguages.values()) {
            if (language.getValue() == languageId) {
                return language;
            }
        }
        return MpLanguages.English;
    }
}
