package com.dordanor.classes;

public interface AnalyticsLoaded {

    /**
     * called when the device data is stored.
     * @param analytics the stored device data.
     * @param loacationSent true when the data holds a new location.
     */
    void dataBaseLoaded(Analytics analytics, boolean loacationSent);
}
