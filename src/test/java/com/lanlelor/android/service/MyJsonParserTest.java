package com.lanlelor.android.service;

import static org.junit.Assert.assertEquals;

import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.NewArticlesPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyJsonParserTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject post(String method, String json) throws Exception {
        return new JSONObject(new WCFPostHandler().SendHttpPost(json, "http://localhost:8765/" + method).output);
    }

    /** The request VideoFragment builds for the Local category. */
    private static String page(int isLoadMore, int lastItemId, int startingItemId) {
        return "{\"FormId\":1,\"GUID\":\"qatar-news\",\"SearchText\":\"\",\"IsLoadMore\":" + isLoadMore
                + ",\"LastItemId\":" + lastItemId + ",\"StartingItemId\":" + startingItemId + ",\"LanguageId\":1}";
    }

    private static List<String> ids(ArticleResponseObject response) {
        List<String> ids = new ArrayList<>();
        // the ad rows MyUtility.addAdsToArticles puts in at random places are left out
        for (MpArticle article : response.list) if (article.ContentItemId != null) ids.add(article.ContentItemId);
        return ids;
    }

    @Test
    public void categories() throws Exception {
        List<MpCategory> categories = MyJsonParser.parseCategories(post("GetNewsCategories", "{\"GUID\":\"qatar-news\"}"));
        assertEquals(7, categories.size());
        MpCategory videos = categories.get(0);
        assertEquals(4, videos.getFormId());
        assertEquals("Videos", videos.getFormName());
        assertEquals("2", videos.getFormTypeId());
        assertEquals(4, videos.getOrderNum());
        assertEquals("files/videos.png", videos.getIconPath());
    }

    @Test
    public void firstPageThenOlderPageIsAppended() throws Exception {
        ArticleResponseObject response = MyJsonParser.parseArticlesNewService(post("GetNewsArticles", page(0, 0, 0)),
                new ArticleResponseObject(), NewArticlesPosition.Normal, true);
        assertEquals("[114, 113, 112, 111, 110, 109, 108, 107, 106, 105]", ids(response).toString());
        assertEquals(1, response.HasMoreItems);
        assertEquals(105, response.lastItemId);
        assertEquals("Airport passenger numbers reach a record", response.list.get(0).Title);

        // as VideoFragment.getPreviousArticles does: drop the last row, then load from lastItemId on
        response.list.remove(response.list.size() - 1);
        response = MyJsonParser.parseArticlesNewService(post("GetNewsArticles", page(1, 0, response.lastItemId)),
                response, NewArticlesPosition.After, true);
        assertEquals("[114, 113, 112, 111, 110, 109, 108, 107, 106, 105, 104, 103, 102, 101]", ids(response).toString());
        assertEquals(0, response.HasMoreItems);
    }

    @Test
    public void newerArticlesGoOnTopAndKeepTheOlderEnd() throws Exception {
        ArticleResponseObject response = MyJsonParser.parseArticlesNewService(post("GetNewsArticles", page(1, 0, 110)),
                new ArticleResponseObject(), NewArticlesPosition.Normal, true);
        assertEquals("[110, 109, 108, 107, 106, 105, 104, 103, 102, 101]", ids(response).toString());

        response = MyJsonParser.parseArticlesNewService(post("GetNewsArticles", page(0, response.lastItemId, 110)),
                response, NewArticlesPosition.Before, true);
        assertEquals("[114, 113, 112, 111, 110, 109, 108, 107, 106, 105, 104, 103, 102, 101]", ids(response).toString());
        assertEquals(101, response.lastItemId);
        assertEquals(0, response.HasMoreItems);
    }
}
