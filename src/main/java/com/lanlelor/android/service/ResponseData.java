package com.lanlelor.android.service;

/**
 * The answer of a request: the HTTP status (-1 when the server did not answer, 124 when there is
 * no connection), its reason phrase and the body.
 */
public class ResponseData {
    public int responseCode;
    public String errorMessage;
    public String output;
}
