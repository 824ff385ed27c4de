/*
 * Receives a rectangle ad's load, failure, click and request events, each tagged with the
 * provider's name.
 */
package com.lorrevo.classes;

public interface RectCallbacks {

    void RectLoadSucceeded(String providerName);

    void RectLoadFailed(String providerName);

    void RectAdClicked(String providerName);

    void RectAdRequested(String providerName);
}
