// Stand-in for the interstitial ad-network manager, which is not rebuilt: no ad service is
// contacted; it only has the base init/load/cache behaviour.
package com.renveren.msg.sdk.adcache;

public class InterstitialAdManager extends ViewAdManager {

    private static InterstitialAdManager instance = null;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }
}
