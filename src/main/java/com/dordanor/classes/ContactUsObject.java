/*
 * Collects the fields of a contact us form and turns them with getObject into one JSON object: the
 * stored device data from DordaNorUtils.getAnalyticsObject, then the app guid, then the form's
 * values. The constructor only keeps its arguments, and the JSON is built anew on each getObject
 * call, so it carries the device data stored at that moment.
 */
package com.dordanor.classes;

import android.app.Activity;

import com.dordanor.management.DordaNorUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback sent from the contact us form, with the device data and the app guid.
 */
public class ContactUsObject {

    /**
     * Used only by getObject, to read the stored device data and the app guid.
     */
    private Activity activity;
    private int languageId;
    private String name;
    private String email;
    private Object[] description;
    private String purchaseItem;
    private String availableMemory;
    private String purchaseState;
    private String mobile;
    private String subject;
    private int typeId;
    private String reference;
    private boolean rooted;

    public ContactUsObject(Activity activity, int languageId, String name, String email, Object[] description,
                           String purchaseItem, String availableMemory, String purchaseState, String mobile,
                           String subject, int typeId, String reference, boolean rooted) {
        this.activity = activity;
        this.languageId = languageId;
        this.name = name;
        this.email = email;
        this.description = description;
        this.purchaseItem = purchaseItem;
        this.availableMemory = availableMemory;
        this.purchaseState = purchaseState;
        this.mobile = mobile;
        this.subject = subject;
        this.typeId = typeId;
        this.reference = reference;
        this.rooted = rooted;
    }

    public JSONObject getObject() throws JSONException {
        // The form's keys are put on top of the device data, and put replaces a key that is
        // already there.
        JSONObject json = new JSONObject(DordaNorUtils.toJson(DordaNorUtils.getAnalyticsObject(activity)));
        json.put("ApplicationGUID", DordaNorUtils.getAppGuid(activity));
        json.put("LanguageId", languageId);
        json.put("Name", name);
        json.put("Email", email);
        // Each element of the description becomes one element of a JSON array, so an empty array
        // is sent as [].
        json.put("Description", new JSONArray(description));
        json.put("PurchaseItem", purchaseItem);
        json.put("AvailableMemory", availableMemory);
        json.put("PurchaseState", purchaseState);
        json.put("Mobile", mobile);
        json.put("Subject", subject);
        json.put("TypeId", typeId);
        json.put("Reference", reference);
        // Sent as a JSON boolean, not as text.
        json.put("IsRooted", rooted);
        return json;
    }
}
