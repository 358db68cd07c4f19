// Stand-in for the banner ad-network manager, which is not rebuilt: no ad service is contacted;
// show() puts the cached plain view, if any, into the container.
package com.renveren.msg.sdk.adcache;

import android.content.Context;
import android.widget.RelativeLayout;

public class BannerAdManager extends ViewAdManager {

    private static BannerAdManager instance = null;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void show(Context context, RelativeLayout container, String label) {
        showIn(container);
    }
}
