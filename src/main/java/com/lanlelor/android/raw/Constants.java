/*
 * Plain string and int constants with no behaviour of their own. Each string's value is the
 * literal key written to or read from an Intent, a Bundle or a store, so two sides only meet when
 * they use the same constant. Changing a value breaks the link to anything already written under
 * the old text.
 */
package com.lanlelor.android.raw;

/**
 * Keys of the extras, bundles and preferences the app passes around, and a few fixed sizes.
 */
public class Constants {

    // intent extras and fragment arguments
    public static final String ACTIVITY_PARCELABLE_OBJECT = "activity_parcelable_object";
    /**
     * Every key's text here differs from every other, so extras put into one Intent or Bundle do
     * not overwrite each other.
     */
    public static final String FRAGMENT_PARCELABLE_OBJECT = "fragment_parcelable_object";
    public static final String ARTICLE_ACTIVITY_TITLE = "article_activity_title";
    public static final String ARTICLE_DETAILS_CATEGORY_NAME = "article_details_category_name";
    public static final String ARTICLE_DETAILS_CATEGORY_TYPE = "article_details_category_type";
    public static final String ARTICLE_DETAILS_CURRENT_INDEX_ID = "article_details_current_index_id";
    public static final String ARTICLE_DETAILS_FROM_PUSH = "article_details_from_push";
    public static final String ARTICLE_DETAILS_OBJECT_ID = "article_details_object_id";
    public static final String ARTICLE_DETAILS_PUSH_OBJECT = "article_details_push_object";
    public static final String ARTICLE_FILE_COLLECTION_IS_ALTERNATE = "article_file_collection_is_alternate";
    public static final String ARTICLE_FILE_COLLECTION_OBJECT_ID = "article_file_collection_object_id";
    public static final String IMAGE_IS_FROM_CAROUSEL = "image_is_from_carousel";
    public static final String IMAGE_PAGER_POSITION = "image_pager_position";
    public static final String IS_FROM_VIDEO_CATEGORY = "is_from_video_category";
    public static final String LINK_DETAILS_TITLE_EXTRA_ID = "link_details_title";
    public static final String LINK_DETAILS_URL_EXTRA_ID = "link_details_url";
    public static final String RESOURCE_DETAILS_TITLE_EXTRA_ID = "resource_details_title";
    public static final String RESOURCE_DETAILS_URL_EXTRA_ID = "resource_details_url";
    public static final String SEARCH_TEXT_EXTRA_ID = "search_text";
    public static final String SPLASH_RESET = "splash_reset";
    public static final String UREPORT_DETAILS_OBJECT_EXTRA_ID = "ureport_details_object";
    public static final String UREPORT_DETAILS_TITLE_EXTRA_ID = "ureport_details_title";
    public static final String WEBVIEW_ACTIVITY_TITLE = "webview_activity_title";
    public static final String WEBVIEW_ACTIVITY_URL = "webview_activity_url";
    public static final String WEBVIEW_SHOW_ADS = "webview_show_ads";

    // preference keys
    public static final String APP_LANGUAGES = "app_languages";
    /**
     * Changing any of these texts leaves values already saved under the old text unread rather
     * than carried over.
     */
    public static final String CACHED_CATEGORIES = "cached_categories";
    public static final String DID_ASK_FOR_LOCATION = "did_ask_for_location";
    public static final String INTERSTITIAL_COUNT = "interstitial_count";
    public static final String NOT_INITIAL_START = "not_initial_start";
    public static final String PCR = "primary_color_red";
    public static final String PCG = "primary_color_green";
    public static final String PCB = "primary_color_blue";
    public static final String SELECTED_LANGAUGE = "selected_language";
    public static final String SHOW_ARTICLE_SECTION_HELP = "show_article_section_help";
    public static final String SHOW_SECTION_HELP = "show_section_help";

    // cache keys
    public static final String MPURL_CACHE = "mpurl_cache";
    /**
     * Like the keys above, these are matched by their exact text.
     */
    public static final String SPLASH_IMAGE = "splash_image";

    // cache sizes in KB
    public static final int ARTICLE_DETAILS_STRING_CACHE_SIZE = 1024;
    public static final int IMAGE_CATEGORY_IMAGE_CACHE_SIZE = 8 * 1024;

    // banner heights in dp
    public static final int BANNER_HEIGHT_NORMAL = 50;
    public static final int BANNER_HEIGHT_TABLET = 90;

    // row type of a plain article in the listing adapters
    public static final int NORMAL_ARTICLE_LISTING_LAYOUT_ID = 0;
}
