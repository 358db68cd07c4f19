/*
 * Robolectric tests for WallpaperActivity and the wallpagerdate helpers: HttpHelper,
 * RequestThread, TaskExecutor and CryptoUtil. The network helpers are run against a local
 * HttpServer that is started before each test and stopped after it. Its /echo path replies
 * "<method> <query> <body>", so a response shows what was actually sent, and /empty replies 200
 * with no body.
 */
package com.elrivik.pro.photo.wallpagerdate;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.TestSupport;
import com.renveren.msg.adcache.InterstitialCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallpaper screens, and the HTTP, thread, task and crypto helpers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndHelpersTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        // Binding to port 0 lets the system choose a free port; base is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // Reads the request body until read returns 0 or -1; a GET leaves it empty, which
            // produces the trailing space in the echo.
            for (int n; (n = in.read(buffer)) > 0; ) {
                posted.write(buffer, 0, n);
            }
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + posted).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/empty", exchange -> {
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once (delay 0) so the next test's server starts without waiting.
        server.stop(0);
    }

    @Test
    public void wallpaperGridShowsTitledImagesAndLeavesWithAnInterstitial() {
        TestSupport.adsConfig();
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.wallpaper_grid);
        assertTrue(grid.getAdapter() instanceof ImageAdapter);
        // The grid must use ImageAdapter with 4 wallpapers; the first title is "Sunrise".
        assertEquals(4, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Sunrise", ((TextView) first.findViewById(R.id.textview_list)).getText().toString());
        // An interstitial is cached just before back, and a non-zero show_time afterwards proves
        // it was shown as the activity finished.
        InterstitialCache.getInstance().preloadMatchAd(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue("an interstitial was shown on the way out",
                activity.getSharedPreferences("interstitialAd", 0).getLong("show_time", 0) > 0);
    }

    @Test
    public void httpHelperReturnsTheBodyOrAnErrorStartingWithMinus() {
        HttpHelper http = new HttpHelper();
        // Example: get(base + "/echo", "?q=1") yields "GET q=1 ": the query arrives as "q=1" and
        // the empty body leaves a trailing space. A POST has no query, so the echo reads "null".
        assertEquals("GET q=1 ", http.get(base + "/echo", "?q=1"));
        assertEquals("POST null {\"a\":1}", http.post(base + "/echo", "{\"a\":1}"));
        // An unknown path (HttpServer answers it with 404) and a URL with no scheme both yield a
        // string starting with "-" instead of throwing.
        assertTrue(http.get(base + "/missing", "").startsWith("-"));
        assertTrue(http.post(base + "/missing", "").startsWith("-"));
        assertTrue(http.get("no-scheme", "").startsWith("-"));
    }

    @Test
    public void requestThreadAnswersOnTheMainThread() throws Exception {
        final List<String> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks assert that they run on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add("ok " + result);
            }

            @Override
            public void onError(String errorCode) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add("error " + errorCode);
            }
        };
        Thread get = new RequestThread(base + "/echo", "?x=2", 1, callback);
        Thread post = new RequestThread(base + "/missing", "{}", 2, callback);
        Thread empty = new RequestThread(base + "/empty", "", 1, callback);
        get.start();
        post.start();
        empty.start();
        get.join(5000);
        post.join(5000);
        empty.join(5000);
        // After all three threads have ended, no callback has run yet; they run only once the main
        // looper is idled.
        assertTrue(answers.isEmpty());
        TestSupport.idle();
        assertEquals(3, answers.size());
        // Argument 1 sends a GET, as the echo "GET x=2 " shows; an empty body still counts as
        // success and arrives as "ok ".
        assertTrue(answers.contains("ok GET x=2 "));
        assertTrue("an empty body is a success", answers.contains("ok "));
        int errors = 0;
        for (String answer : answers) {
            // The failed /missing request is the only error, and its code reaches onError without
            // HttpHelper's leading "-".
            assertFalse(answer.startsWith("error -"));
            errors += answer.startsWith("error ") ? 1 : 0;
        }
        assertEquals(1, errors);
    }

    @Test
    public void taskExecutorRunsANamedTaskOnceOnThePoolItIsGiven() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger runs = new AtomicInteger();
        // A pool of size 1 runs its tasks one at a time.
        TaskExecutor executor = new TaskExecutor(1);
        Thread blocking = new Thread() {
            @Override
            public void run() {
                runs.incrementAndGet();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        final CountDownLatch second = new CountDownLatch(1);
        executor.execute(blocking, "first");
        // The same task under the same name "first" is submitted twice, yet runs only once (runs
        // is 1 at the end).
        executor.execute(blocking, "first");
        executor.execute(new Thread() {
            @Override
            public void run() {
                second.countDown();
            }
        }, "second");
        // While "first" blocks on release, "second" cannot start within 300 ms; it completes only
        // after release is counted down.
        assertFalse("one thread: the second task waits for the first", second.await(300, TimeUnit.MILLISECONDS));
        release.countDown();
        assertTrue(second.await(5, TimeUnit.SECONDS));
        assertEquals(1, runs.get());
    }

    @Test
    public void cryptoUtilDecryptsDesHexAndDecodesBase64() throws Exception {
        // Builds the input with the JDK's DES cipher and writes each byte as two lowercase hex
        // digits; CryptoUtil.decrypt must reverse this with the same key.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("k3y-0ne!".getBytes(), "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("hello stickers".getBytes())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("hello stickers", CryptoUtil.decrypt("k3y-0ne!", hex.toString()));
        assertEquals("hello", CryptoUtil.base64Decode("aGVsbG8="));
    }
}
