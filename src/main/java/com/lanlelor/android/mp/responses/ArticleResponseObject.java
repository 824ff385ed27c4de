package com.lanlelor.android.mp.responses;

import java.util.List;

/**
 * The articles of a listing as loaded so far: HasMoreItems is 1 while older articles remain on
 * the server, and lastItemId is the id to load them from.
 */
public class ArticleResponseObject {
    public int HasMoreItems;
    public List<MpArticle> list;
    public int lastItemId;
}
