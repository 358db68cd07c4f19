/*
 * Fetches two JSON documents on a background RequestThread and copies every key into one
 * preferences file as text. Typed getters then read single keys, each with its own default. A
 * fetch only adds or overwrites keys and never deletes them, so a value persists until a later
 * body replaces it. A failed or malformed fetch leaves all earlier values in place.
 */
package com.renveren.msg.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renveren.msg.R;
import com.renveren.msg.StickersApplication;
import com.elrivik.pro.photo.wallpagerdate.RequestThread;
import com.elrivik.pro.photo.wallpagerdate.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Remote settings of the ad module. The config and the city are fetched as JSON objects, and each
 * key is stored as text in the "remote_config" preferences. The getters read those values and
 * fall back to DefaultValues. Getters without a Context read through StickersApplication.appContext.
 */
public class RemoteConfig {
    /**
     * File name shared with Crypto through get(Context, ...) and written directly by the test
     * helpers.
     */
    static final String PREFS = "remote_config";

    public static void fetchRemoteConfig(Context context) {
        fetch(context, context.getString(R.string.config_url));
    }

    public static void fetchLocalCity(Context context) {
        fetch(context, context.getString(R.string.city_url));
    }

    /**
     * The RequestThread runs the request; success hands the body to store, and an error only logs
     * the URL and code.
     */
    private static void fetch(final Context context, final String url) {
        new RequestThread(url, "", 1, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                store(context, result);
            }

            @Override
            public void onError(String errorCode) {
                Log.w("RemoteConfig", url + ": " + errorCode);
            }
        }).start();
    }

    /** Stores every key of a JSON object as text; a body that is not a JSON object changes nothing. */
    static void store(Context context, String json) {
        try {
            // A body that is not an object throws here, before any editor exists.
            JSONObject object = new JSONObject(json);
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns any value into text, so {"interstitial_interval": 30} is stored
                // as "30", which Crypto's Long.parseLong reads back.
                editor.putString(key, object.getString(key));
            }
            // apply updates the in-memory values at once and writes the file later; one apply
            // keeps all keys of one body together.
            editor.apply();
        } catch (JSONException e) {
            Log.w("RemoteConfig", "not a config: " + json);
        }
    }

    /**
     * Package-private so Crypto reads the same file; the default is returned only when the key is
     * absent, not when its stored value is empty.
     */
    static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    private static String get(String key, String defaultValue) {
        return get(StickersApplication.appContext, key, defaultValue);
    }

    /** Null until the city has been fetched. */
    public static String getCityId() {
        return get("city_id", null);
    }

    public static String getRefererId() {
        return get("referer_id", DefaultValues.refererId);
    }

    /** Interstitial index for the free-app entry. */
    public static String getFreeAppAdIndex() {
        // Stored under "schedule_id"; the text is an index into the interstitial order, so the
        // default "1" selects InterstitialCache from "AdCacheManager,InterstitialCache".
        return get("schedule_id", DefaultValues.orderIndex);
    }

    /** Interstitial index for leaving the about screen. */
    public static String getAboutOutAdIndex() {
        return get("poll_interval", DefaultValues.orderIndex);
    }

    /** Interstitial index for leaving the web screen. */
    public static String getWebOutAdIndex() {
        return get("cache_ttl", DefaultValues.orderIndex);
    }

    /** Null unless the config sets it; "1" prepares the interstitial manager on the main screen. */
    public static String loadFacebookInterstitialFlag(Context context) {
        // Default null, unlike the switches below, which default to "1".
        return get(context, "facebook_interstitial", null);
    }

    public static String loadInterstitialOrderFlag(Context context) {
        // Comma list split by AdDispatcher; "InterstitialCache,AdCacheManager" would make index 0
        // pick InterstitialCache.
        return get(context, "interstitial_order", DefaultValues.interstitialOrder);
    }

    public static String loadAdxInterstitialFlag(Context context) {
        return get(context, "adx_interstitial", DefaultValues.switchOn);
    }

    public static String loadAdxMatchFlag(Context context) {
        // The default unit id is empty, so no unit is named until the config stores this key.
        return get(context, "adx_match_inter_unit", DefaultValues.unitId);
    }

    public static String loadAdxEcpmFlag(Context context) {
        return get(context, "adx_ecpm_inter_unit", DefaultValues.unitId);
    }

    public static String getAdxMatchCacheLimit() {
        // Cache limits are numeric strings, default "2".
        return get("adx_match_inter_limit", DefaultValues.cacheLimit);
    }

    public static String getAdxEcpmCacheLimit() {
        return get("adx_ecpm_inter_limit", DefaultValues.cacheLimit);
    }

    public static String loadAdmobMatchFlag(Context context) {
        return get(context, "admob_match_inter_unit", DefaultValues.unitId);
    }

    public static String loadAdmobEcpmFlag(Context context) {
        return get(context, "admob_ecpm_inter_unit", DefaultValues.unitId);
    }

    public static String getAdmobMatchCacheLimit() {
        return get("admob_match_inter_limit", DefaultValues.cacheLimit);
    }

    public static String getAdmobEcpmCacheLimit() {
        return get("admob_ecpm_inter_limit", DefaultValues.cacheLimit);
    }

    public static String getAdTypeOrder(Context context) {
        // Native counterpart of the interstitial order, default "NativeAdCache,NativeAdCache2".
        return get(context, "native_order", DefaultValues.nativeOrder);
    }

    public static String getAdxSwitch(Context context) {
        return get(context, "adx_native", DefaultValues.switchOn);
    }

    public static String getMatchNativeUnitId(Context context) {
        return get(context, "adx_match_native_unit", DefaultValues.unitId);
    }

    public static String getEcpmNativeUnitId(Context context) {
        return get(context, "adx_ecpm_native_unit", DefaultValues.unitId);
    }

    public static String getMatchNativeCacheLimit() {
        return get("adx_match_native_limit", DefaultValues.cacheLimit);
    }

    public static String getEcpmNativeCacheLimit() {
        return get("adx_ecpm_native_limit", DefaultValues.cacheLimit);
    }

    public static String loadAdmobNativeFlag(Context context) {
        return get(context, "admob_native_unit", DefaultValues.unitId);
    }

    public static String getAdmobNativeCacheLimit() {
        return get("admob_native_limit", DefaultValues.cacheLimit);
    }
}
