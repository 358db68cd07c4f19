package com.renveren.msg.config;

import android.content.Context;

/**
 * Ad gates and a unit helper. The gates compare the last show time that the caches store with
 * the interval from the remote config (seconds).
 */
public class Crypto {

    /** False within the configured interval after the last interstitial was shown. */
    public static boolean isAdAllowed(Context context) {
        return passed(context, "interstitialAd", "show_time", "interstitial_interval");
    }

    /** False within the configured interval after the last native ad was shown. */
    public static boolean isAdEnabled(Context context) {
        return passed(context, "native_ad", "show_native_ad_time", "native_interval");
    }

    private static boolean passed(Context context, String prefs, String timeKey, String intervalKey) {
        long shown = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getLong(timeKey, 0L);
        long interval = Long.parseLong(RemoteConfig.get(context, intervalKey, DefaultValues.showInterval));
        return System.currentTimeMillis() - shown >= interval * 1000;
    }

    /** Pixels to density-independent pixels, rounded, plus offset. */
    public static int pxToDp(Context context, int px, int offset) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f) + offset;
    }
}
