package com.lanlelor.android.raw;

/**
 * Where a newly loaded page of articles goes: it replaces the list, or is added before (newer
 * items) or after (older items) it.
 */
public enum NewArticlesPosition {
    Normal, Before, After
}
