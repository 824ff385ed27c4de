/*
 * Carries one URL string as the whole body of this request.
 */
package com.lanlelor.android.mp.requests;

public class ShortURL {
    public String URL;
}
