/*
 * Two kinds of content to share: an image or text.
 */
package com.lanlelor.android.mp.responses;

public enum ShareType {
    Image, Text
}
