package com.lanlelor.android.utils;

/**
 * Hears whether the billing service could be set up.
 */
public interface MyIabHelperListener {
    void IabHelperConnected();

    void IabHelperNotAvailable();
}
