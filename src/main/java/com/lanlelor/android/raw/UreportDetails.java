package com.lanlelor.android.raw;

/**
 * The file picked for a you-report, handed as JSON to the details screen.
 */
public class UreportDetails {
    public String fileName;
    public String fileType;
    public String uri;
    public UreportType type;
}
