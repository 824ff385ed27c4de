package com.lanlelor.android.service;

/**
 * Receives the answer of a request; ServiceManager passes a ResponseData as args[0].
 */
public interface CallBack {
    void run(Object... args);
}
