package com.lanlelor.android.utils;

/**
 * Tells the screen that started a tweet that it was posted.
 */
public interface TwitterLibraryAndUiConnector {
    void tweetIsSuccessful();
}
