/*
 * Exercises the app's network service classes against the stub server and against throwaway local
 * sockets that return canned raw HTTP replies. The upload and offline tests run their work
 * asynchronously and use waitFor to pump the main looper until a callback fills an
 * AtomicReference. The handler test calls the send methods directly and reads the returned
 * ResponseData. A fresh server and a bare activity are created before each test.
 */
package com.lanlelor.android.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.lanlelor.android.qatarnews.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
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

    /**
     * Polls at most 300 times at 20 ms each, about 6 s, idling the main looper on each pass so
     * callbacks posted there can run. It returns quietly on timeout, leaving the caller's
     * assertions to fail.
     */
    private static void waitFor(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void anUploadReportsItsProgressToTheEnd() throws Exception {
        File file = new File("target/ureport-test.jpg");
        // A 100 KiB zero-filled file gives the upload a body whose progress can be reported.
        Files.write(file.toPath(), new byte[100 * 1024]);
        AtomicReference<String> ref = new AtomicReference<>();
        // A one-element array lets the anonymous callback record the latest value. The final
        // report must be 100, within 0.01.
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
        // A null active network makes the device look offline to the connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicReference<ResponseData> reply = new AtomicReference<>();
        new ServiceManager(activity, true).getShortURL("{\"URL\":\"https://news.example/article/101\"}", args -> reply.set((ResponseData) args[0]));
        waitFor(reply);
        // ServiceManager answers with NO_INTERNET in responseCode instead of sending the request;
        // the test name gives that value as 124.
        assertEquals(ServiceManager.NO_INTERNET, reply.get().responseCode);
    }

    /** Answers each request with the reply given, and hangs up. */
    private static ServerSocket rawServer(String reply) throws IOException {
        // Port 0 lets the system choose a free port, which the test reads back through
        // getLocalPort.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // The accept loop ends only on an IOException, for example when the test's
            // try-with-resources closes the server socket.
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    int length = 0;
                    for (String line; !(line = in.readLine()).isEmpty(); ) {
                        // substring(15) drops the 15 characters of "content-length:". For example,
                        // "Content-Length: 2" gives a length of 2.
                        if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    }
                    // Skips the request body before replying. skip counts characters, which equal
                    // bytes for ASCII bodies like the "{}" sent here.
                    in.skip(length);
                    socket.getOutputStream().write(reply.getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        return server;
    }

    @Test
    public void aRequestThatFailsReadsAsFailedNotAsTheHandlersEarlierAnswer() throws Exception {
        String url = activity.getString(R.string.service_url);
        String down = "http://localhost:1/";
        WCFPostHandler post = new WCFPostHandler();
        WCFGetHandler get = new WCFGetHandler();
        // These first calls through each handler succeed against the stub server. The later checks
        // can then show that a failure does not return these earlier answers.
        assertEquals(200, post.SendHttpPost("{}", url + "GetNewsCategories").responseCode);
        assertEquals(200, get.SendHttpGet("", url + "files/index.html", "key").responseCode);
        // a reply without a body has none, not the earlier one; a body cut short is a failure
        try (ServerSocket empty = rawServer("HTTP/1.1 204 No Content\r\n\r\n");
                ServerSocket cut = rawServer("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"Categories\": [")) {
            String emptyUrl = "http://localhost:" + empty.getLocalPort() + "/";
            String cutUrl = "http://localhost:" + cut.getLocalPort() + "/";
            // The same handler objects that just answered 200 are reused here, so a null output
            // shows the earlier body was not kept.
            assertNull(post.SendHttpPost("{}", emptyUrl).output);
            assertNull(get.SendHttpGet("", emptyUrl, "key").output);
            // A body shorter than its Content-Length reads as responseCode -1.
            assertEquals(-1, new WCFPostHandler().SendHttpPost("{}", cutUrl).responseCode);
            ResponseData cutGet = new WCFGetHandler().SendHttpGet("", cutUrl, "key");
            assertEquals(-1, cutGet.responseCode);
            assertNull(cutGet.output);
        }
        // Port 1 on localhost serves as an address that refuses the connection, so the handlers
        // answer -1.
        assertEquals(-1, post.SendHttpPost("{}", down).responseCode);
        assertEquals(-1, get.SendHttpGet("", down, "key").responseCode);

        UploadService upload = new UploadService();
        // A 4x4 bitmap is enough to exercise the upload path.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        upload.SendHttpPost(url + "Upload", picture);
        assertEquals(200, upload.checkStatusCode());
        // A failed upload returns null, and the status code drops to 0 instead of keeping the
        // earlier 200.
        assertNull(upload.SendHttpPost(down + "Upload", picture));
        assertEquals(0, upload.checkStatusCode());
    }
}
