package com.lorrevo.classes;

/**
 * The layout a native content ad is drawn in, the ids of its views, and the colours of its texts.
 */
public class AdmobContentNativeAdvancedResInts {

    public int parentRes;
    public int headLineRes;
    public int contentAdLogo;
    public int contentAdImageRes;
    public int contentAdBody;
    public int contentAdCallToAction;
    public int bodyColor;
    public int headLineColor;
    public int callToActionColor;
}
