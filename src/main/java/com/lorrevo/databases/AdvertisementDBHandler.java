/*
 * Stores the ads module in one SQLite table, one row per ad. addAds swaps the whole set in one
 * transaction, and getAllAds reads back the rows of one size in insertion order, mapping columns
 * by position.
 */
package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;

/*
 * Databases handler that keeps the ads module: the ads of each size, in the server's order
 */
public class AdvertisementDBHandler extends SQLiteOpenHelper {

    /**
     * Fixed file name; every instance opens the same database, whatever name the constructor is
     * given.
     */
    private static final String DATABASE_NAME = "Ads.db";
    private static final String TABLE_ADS = "advertisements";

    /**
     * An INTEGER PRIMARY KEY column is the row id, which grows with each insert, so sorting by it
     * restores the stored order.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SIZE = "Size";
    public static final String COLUMN_TYPENAME = "TypeName";
    public static final String COLUMN_KEY1 = "Key1";
    public static final String COLUMN_KEY2 = "Key2";
    public static final String COLUMN_SCRIPTDESCRIPTION = "ScriptDescription";

    // The name and version arguments are not used, as in ConfigDBHandler.
    public AdvertisementDBHandler(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ADS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_SIZE + " TEXT," + COLUMN_TYPENAME + " TEXT," + COLUMN_KEY1 + " TEXT,"
                + COLUMN_KEY2 + " TEXT," + COLUMN_SCRIPTDESCRIPTION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away the stored ads; the table stays empty until addAds runs
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        onCreate(db);
    }

    // Replaces the stored ads with the given ones.
    public void addAds(Advertisement[] ads) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The delete and inserts share one transaction: if an insert throws, endTransaction runs
        // without success and the old ads are rolled back, so readers never see a half-replaced
        // set.
        db.beginTransaction();
        try {
            db.delete(TABLE_ADS, null, null);
            for (Advertisement ad : ads) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_SIZE, ad.getSize());
                values.put(COLUMN_TYPENAME, ad.getTypeName());
                values.put(COLUMN_KEY1, ad.getKey1());
                values.put(COLUMN_KEY2, ad.getKey2());
                values.put(COLUMN_SCRIPTDESCRIPTION, ad.getScriptDescription());
                db.insert(TABLE_ADS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The ads of one size in the order they were stored, or null when there are none.
    public Advertisement[] getAllAds(String size) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Null columns selects all, in table order, which the getString indexes below rely on; the
        // size is bound as an argument.
        Cursor cursor = db.query(TABLE_ADS, null, COLUMN_SIZE + " = ?", new String[]{size}, null, null, COLUMN_ID);
        Advertisement[] ads = null;
        // No rows gives null, not an empty array, so callers check for null.
        if (cursor.getCount() > 0) {
            ads = new Advertisement[cursor.getCount()];
            while (cursor.moveToNext()) {
                // Position counts from 0, so three "320x50" rows fill indexes 0 to 2; column 0 is
                // _id and is skipped.
                ads[cursor.getPosition()] = new Advertisement(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
            }
        }
        cursor.close();
        return ads;
    }
}
