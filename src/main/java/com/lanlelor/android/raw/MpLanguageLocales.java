package com.lanlelor.android.raw;

/**
 * The locale language code of each app language.
 */
public enum MpLanguageLocales {
    Arabic("ar"), English("en"), French("fr"), Turkey("tr"), Persian("fa"), Chinese("zh");

    private final String value;

    MpLanguageLocales(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
