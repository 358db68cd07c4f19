package com.renveren.msg.config;

/**
 * Values used until the remote config has been fetched, or when it lacks a key. Numbers are kept
 * as numeric strings because callers pass them to Integer.valueOf. Ad unit ids are empty, so no
 * ad is loaded before the config names one.
 */
public class DefaultValues {
    /** Callback request-code offset handed to FacebookSdk.sdkInitialize; it must not be negative. */
    public static int facebookSdkValue = 0;

    /** Interstitial sources by index, as named in AdDispatcher. */
    public static String interstitialOrder = "AdCacheManager,InterstitialCache";
    /** Native sources by index, as named in AdDispatcher. */
    public static String nativeOrder = "NativeAdCache,NativeAdCache2";

    /** "0" turns the switch off. */
    public static String switchOn = "1";
    public static String unitId = "";
    public static String cacheLimit = "2";
    /** Index into the interstitial order for screens that take it from the config. */
    public static String orderIndex = "1";
    /** Seconds that must pass after a shown ad before the next one. */
    public static String showInterval = "0";
    public static String refererId = "0";
}
