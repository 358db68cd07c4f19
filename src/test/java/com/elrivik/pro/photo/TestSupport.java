package com.elrivik.pro.photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.elrivik.pro.photo.wallpagerdate.RequestThread;
import com.renveren.msg.StickersApplication;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the main looper, the stored remote config and the ad singletons. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the start-up fetch of config and city to end (a config server may answer), then forgets it. */
    public static void emptyConfig() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestThread) {
                thread.join(20000);
            }
        }
        idle();
        StickersApplication.appContext.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Stores remote config values as the fetch does: key, value, key, value... */
    public static void config(String... keyValues) {
        SharedPreferences.Editor editor = StickersApplication.appContext
                .getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    /** A config that names a unit for every ad source, as stubs/config/config.json does. */
    public static void adsConfig() {
        config("adx_match_inter_unit", "am", "adx_ecpm_inter_unit", "ae",
                "admob_match_inter_unit", "im", "admob_ecpm_inter_unit", "ie",
                "adx_match_native_unit", "nm", "adx_ecpm_native_unit", "ne", "admob_native_unit", "n2");
    }

    /** Forgets the stored time of the last load under key, as if 12 s had passed. */
    public static void forgetLoad(String key) {
        StickersApplication.appContext.getSharedPreferences("first_start", Context.MODE_PRIVATE)
                .edit().remove(key).commit();
    }

    /** The ad singletons outlive a test in Robolectric's sandbox: start each test with new ones. */
    public static void resetAds() throws Exception {
        String[] classes = {"com.renveren.msg.adcache.AdCacheManager", "com.renveren.msg.adcache.InterstitialCache",
                "com.renveren.msg.adcache.NativeAdCache", "com.renveren.msg.adcache.NativeAdCache2",
                "com.renveren.msg.sdk.adcache.BannerAdManager", "com.renveren.msg.sdk.adcache.ContentAdManager",
                "com.renveren.msg.sdk.adcache.InterstitialAdManager"};
        for (String name : classes) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
