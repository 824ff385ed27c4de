/*
 * The kind of file picked for a report: a still image or a video.
 */
package com.lanlelor.android.raw;

public enum UreportType {
    Image, Video
}
