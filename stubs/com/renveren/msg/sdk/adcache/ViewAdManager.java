// Stand-in for the ad-network managers' common base, which is not rebuilt: no ad service is
// contacted; "loading" makes one plain coloured view that is cached until it is shown.
package com.renveren.msg.sdk.adcache;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

abstract class ViewAdManager {

    private static final int AD_HEIGHT_DP = 50;

    private View cachedView;

    public void init(Context context) {
    }

    public void load(Context context) {
        if (cachedView != null) {
            return;
        }
        View view = new View(context);
        view.setBackgroundColor(0xFFDDDDDD);
        cachedView = view;
    }

    public int getCachedCount() {
        return cachedView == null ? 0 : 1;
    }

    void showIn(RelativeLayout container) {
        if (cachedView == null) {
            return;
        }
        View view = cachedView;
        cachedView = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        float density = container.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AD_HEIGHT_DP * density));
        container.removeAllViews();
        container.addView(view, params);
        container.setVisibility(View.VISIBLE);
    }
}
