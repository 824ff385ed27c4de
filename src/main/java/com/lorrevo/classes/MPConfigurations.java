/*
 * Plain holder that Gson fills from the server's JSON by matching each key to the field of the
 * same name, so the field names must stay as they are. Every value, counts and flags included, is
 * kept as a String for callers to parse. GetMPConfiguration builds it from the server's answer, or
 * from the stored copy when that fails, and puts back the stored AdsVersion before saving it.
 */
package com.lorrevo.classes;

/**
 * The app's configuration from the ad server: versions, colours, logos, contact data, languages
 * (ids: 1 Arabic, 2 English, 3 French, 4 Turkish) and the version of its ads module.
 */
public class MPConfigurations {

    /**
     * A key missing from the JSON leaves its field null, so each getter may return null.
     */
    private String MajorVersion;
    private String MinorVersion;
    private String PCR;
    private String PCG;
    private String PCB;
    private String SCR;
    private String SCG;
    private String SCB;
    private String ApplicationLogoPath;
    private String HeaderLogo;
    private String MainLogo;
    private String AboutBoxText;
    private String RSSActivationTypeId;
    private String Address;
    private String Email;
    private String FaceBook;
    private String Fax;
    private String Mobile;
    private String Telephone;
    private String Twitter;
    private String HomeURL;
    private String ContentProviderApplicationName;
    /**
     * A count kept as text, to be parsed by the caller.
     */
    private String AdModuleCount;
    private String MailingList;
    /**
     * Flags kept as text, like HasiReport, RedeemStoreFlag and HasInAppPurchaseProduct below;
     * compare them as strings.
     */
    private String HasSource;
    private String HasiReport;
    /**
     * After GetMPConfiguration this holds the previously stored ads version, not the server's,
     * until GetAdsModule stores the new one.
     */
    private String AdsVersion;
    private String RedeemStoreFlag;
    private String HasInAppPurchaseProduct;
    /**
     * Gson fills this from a JSON array; it stays null when the key is absent.
     */
    private String[] Language;

    public String getMajorVersion() {
        return MajorVersion;
    }

    public void setMajorVersion(String value) {
        this.MajorVersion = value;
    }

    public String getMinorVersion() {
        return MinorVersion;
    }

    public void setMinorVersion(String value) {
        this.MinorVersion = value;
    }

    public String getPCR() {
        return PCR;
    }

    public void setPCR(String value) {
        this.PCR = value;
    }

    public String getPCG() {
        return PCG;
    }

    public void setPCG(String value) {
        this.PCG = value;
    }

    public String getPCB() {
        return PCB;
    }

    public void setPCB(String value) {
        this.PCB = value;
    }

    public String getSCR() {
        return SCR;
    }

    public void setSCR(String value) {
        this.SCR = value;
    }

    public String getSCG() {
        return SCG;
    }

    public void setSCG(String value) {
        this.SCG = value;
    }

    public String getSCB() {
        return SCB;
    }

    public void setSCB(String value) {
        this.SCB = value;
    }

    public String getApplicationLogoPath() {
        return ApplicationLogoPath;
    }

    public void setApplicationLogoPath(String value) {
        this.ApplicationLogoPath = value;
    }

    public String getHeaderLogo() {
        return HeaderLogo;
    }

    public void setHeaderLogo(String value) {
        this.HeaderLogo = value;
    }

    public String getMainLogo() {
        return MainLogo;
    }

    public void setMainLogo(String value) {
        this.MainLogo = value;
    }

    /**
     * Getters without setters, such as this one, expose fields that only Gson sets, since Gson
     * writes fields directly.
     */
    public String getAboutBoxText() {
        return AboutBoxText;
    }

    public String getRSSActivationTypeId() {
        return RSSActivationTypeId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public String getEmail() {
        return Email;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public String getFax() {
        return Fax;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getHomeURL() {
        return HomeURL;
    }

    public String getContentProviderApplicationName() {
        return ContentProviderApplicationName;
    }

    public String getAdModuleCount() {
        return AdModuleCount;
    }

    public String getMailingList() {
        return MailingList;
    }

    public String getHasSource() {
        return HasSource;
    }

    public String getHasiReport() {
        return HasiReport;
    }

    public String getAdsVersion() {
        return AdsVersion;
    }

    /**
     * GetMPConfiguration calls this to put back the stored version before the object is saved.
     */
    public void setAdsVersion(String value) {
        this.AdsVersion = value;
    }

    public String getRedeemStoreFlag() {
        return RedeemStoreFlag;
    }

    public void setRedeemStoreFlag(String value) {
        this.RedeemStoreFlag = value;
    }

    public String getHasInAppPurchaseProduct() {
        return HasInAppPurchaseProduct;
    }

    public void setHasInAppPurchaseProduct(String value) {
        this.HasInAppPurchaseProduct = value;
    }

    /**
     * Returns the array itself, so changes to its elements alter this object.
     */
    public String[] getLanguage() {
        return Language;
    }
}
