package com.lanlelor.android.mp.requests;

/**
 * The details of a you-report whose file was uploaded; GUIDRef is the reference the upload
 * returned.
 */
public class UploadFileDetails {
    public String AppGUID;
    public String Description;
    public String Email;
    public String FileExtension;
    public String FileName;
    public String FileType;
    public String Duration;
    public String LanguageId;
    public String GUIDRef;
    public String IPCountry;
    public String GeoLocation;
    public String GeoLatitude;
    public String GeoLongitude;
}
