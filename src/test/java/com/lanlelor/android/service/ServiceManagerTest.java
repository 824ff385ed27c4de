package com.lanlelor.android.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void anUploadReportsItsProgressToTheEnd() throws Exception {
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
        waitFor(ref);
        assertEquals(100, lastProgress[0], 0.01);
    }

    @Test
    public void withoutConnectionARequestIsNotSentAndAnswers124() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicReference<ResponseData> reply = new AtomicReference<>();
        new ServiceManager(activity, true).getShortURL("{\"URL\":\"https://news.example/article/101\"}", args -> reply.set((ResponseData) args[0]));
        waitFor(reply);
        assertEquals(ServiceManager.NO_INTERNET, reply.get().responseCode);
    }
}
