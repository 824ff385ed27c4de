/*
 * Keeps the app's configuration as a single row in the SQLite table "configurations" inside
 * Config.db. addConfig empties the table and inserts a fresh row built from an MPConfigurations
 * object, so the row that updateConfig and updateField target by _id = 1 is the one it created.
 * getConfigs rebuilds a partial MPConfigurations from that row by column position, and findField
 * reads one named column from it. Values are written as text, and the column order in onCreate
 * fixes the positions getConfigs depends on.
 */
package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.MPConfigurations;

/*
 * Databases handler to save and interact with main configurations
 * 
 */
public class ConfigDBHandler extends SQLiteOpenHelper {

	
	/**
	 * Taken from the shared constants; raising it makes SQLiteOpenHelper call onUpgrade, which
	 * discards the stored configuration.
	 */
	private static final int DATABASE_VERSION = Constants.DATABASE_VERSION ;
	private static final String DATABASE_NAME = "Config.db";
    private static final String TABLE_CONFIGS = "configurations";

     

     /**
      * These names serve both as ContentValues keys and as SQL identifiers; getConfigs reads
      * through "Select *" by index, so a column's position comes from its place in onCreate, not
      * from the order of these constants.
      */
     public static final String  COLUMN_ID             = "_id" ; 
     public static final String  COLUMN_MAJORVERSION   = "MajorVersion" ;
     public static final String  COLUMN_MINORVERSION   = "MinorVersion" ;
     public static final String  COLUMN_PCR            = "PCR";
     public static final String  COLUMN_PCG            = "PCG";
     public static final String  COLUMN_PCB            = "PCB";
     public static final String  COLUMN_SCR            = "SCR";
     public static final String  COLUMN_SCG            = "SCG";
     public static final String  COLUMN_SCB            = "SCB";
     public static final String  COLUMN_APPLICATIONLOGOPATH            = "ApplicationLogoPath";
     public static final String  COLUMN_HEADERLOGO            = "HeaderLogo";
     public static final String  COLUMN_MAINLOGO            = "MainLogo";
     public static final String  COLUMN_ABOUTBOXTEXT            = "AboutBoxText";
     public static final String  COLUMN_RSSACTIVATIONTYPEID            = "RSSActivationTypeId";
     public static final String  COLUMN_ADDRESS            = "Address";
     public static final String  COLUMN_EMAIL            = "Email";
     public static final String  COLUMN_FACEBOOK            = "FaceBook";
     public static final String  COLUMN_FAX            = "Fax";
     public static final String  COLUMN_MOBILE            = "Mobile";
     public static final String  COLUMN_TELEPHONE            = "Telephone";
     public static final String  COLUMN_TWITTER            = "Twitter";
     public static final String  COLUMN_HOMEURL            = "HomeURL";
     public static final String  COLUMN_CONTENTPROVIDERAPPLICATIONNAME            = "ContentProviderApplicationName";
     public static final String  COLUMN_ADMODULECOUNT            = "AdModuleCount";
     public static final String  COLUMN_MAILINGLIST           = "MailingList";
     public static final String  COLUMN_HASSOURCE            = "HasSource";
     public static final String  COLUMN_HASIREPORT            = "HasiReport";
     public static final String  COLUMN_ENGLISH            = "english";
     public static final String  COLUMN_ARABIC            = "arabic";
     public static final String  COLUMN_FRENCH            = "french";
     public static final String  COLUMN_TURKISH            = "turkish";
     public static final String  COLUMN_ENGLISHABOUTBOXTEXT          = "englishAboutBoxText";
     public static final String  COLUMN_ARABICABOUTBOXTEXT           = "arabicAboutBoxText";
     public static final String  COLUMN_FRENCHABOUTBOXTEXT           = "frenchAboutBoxText";
     public static final String  COLUMN_TURKISHABOUTBOXTEXT          = "turkishAboutBoxText";
     public static final String  COLUMN_ENGLISHABOUTME           = "englishAboutMeText";
     public static final String  COLUMN_ARABICABOUTME            = "arabicAboutMeText";
     public static final String  COLUMN_FRENCHABOUTME            = "frenchAboutMeText";
     public static final String  COLUMN_TURKICHABOUTME            = "turkishAboutMeText";
     public static final String  COLUMN_ACTIVELANGUAGE            = "activeLanguage";
     
     public static final String  COLUMN_ADSVERSION            = "adsVersion";
     public static final String  COLUMN_REDEEMSTORE            = "redeemStore";
     public static final String  COLUMN_HASINAPPPURCHASE      = "hasInappPurchase";
     
     

   //ConfigDBHandler constructor
	public ConfigDBHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name and version arguments are ignored: the helper opens Config.db at
		// DATABASE_VERSION whatever the caller passes.
		super(context, DATABASE_NAME , factory, DATABASE_VERSION);
		
	}

	/*
	 *create the database and the table on first run 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Positions in this statement are the indexes getConfigs uses: _id is 0, Address 14,
		// adsVersion 40, redeemStore 41 and hasInappPurchase 42. activeLanguage sits at 38, ahead
		// of turkishAboutMeText at 39, so moving or inserting any column shifts those indexes.
		// MainLogo has INTEGER affinity while the rest are TEXT, so SQLite may store numeric text
		// there as an integer.
		String CREATE_AD_TABLE = "CREATE TABLE " + TABLE_CONFIGS + "("
				+ COLUMN_ID + " INTEGER PRIMARY KEY," +
	
                COLUMN_MAJORVERSION + " TEXT," + 
                COLUMN_MINORVERSION + " TEXT," + 
                COLUMN_PCR + " TEXT," + 
                COLUMN_PCG + " TEXT," + 
                COLUMN_PCB + " TEXT," + 
                COLUMN_SCR + " TEXT," + 
                COLUMN_SCG + " TEXT," + 
                COLUMN_SCB + " TEXT," +
                COLUMN_APPLICATIONLOGOPATH + " TEXT," + 
                COLUMN_HEADERLOGO + " TEXT," + 
                COLUMN_MAINLOGO + " INTEGER," +
                COLUMN_ABOUTBOXTEXT + " TEXT," +
                COLUMN_RSSACTIVATIONTYPEID + " TEXT," + 
                COLUMN_ADDRESS + " TEXT," + 
                COLUMN_EMAIL + " TEXT," +
                COLUMN_FACEBOOK + " TEXT," + 
                COLUMN_FAX + " TEXT," + 
                COLUMN_MOBILE + " TEXT," +
                COLUMN_TELEPHONE + " TEXT," + 
                COLUMN_TWITTER + " TEXT," + 
                COLUMN_HOMEURL + " TEXT," +
                COLUMN_CONTENTPROVIDERAPPLICATIONNAME + " TEXT," + 
                COLUMN_ADMODULECOUNT + " TEXT," + 
                COLUMN_MAILINGLIST + " TEXT," +
                COLUMN_HASSOURCE + " TEXT," + 
                COLUMN_HASIREPORT + " TEXT," + 
                COLUMN_ENGLISH + " TEXT," +
                COLUMN_ARABIC + " TEXT," + 
                COLUMN_FRENCH + " TEXT," + 
                COLUMN_TURKISH + " TEXT," +
                COLUMN_ENGLISHABOUTBOXTEXT + " TEXT," + 
                COLUMN_ARABICABOUTBOXTEXT + " TEXT," + 
                COLUMN_FRENCHABOUTBOXTEXT + " TEXT," +
                COLUMN_TURKISHABOUTBOXTEXT + " TEXT," + 
                COLUMN_ENGLISHABOUTME + " TEXT," + 
                COLUMN_ARABICABOUTME + " TEXT," +
                COLUMN_FRENCHABOUTME + " TEXT," + 
                COLUMN_ACTIVELANGUAGE + " TEXT," + 
                COLUMN_TURKICHABOUTME + " TEXT," +
               
                COLUMN_ADSVERSION + " TEXT," +
                COLUMN_REDEEMSTORE + " TEXT," +
                COLUMN_HASINAPPPURCHASE+" TEXT"+
                ")";
		
		db.execSQL(CREATE_AD_TABLE);
		
	}

	/**
	 * Upgrades do not migrate: the table is dropped and recreated empty, so getConfigs returns
	 * null until addConfig runs again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
		onCreate(db);
		
	}
	
	
	 //Save the configurations in the DB 
	
	public int addConfig(MPConfigurations config){
		
        // Replaces the whole table with one row built from config and returns the new row id, or
        // -1 when the insert fails. Each getter result passes through String.valueOf, so numbers
        // and flags are stored as their text form.
        ContentValues values = new ContentValues();
        
     
 
        values.put(COLUMN_MAJORVERSION,String.valueOf(config.getMajorVersion()))			;
        values.put(COLUMN_MINORVERSION,String.valueOf(config.getMinorVersion()))			;
        values.put(COLUMN_PCR         ,String.valueOf(config.getPCR()))			;        
        values.put(COLUMN_PCG         ,String.valueOf(config.getPCG()))			;        
        values.put(COLUMN_PCB         ,String.valueOf(config.getPCB()))			;      
        values.put(COLUMN_SCR         ,String.valueOf(config.getSCR()))			;      
        values.put(COLUMN_SCG         ,String.valueOf(config.getSCG()))			;          
        values.put(COLUMN_SCB ,String.valueOf(config.getSCB()))			;
        values.put(COLUMN_APPLICATIONLOGOPATH   ,String.valueOf(config.getApplicationLogoPath()))					;                                   
        values.put(COLUMN_HEADERLOGO            ,String.valueOf(config.getHeaderLogo()))					;           
        values.put(COLUMN_MAINLOGO              ,String.valueOf(config.getMainLogo()))				;      
        values.put(COLUMN_ABOUTBOXTEXT          , String.valueOf(config.getAboutBoxText()))			;     
        values.put(COLUMN_RSSACTIVATIONTYPEID   ,String.valueOf( config.getRSSActivationTypeId()))		;      
        values.put(COLUMN_ADDRESS               ,String.valueOf(config.getAddress())); 


        values.put(COLUMN_EMAIL                 ,String.valueOf(config.getEmail()))			;
        values.put(COLUMN_FACEBOOK              ,String.valueOf(config.getFaceBook()))				;
        values.put(COLUMN_FAX                   ,String.valueOf(config.getFax()))				;
        values.put(COLUMN_MOBILE                ,String.valueOf(config.getMobile()))				;
        values.put(COLUMN_TELEPHONE             ,String.valueOf(config.getTelephone()))				;
        values.put(COLUMN_TWITTER               ,String.valueOf(config.getTwitter()))			;
        values.put(COLUMN_HOMEURL               ,String.valueOf(config.getHomeURL()))			;
        values.put(COLUMN_CONTENTPROVIDERAPPLICATIONNAME, String.valueOf(config.getContentProviderApplicationName()))		;
        values.put(COLUMN_ADMODULECOUNT       ,String.valueOf(   config.getAdModuleCount()))				;
        values.put(COLUMN_MAILINGLIST         ,String.valueOf(     config.getMailingList()))			;
        values.put(COLUMN_HASSOURCE           ,String.valueOf(  config.getHasSource()))				;
        values.put(COLUMN_HASIREPORT          ,String.valueOf(  config.getHasiReport()));
               
       values.put(COLUMN_ADSVERSION          ,String.valueOf(config.getAdsVersion()));
       values.put(COLUMN_REDEEMSTORE          ,String.valueOf(config.getRedeemStoreFlag()));
       values.put(COLUMN_HASINAPPPURCHASE          ,String.valueOf(config.getHasInAppPurchaseProduct()));
       
    
	// A language id chooses which language column is filled, and that column receives the id
	// itself: for {"1","3"} arabic gets "1" and french gets "3", while english and turkish stay
	// NULL. Ids other than 1 to 4 are skipped, a repeated id rewrites the same column, and a
	// non-numeric entry throws NumberFormatException out of addConfig before the table is touched.
	String [] lngs = config.getLanguage();
        
       if(lngs != null){
	         for(int  i =0 ; i< config.getLanguage().length ; i++){
	  
	        	 int lanId = Integer.parseInt(lngs[i]);
	        	 
	        	 switch(lanId) {
	        	 case 1 :
	   		      values.put(COLUMN_ARABIC          ,String.valueOf(lngs[i]));
	   		     break;
	        	 case 2 :
	   		      values.put(COLUMN_ENGLISH          ,String.valueOf(lngs[i]));
		   		     break;
	        	 case 3 :
	   		      values.put(COLUMN_FRENCH          ,String.valueOf(lngs[i]));
		   		     break;
	        	 case 4 :
	   		      values.put(COLUMN_TURKISH          ,String.valueOf(lngs[i]));
		   		     break;		      
	        	 }
	      
	     }
        }
       
        
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting every row before the insert keeps the table at one row; with the table empty
        // and _id an INTEGER PRIMARY KEY, SQLite gives the new row rowid 1, which is the row the "
        // _id = 1" updates match.
        db.delete(TABLE_CONFIGS ,null,null);
      
         // SQLiteDatabase.insert returns a long row id or -1 on failure; it is narrowed to int for
         // the return value and logged.
         int result = (int)db.insert(TABLE_CONFIGS, null, values);	
         Log.i("result",String.valueOf(result));
         return result;
		
	}
	
	//update specific config in the DB
	
	public int updateConfig(MPConfigurations config){
		// Only the address is written. When it is null the values stay empty, and
		// SQLiteDatabase.update rejects empty values with an IllegalArgumentException. The result
		// is the number of rows changed: 1 when the row from addConfig exists, 0 when the table is
		// empty.
		ContentValues values = new ContentValues();
		
		if(config.getAddress() != null ){
			
				values.put(COLUMN_ADDRESS              ,String.valueOf(config.getAddress()));
			Log.i("address",config.getAddress());	
		}
		
         SQLiteDatabase db = this.getWritableDatabase();
      
         int result = db.update(TABLE_CONFIGS, values, " _id = 1", null	);	
         
         return result;
	}
	
		// Get the saved configurations
	public MPConfigurations getConfigs() {
		
		// Returns null when the table has no row. Otherwise only the two versions, PCR to SCB, the
		// three logo fields, the address, adsVersion, redeemStore and hasInappPurchase are copied;
		// every other MPConfigurations field keeps the value its no-argument constructor gives it.
		SQLiteDatabase db = this.getWritableDatabase();
		
		MPConfigurations mpConfigs = null;

		String selectQuery = "Select * FROM "+ TABLE_CONFIGS ;

		Cursor cursor = db.rawQuery(selectQuery, null);
	
		
		
		MPConfigurations config = new MPConfigurations();
		
		if (cursor.moveToFirst()) {
		        // Move to first row
				cursor.moveToFirst();
		      
		      // Each index is the column's position in the CREATE TABLE statement, for example 14
		      // is Address and 3 to 8 are PCR, PCG, PCB, SCR, SCG and SCB.
		      config.setAddress(                                            cursor.getString(14)) ;

		      
		      config.setMajorVersion(                                            cursor.getString(1)) ;
		      config.setMinorVersion(                                            cursor.getString(2)) ;
		      config.setAdsVersion(                                            cursor.getString(40)) ;
		 
		      config.setPCB(                                            cursor.getString(5)) ;
		      config.setPCG(                                            cursor.getString(4)) ;
		      config.setPCR(                                            cursor.getString(3)) ;
		      config.setSCB(                                            cursor.getString(8)) ;
		      config.setSCG(                                            cursor.getString(7)) ;
		      config.setSCR(                                            cursor.getString(6)) ;
		      config.setApplicationLogoPath(                                            cursor.getString(9)) ;
		      config.setHeaderLogo(                                            cursor.getString(10)) ;
		      config.setMainLogo(                                            cursor.getString(11)) ;
		      config.setHasInAppPurchaseProduct(                                            cursor.getString(42)) ;
		      config.setRedeemStoreFlag(                                            cursor.getString(41)) ;
		      
		     cursor.close();
		     
		     mpConfigs = config;
		      
		}
		
		else{
			
			cursor.close();
		}
		
	    return mpConfigs;
	}
	
	//get specific field
	
		public String findField(String name) {
			// Returns the text of the named column in the first row, or null when the name is not
			// a plain identifier, the table is empty, or the query throws. An unknown column, for
			// instance, raises an SQLiteException that the catch below turns into null.
			SQLiteDatabase db = this.getWritableDatabase();
			
			Cursor cursor = null;
			String value;
			
			// only a plain column name may be put into the query
			if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				return null;
			}
			
			try {
				String selectQuery = "Select " + name + " FROM "+ TABLE_CONFIGS;

	             cursor = db.rawQuery(selectQuery, null);
	             
	             if (!cursor.moveToFirst()) {
	            	 cursor.close();
	            	 return null;
	             }
	             
				        // Move to first row
						cursor.moveToFirst();
				      
				     value = cursor.getString(0);
			} 
			catch (Exception e) {

				// The cursor is still null if rawQuery itself threw, hence the check before
				// closing.
				if(cursor != null){
					cursor.close();
				}
				return null;
			}

			cursor.close();
		   
		   // return the Config Field value
		    return value;
		}
		
	
	//update specific field in the DB
	
	public int updateField(String field,String value){
		// field goes straight in as the column key, so a name that is not a column makes the
		// UPDATE fail with an SQLiteException. A null value is stored as the text "null", because
		// String.valueOf on a null String reference yields that text. The result is the number of
		// rows changed, 0 when no row has _id 1.
		ContentValues values = new ContentValues();
		
		
		
		values.put(field,String.valueOf(value));
		
         SQLiteDatabase db = this.getWritableDatabase();
      
         int result = db.update(TABLE_CONFIGS, values, " _id = 1", null);	
         
         return result;
	}

}
