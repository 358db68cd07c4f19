package com.renveren.msg.ads.model;

import com.google.android.gms.ads.NativeExpressAdView;

/** A loaded native ad view with its load time and whether it has been shown. */
public class CachedNativeAd {
    private NativeExpressAdView adView;
    private long loadTime;
    private boolean shown;

    public NativeExpressAdView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
