package com.lanlelor.android.service;

import com.google.gson.Gson;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpPushResponse;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.utils.MyUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the news service's answers into the app's models.
 */
public class MyJsonParser {

    private static final Gson gson = new Gson();

    /**
     * {"Categories":[{"FormId":..,"FormName":..,"FormTypeId":..,"OrderNum":..,"IconPath":..}]}
     */
    public static List<MpCategory> parseCategories(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("Categories");
        List<MpCategory> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            categories.add(gson.fromJson(array.getJSONObject(i).toString(), MpCategory.class));
        }
        return categories;
    }

    /**
     * {"HasMoreItems":0|1,"LastItemId":..,"Articles":[..]} merged into current: Normal replaces
     * its list, Before puts the newer articles on top and After adds the older ones at the end.
     * Newer articles leave HasMoreItems and lastItemId as they were, since they say nothing of
     * the older end. With addAds, advertisement rows go between the new articles.
     */
    public static ArticleResponseObject parseArticlesNewService(JSONObject json, ArticleResponseObject current,
                                                                NewArticlesPosition position, boolean addAds) throws JSONException {
        JSONArray array = json.getJSONArray("Articles");
        ArrayList<MpArticle> articles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            articles.add(gson.fromJson(array.getJSONObject(i).toString(), MpArticle.class));
        }
        if (addAds) {
            MyUtility.addAdsToArticles(articles);
        }

        if (current == null) {
            current = new ArticleResponseObject();
        }
        if (position == NewArticlesPosition.Before && current.list != null) {
            articles.addAll(current.list);
            current.list = articles;
        } else {
            if (position == NewArticlesPosition.After && current.list != null) {
                current.list.addAll(articles);
            } else {
                current.list = articles;
            }
            current.HasMoreItems = json.getInt("HasMoreItems");
            current.lastItemId = json.getInt("LastItemId");
        }
        return current;
    }

    /**
     * {"Value":"<html>"}
     */
    public static MpPushResponse parseArticleDetailsCustomPush(JSONObject json) throws JSONException {
        MpPushResponse response = new MpPushResponse();
        response.Value = json.getString("Value");
        return response;
    }
}
