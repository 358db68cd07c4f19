package com.renveren.msg.config;

import android.content.Context;

import com.elrivik.pro.photo.TestSupport;
import com.renveren.msg.StickersApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The application fetches the config and the city from the stand-in server in stubs/config. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static HttpServer server;

    @BeforeClass
    public static void serveStubs() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        } catch (BindException e) {
            // When the port is taken, server stays null, so stop skips it and the test uses
            // whatever already listens there.
            return; // the README's server for stubs/config is already listening
        }
        server.createContext("/", exchange -> {
            // The URI path is resolved under stubs/config, so a request for /a/b.json reads
            // stubs/config/a/b.json.
            File file = new File("stubs/config", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer that no body follows, both for a missing file (404)
            // and for an empty file (200).
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theApplicationStoresWhatTheServerSends() throws Exception {
        Context app = StickersApplication.appContext;
        // Polls at most 200 times, 25 ms apart, so there are about 5 seconds of sleeping. It stops
        // early once a city id is set and the referer id is no longer "0". The assertions run
        // either way.
        for (int i = 0; i < 200 && (RemoteConfig.getCityId() == null || "0".equals(RemoteConfig.getRefererId())); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertEquals("1", RemoteConfig.getCityId());
        assertEquals("7", RemoteConfig.getRefererId());
        assertEquals("1", RemoteConfig.loadFacebookInterstitialFlag(app));
        assertEquals("adx-ecpm-native", RemoteConfig.getEcpmNativeUnitId(app));
        assertEquals("NativeAdCache,NativeAdCache2", RemoteConfig.getAdTypeOrder(app));
        assertEquals("2", RemoteConfig.getAdmobEcpmCacheLimit());
    }
}
