/*
 * Builds the navigation drawer's item list. The caller's content categories come first under a
 * categories header, followed by fixed feedback, settings and purchases groups made by the static
 * factory methods below. Each factory returns a fresh MpCategory with a localized name, a drawer
 * icon and a form type id from MpCategoryType. Section headers come from getSection instead and
 * carry no icon. Some entries appear only when app resources or the language list allow it, so the
 * final size depends on the context passed in.
 */
package com.lanlelor.android.mp;

import android.app.Activity;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

public class CategoriesCustomizer {

    /**
     * Returns a new list, but the list holds the caller's own MpCategory objects, so their click
     * positions are changed in place. With an empty input the list still holds the categories
     * header, followed directly by the fixed groups. Example: three categories, two app languages
     * and both resource flags true give 1 + 3 + 8 + 4 + 4 = 20 entries.
     */
    public static List<MpCategory> getCutomizedCategories(Activity context, List<MpCategory> categories, boolean showAds) {
        List<MpCategory> newCategories = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            com.lanlelor.android.utils.Log.i("","the categories are: "+categories.get(i).getFormName());
            newCategories.add(categories.get(i));
            // Both branches set the click position to i, so showAds does not change the result; i
            // is the index in the caller's list.
            if(showAds) {
                newCategories.get(i).setClickPosition(i);
            }else{
                newCategories.get(i).setClickPosition(i);
            }
        }
        // The header is inserted at index 0 after the loop, so every category sits one place later
        // than its click position: the category at list index 4 has click position 3.
        newCategories.add(0, getSection(context.getString(R.string.drawer_categories), context, -1));

        newCategories.add(getSection(context.getString(R.string.drawer_feedback), context, -1));
        newCategories.add(getSendFeedBack(context));
        newCategories.add(getRateThisApp(context));
        newCategories.add(getFollowUs(context));
        newCategories.add(getLikeUs(context));
        newCategories.add(getTellAFriendCategory(context));
        newCategories.add(getAboutApp(context));
        newCategories.add(getMoreApps(context));

        newCategories.add(getSection(context.getString(R.string.drawer_settings), context, -1));
        // The change-language entry is added only when exactly two app languages are configured;
        // one or three languages leave it out.
        if (MyUtility.getArray(Constants.APP_LANGUAGES, context).length == 2) {
            newCategories.add(getChangeLanguage(context));
        }
        newCategories.add(getRestoreSettings(context));
        newCategories.add(getPushNotification(context));

        // Unlike the other headers, the purchases header gets form id 123 rather than -1.
        newCategories.add(getSection(context.getString(R.string.drawer_purchases), context, 123));
        newCategories.add(getGetRidOfAds(context));
        // The last two entries depend on boolean resources, so the list can differ between
        // resource configurations.
        if (context.getResources().getBoolean(R.bool.has_you_report)){
            newCategories.add(getUreport(context));
        }
        if (context.getResources().getBoolean(R.bool.has_add_source)) {
            newCategories.add(getMyAddSource(context));
        }

        return newCategories;
    }

    /**
     * Makes a non-clickable header row: drawer toggling is disabled, click position is -1 and the
     * type is SECTION; only the name and formId vary between headers.
     */
    public static MpCategory getSection(String name, Activity context, int formId) {
        MpCategory category = new MpCategory();
        category.setFormName(name);
        category.setDisableDrawerToggle(true);
        category.setClickPosition(-1);
        category.setFormId(formId);
        category.setFormTypeId(String.valueOf(MpCategoryType.SECTION.getValue()));
        return category;
    }

    /**
     * Like getTellAFriendCategory and getAboutApp, this entry never calls setDisableDrawerToggle,
     * so it keeps whatever value a new MpCategory starts with, unlike the other fixed entries.
     */
    public static MpCategory getSendFeedBack(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_send_feedback));
        category.setIconId(R.drawable.drawer_list_contact_us);
        category.setFormTypeId(String.valueOf(MpCategoryType.SEND_FEEDBACK.getValue()));
        return category;
    }

    public static MpCategory getRateThisApp(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_rate_app));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_rate_app);
        category.setFormTypeId(String.valueOf(MpCategoryType.RATE_THIS_APP.getValue()));
        return category;
    }

    /**
     * Uses the Twitter drawer icon; getLikeUs below uses the Facebook one.
     */
    public static MpCategory getFollowUs(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_follow_us));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_twitter_icon);
        category.setFormTypeId(String.valueOf(MpCategoryType.FOLLOW_US.getValue()));
        return category;
    }

    public static MpCategory getLikeUs(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_like_us));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_facebook_icon);
        category.setFormTypeId(String.valueOf(MpCategoryType.LIKE_US.getValue()));
        return category;
    }

    public static MpCategory getTellAFriendCategory(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.taf));
        category.setIconId(R.drawable.drawer_list_tell_a_friend);
        category.setFormTypeId(String.valueOf(MpCategoryType.TELL_A_FRIEND_TYPE.getValue()));
        return category;
    }

    public static MpCategory getAboutApp(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_about));
        category.setIconId(R.drawable.drawer_list_info);
        category.setFormTypeId(String.valueOf(MpCategoryType.ABOUT.getValue()));
        return category;
    }

    public static MpCategory getMoreApps(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_more_apps));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_more_apps);
        category.setFormTypeId(String.valueOf(MpCategoryType.MY_MORE_APPS.getValue()));
        return category;
    }

    /**
     * Called only when exactly two app languages exist; see the check in getCutomizedCategories.
     */
    public static MpCategory getChangeLanguage(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_change_language));
        category.setIconId(R.drawable.drawer_list_change_language);
        category.setDisableDrawerToggle(true);
        category.setFormTypeId(String.valueOf(MpCategoryType.CHANGE_LANGUAGE.getValue()));
        return category;
    }

    public static MpCategory getRestoreSettings(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_reset_app));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_change_settings);
        category.setFormTypeId(String.valueOf(MpCategoryType.RESTORE_SETTINGS.getValue()));
        return category;
    }

    public static MpCategory getPushNotification(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_push_notification));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_push_icon);
        category.setFormTypeId(String.valueOf(MpCategoryType.PUSH_NOTIFICATION.getValue()));
        return category;
    }

    /**
     * Placed first under the purchases header and, unlike the two entries after it, always
     * present.
     */
    public static MpCategory getGetRidOfAds(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_remove_ads));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_remove_ads);
        category.setFormTypeId(String.valueOf(MpCategoryType.GET_RID_OF_ADS.getValue()));
        return category;
    }

    public static MpCategory getUreport(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.drawer_send_news));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_u_report);
        category.setFormTypeId(String.valueOf(MpCategoryType.MY_REPORT_TYPE.getValue()));
        return category;
    }

    public static MpCategory getMyAddSource(Activity context) {
        MpCategory category = new MpCategory();
        category.setFormName(context.getString(R.string.upload_site));
        category.setDisableDrawerToggle(true);
        category.setIconId(R.drawable.drawer_list_add_source);
        category.setFormTypeId(String.valueOf(MpCategoryType.MY_ADD_SOURCE.getValue()));
        return category;
    }
}
