/*
 * Runs MYImageView under Robolectric against a local HTTP server to check that an image is fetched
 * over the network once and then served from the memory cache and the disk folder, and that a
 * failed download still reaches the listener. setUp encodes a small red PNG, serves it only at
 * /splash.png and counts every request. load builds a view, starts either a URL load or a storage
 * load, and pumps the main looper until the listener fills the shared result field. configuration
 * always turns the disk cache on and turns the memory cache on only when a cache is passed.
 */
package com.synonix.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MYImageViewTest {

    private HttpServer server;
    /**
     * Every handled request adds one, so the final count proves which loads reached the network.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String url;
    private Activity activity;

    /** The last callback: {isLoaded, isCached}, or null before it. */
    private boolean[] result;

    @Before
    public void setUp() throws Exception {
        // Width and height differ (6 and 4), so the checks on each side show the decoded image is
        // this one.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back when building url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.incrementAndGet();
                boolean found = exchange.getRequestURI().getPath().equals("/splash.png");
                // A length of -1 tells HttpServer there is no body, so a 404 sends headers only.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) out.write(bytes);
                // Closing the body ends the exchange; until then the client keeps waiting for the
                // response.
                out.close();
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MYImageView load(MyImageViewConfiguration configuration, String imageUrl) throws InterruptedException {
        MYImageView view = new MYImageView(activity);
        view.setImageConfiguration(configuration);
        view.setImageLoadedIntoViewListener(new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object object, boolean isLoaded, boolean isCached) {
                result = new boolean[] {isLoaded, isCached};
            }
        });
        // Cleared before the load starts, so the loop below waits for this load's callback and not
        // the previous one.
        result = null;
        // A null URL means the image is read from the disk folder instead of downloaded.
        if (imageUrl != null) view.setImageUrl(imageUrl); else view.loadImageFromStorage();
        // Waits up to 250 × 20 ms, about 5 s, idling the main looper each pass so callbacks posted
        // there run; if none arrives, result stays null and the caller's result[0] throws.
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private MyImageViewConfiguration configuration(LruImageCache memoryCache) {
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewstemplate";
        // The memory cache is keyed by this identifier, as the first test's lookup of "splash"
        // shows.
        configuration.identifier = "splash";
        configuration.isDiskCacheEnabled = true;
        configuration.isMemoryCacheEnabled = memoryCache != null;
        configuration.memoryCache = memoryCache;
        return configuration;
    }

    @Test
    public void downloadsOnceThenServesFromMemoryAndDisk() throws Exception {
        LruImageCache memoryCache = new LruImageCache(1024);
        MYImageView view = load(configuration(memoryCache), url + "splash.png");
        assertTrue(result[0]);
        // The first load has to come from the network, so it is loaded but not cached.
        assertFalse(result[1]);
        assertEquals(6, view.getImageBitmap().getWidth());
        assertEquals(view.getImageBitmap(), memoryCache.getBitmapFromMemCache("splash"));

        // Same memory cache as before, so this load is expected to report cached.
        view = load(configuration(memoryCache), url + "splash.png");
        assertTrue(result[0] && result[1]);
        assertTrue(view.getImageBitmap() != null);

        // The disk folder alone, as the splash screen uses it.
        view = new MYImageView(activity);
        view.setImageConfiguration(configuration(null));
        // The file the first load wrote is found through the disk configuration alone.
        assertTrue(view.checkIfImageExistsInCache());
        view = load(configuration(null), null);
        assertTrue(result[0] && result[1]);
        assertEquals(4, view.getImageBitmap().getHeight());
        // Three loads and one request: only the first reached the server.
        assertEquals(1, requests.get());

        StorageManager.deleteDirectory(activity, "mpnewstemplate");
        assertFalse(view.checkIfImageExistsInCache());
    }

    @Test
    public void aFailedDownloadStillCallsTheListener() throws Exception {
        // The server answers 404 for this path, so nothing is decoded or written to disk, yet the
        // listener still fires with isLoaded false.
        MYImageView view = load(configuration(null), url + "missing.png");
        assertFalse(result[0]);
        assertEquals(null, view.getImageBitmap());
        assertFalse(view.checkIfImageExistsInCache());
    }
}
