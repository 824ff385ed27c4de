/*
 * Builds a post from newPost plus the count and the item's guid, name and type, and sends it in
 * the background to "Analytics/SocializeView". Its answer is not read.
 */
package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a view of an item to the analytics service.
 */
public class SocializeViewPost extends MpPost {

    private int count;
    private String itemGuid;
    private String itemName;
    private String itemType;

    public SocializeViewPost(Context context, int count, String itemGuid, String itemName, String itemType) {
        super(context);
        this.count = count;
        this.itemGuid = itemGuid;
        this.itemName = itemName;
        this.itemType = itemType;
    }

    /**
     * A JSONException while building the body only prints its stack trace, so in that case nothing
     * is sent.
     */
    public void sendMpAnalyticPost() {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("Count", count);
            jsonObject.put("ItemGUID", itemGuid);
            jsonObject.put("ItemName", itemName);
            jsonObject.put("ItemType", itemType);
            send("Analytics/SocializeView", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
