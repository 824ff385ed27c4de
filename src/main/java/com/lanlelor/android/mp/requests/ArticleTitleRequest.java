package com.lanlelor.android.mp.requests;

/**
 * Asks for a page of a category's articles: the newest page (IsLoadMore 0, StartingItemId 0),
 * the articles newer than StartingItemId (IsLoadMore 0), or the older ones from StartingItemId
 * on (IsLoadMore 1); SearchText, when not empty, keeps only the articles that contain it.
 */
public class ArticleTitleRequest {
    public int FormId;
    public String GUID;
    public String SearchText;
    public int IsLoadMore;
    public int LastItemId;
    public int StartingItemId;
    public int LanguageId;
}
