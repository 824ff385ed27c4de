package com.lanlelor.android.service;

/**
 * A CallBack that also hears the progress of an upload, from 0 to 100.
 */
public interface CallBackWithProgress extends CallBack {
    void progress(float progress);
}
