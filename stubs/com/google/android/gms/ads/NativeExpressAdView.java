// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: no ad network is contacted;
// it is a plain light-grey box of the ad's size whose loadAd() reports success at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {

    private AdListener adListener;
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
