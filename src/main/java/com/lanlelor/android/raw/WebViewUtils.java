package com.lanlelor.android.raw;

import android.content.Context;

/**
 * Pieces of the HTML pages the app builds for its web views, and the share text template.
 */
public class WebViewUtils {

    public static String getShareText() {
        return "##ARTICLE_DATA##<br/>##ARTICLE_URL##<br/><br/>##APP_NAME##: ##APP_LINK##";
    }

    public static String getJQueryScript() {
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<script src=\"https://code.jquery.com/jquery-1.12.4.min.js\"></script></head>";
    }

    public static String getBodyTag() {
        return "<body>";
    }

    public static String getFontCssText() {
        return "<style>@font-face{font-family:'TheMixArab';src:url('fonts/TheMixArab.ttf');}"
                + "body{font-family:'TheMixArab';margin:12px;}img,iframe,video{max-width:100%;height:auto;}</style>";
    }

    /**
     * Wraps the body in a block that reads right to left for Arabic and Persian.
     */
    public static String getStyledHtml(String html, int languageId, Context context) {
        boolean rtl = languageId == MpLanguages.Arabic.getValue() || languageId == MpLanguages.Persian.getValue();
        return "<div dir=\"" + (rtl ? "rtl" : "ltr") + "\" style=\"text-align:" + (rtl ? "right" : "left") + "\">"
                + (html == null ? "" : html) + "</div>";
    }

    public static String getLineSpacingScript() {
        return "<script>if(window.jQuery){$(function(){$('p,div,span').css('line-height','1.6');});}</script>";
    }

    public static String getBodyCloseTag() {
        return "</body></html>";
    }
}
