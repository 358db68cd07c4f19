package com.renveren.msg.adcache;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.renveren.msg.config.RemoteConfig;

/**
 * Entry point of the screens' ad requests. The remote config orders the sources in comma lists;
 * a request names an index into that list, and the source there shows what it has cached, hands
 * on to the next index when it has nothing, and is then asked to refill.
 */
public class AdDispatcher {
    private static AdDispatcher instance = null;

    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    private static String sourceAt(String order, int index) {
        String[] sources = order.split(",");
        return index >= 0 && index < sources.length ? sources[index].trim() : "";
    }

    /** Shows an interstitial from the source at index of the interstitial order. */
    public void showAd(Context context, int index, String label) {
        String source = sourceAt(RemoteConfig.loadInterstitialOrderFlag(context), index);
        if ("AdCacheManager".equals(source)) {
            AdCacheManager.getInstance().showAd(context, index, label);
        } else if ("InterstitialCache".equals(source)) {
            InterstitialCache.getInstance().showAd(context, index, label);
        }
        preloadAds(context, index, label);
    }

    /** Loads interstitials into the source at index of the interstitial order. */
    public void preloadAds(Context context, int index, String label) {
        String source = sourceAt(RemoteConfig.loadInterstitialOrderFlag(context), index);
        if ("AdCacheManager".equals(source)) {
            AdCacheManager.getInstance().loadEcpmAd(context);
            AdCacheManager.getInstance().loadAdxAd(context);
        } else if ("InterstitialCache".equals(source)) {
            InterstitialCache.getInstance().preloadEcpmAd(context);
            InterstitialCache.getInstance().preloadMatchAd(context);
        }
    }

    /** Puts a native ad from the source at index of the native order into container. */
    public void showAd(Context context, RelativeLayout container, int index, String label) {
        String source = sourceAt(RemoteConfig.getAdTypeOrder(context), index);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if ("NativeAdCache".equals(source)) {
            NativeAdCache.getInstance().showAd(context, container, index, label, activity);
            NativeAdCache.getInstance().loadEcpmAds(context);
            NativeAdCache.getInstance().loadMatchAds(context);
        } else if ("NativeAdCache2".equals(source)) {
            NativeAdCache2.getInstance().showNativeAd(context, container, index, label, activity);
            NativeAdCache2.getInstance().preloadNativeAd(context);
        }
    }
}
