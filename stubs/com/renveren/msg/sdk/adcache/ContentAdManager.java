// Stand-in for the content ad-network manager, which is not rebuilt: no ad service is contacted;
// show() puts the cached plain view, if any, into the container.
package com.renveren.msg.sdk.adcache;

import android.content.Context;
import android.widget.RelativeLayout;

public class ContentAdManager extends ViewAdManager {

    private static ContentAdManager instance = null;

    private ContentAdManager() {
    }

    public static ContentAdManager getInstance() {
        if (instance == null) {
            instance = new ContentAdManager();
        }
        return instance;
    }

    public void show(Context context, RelativeLayout container, int index, String label) {
        showIn(container);
    }
}
