/*
 * Builds the app's configurations from the server's JSON. Each string field is read by its key and
 * is null when the key is missing or holds JSON null. The Language array is copied into a String
 * array. The getters only return the stored values, so callers must check each one for null. The
 * no-argument constructor leaves every field null.
 */
package com.dordanor.classes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application's configurations as the server sends them. A value the server leaves out is
 * null; the empty configurations have no values at all.
 */
public class MPConfigurations {

    private String MajorVersion;
    private String MinorVersion;
    private String PCR;
    private String PCG;
    private String PCB;
    private String[] Language;
    private String MainLogo;
    private String HideArticleBannerAdFlag;
    private String TimelineBannerAdFlag;
    private String TimelineRectAdFlag;
    private String AdModuleCount;

    public MPConfigurations() {
    }

    public MPConfigurations(JSONObject json) throws JSONException {
        // getString turns a number into text, so "MinorVersion": 3 is read as "3", and
        // GetMPConfiguration compares versions as text.
        MajorVersion = get(json, "MajorVersion");
        MinorVersion = get(json, "MinorVersion");
        PCR = get(json, "PCR");
        PCG = get(json, "PCG");
        PCB = get(json, "PCB");
        MainLogo = get(json, "MainLogo");
        HideArticleBannerAdFlag = get(json, "HideArticleBannerAdFlag");
        TimelineBannerAdFlag = get(json, "TimelineBannerAdFlag");
        TimelineRectAdFlag = get(json, "TimelineRectAdFlag");
        AdModuleCount = get(json, "AdModuleCount");
        // optJSONArray gives null when "Language" is missing or is not an array, so Language then
        // stays null rather than empty. An empty array gives a String array of length 0.
        JSONArray languages = json.optJSONArray("Language");
        if (languages != null) {
            Language = new String[languages.length()];
            for (int i = 0; i < languages.length(); i++) {
                Language[i] = languages.getString(i);
            }
        }
    }

    private static String get(JSONObject json, String name) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so both give null
        // here rather than the text "null".
        return json.isNull(name) ? null : json.getString(name);
    }

    public String getMajorVersion() {
        return MajorVersion;
    }

    public String getMinorVersion() {
        return MinorVersion;
    }

    public String getPCR() {
        return PCR;
    }

    public String getPCG() {
        return PCG;
    }

    public String getPCB() {
        return PCB;
    }

    public String[] getLanguage() {
        return Language;
    }

    public String getMainLogo() {
        return MainLogo;
    }

    public String getHideArticleBannerAdFlag() {
        return HideArticleBannerAdFlag;
    }

    public String getTimelineBannerAdFlag() {
        return TimelineBannerAdFlag;
    }

    public String getTimelineRectAdFlag() {
        return TimelineRectAdFlag;
    }

    public String getAdModuleCount() {
        return AdModuleCount;
    }
}
