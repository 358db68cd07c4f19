package com.renveren.msg.ads.model;

import com.google.android.gms.ads.InterstitialAd;

/** A loaded interstitial with its load time and whether it has been shown. */
public class AdRecord {
    private InterstitialAd ad;
    private long loadTime;
    private boolean shown;

    public InterstitialAd getAd() {
        return ad;
    }

    public void setAd(InterstitialAd ad) {
        this.ad = ad;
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
