package com.lanlelor.android.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private static final File STORE = new File("target/stub-store");
    private StubServer server;
    private Activity activity;
    private ServiceManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), STORE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ServiceManager(activity, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the request and returns what its callback got, checking that it ran on the main thread. */
    private static ResponseData answer(Consumer<CallBack> request) throws InterruptedException {
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        request.accept(args -> {
            assertTrue(Looper.myLooper() == getMainLooper());
            answer.set((ResponseData) args[0]);
        });
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void readsCategoriesArticlesAndPushContent() throws Exception {
        ResponseData categories = answer(manager::getCategories);
        assertEquals(200, categories.responseCode);
        assertEquals(7, new JSONObject(categories.output).getJSONArray("Categories").length());

        String search = "{\"FormId\":1,\"GUID\":\"qatar-news\",\"SearchText\":\"METRO\",\"IsLoadMore\":0,\"LastItemId\":0,\"StartingItemId\":0,\"LanguageId\":2}";
        JSONArray found = new JSONObject(answer(cb -> manager.getArticles(search, cb)).output).getJSONArray("Articles");
        assertEquals(1, found.length());
        assertEquals("New metro line opens in Doha", found.getJSONObject(0).getString("Title"));

        ResponseData push = answer(cb -> manager.getArticleDetailesCustomPush(cb, "203", null));
        assertEquals("<p>Space agency launches a weather satellite.</p>", new JSONObject(push.output).getString("Value"));
        assertEquals(404, answer(cb -> manager.getArticleDetailesCustomPush(cb, "999", null)).responseCode);
    }

    @Test
    public void shortUrlResolvesToTheArticle() throws Exception {
        String shortUrl = answer(cb -> manager.getShortURL("{\"URL\":\"https://news.example/article/101\"}", cb)).output
                .replace("\"", "").replace("\\", "");
        assertTrue(shortUrl, shortUrl.startsWith("http://localhost:8765/ns/"));

        HttpURLConnection connection = (HttpURLConnection) new URL(shortUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        assertEquals("https://news.example/article/101", connection.getHeaderField("Location"));
    }

    @Test
    public void contactFormIsStored() throws Exception {
        ResponseData reply = answer(cb -> manager.sendContactUs("{\"Name\":\"Mona\",\"Email\":\"mona@example.com\"}", cb));
        String id = reply.output.replace("\"", "");
        String stored = new String(Files.readAllBytes(new File(STORE, "news/contact-us/" + id + ".json").toPath()), "UTF-8");
        assertTrue(stored, stored.contains("mona@example.com"));
    }

    @Test
    public void uploadThenItsDetailsAreStored() throws Exception {
        File file = new File("target/ureport-test.jpg");
        Files.write(file.toPath(), new byte[100 * 1024]);
        AtomicReference<String> ref = new AtomicReference<>();
        float[] lastProgress = {0};
        new UploadTaskService(activity, file.getPath(), new CallBackWithProgress() {
            @Override
            public void run(Object... args) {
                ref.set((String) args[0]);
            }

            @Override
            public void progress(float progress) {
                lastProgress[0] = progress;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        String guidRef = ref.get().replace("\"", "");
        assertEquals(100, lastProgress[0], 0.01);
        assertEquals(100 * 1024, new File(STORE, "news/uploads/" + guidRef + ".bin").length());

        String details = new JSONObject().put("PostStringObj", "{\"FileName\":\"Mona\",\"GUIDRef\":\"" + guidRef + "\"}").toString();
        ResponseData reply = answer(cb -> manager.uploadDetails(details, cb));
        assertEquals("\"" + guidRef + "\"", reply.output);
        assertTrue(new File(STORE, "news/uploads/" + guidRef + ".json").exists());

        String unknown = new JSONObject().put("PostStringObj", "{\"GUIDRef\":\"nothing-uploaded\"}").toString();
        assertEquals("\"-1\"", answer(cb -> manager.uploadDetails(unknown, cb)).output);
    }

    @Test
    public void withoutConnectionAnswers124() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ResponseData reply = answer(cb -> manager.getShortURL("{\"URL\":\"https://news.example/article/101\"}", cb));
        assertEquals(ServiceManager.NO_INTERNET, reply.responseCode);
    }
}
