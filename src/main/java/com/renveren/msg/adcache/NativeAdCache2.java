/*
 * Preloads native express ad views into an in-memory pool and places one inside a caller's
 * container on request. preloadNativeAd sizes a view from the screen width, requests it at most
 * once per 12 seconds and, when it loads, inserts it at the front of ecpmCache. showNativeAd drops
 * entries older than 30 minutes or already shown. It then moves the first ecpm view, or else the
 * first matchCache view, into an inflated frame inside the container and removes that entry from
 * its pool. When the remote switch is off or both pools are empty, it forwards the request to the
 * next source in the native order through AdDispatcher.
 */
package com.renveren.msg.adcache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.renveren.msg.R;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.ads.model.CachedNativeAd;
import com.renveren.msg.result.ResultActivity;
import com.renveren.msg.config.Crypto;
import com.renveren.msg.config.RemoteConfig;
import com.renveren.msg.host.HostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告缓存类
 */
public class NativeAdCache2 {
    /**
     * Single shared instance returned by getInstance, so the pools persist across screens.
     */
    private static NativeAdCache2 instance = null;
    /**
     * 点击概率高的原生广告集合
     */
    public List<CachedNativeAd> matchCache = new ArrayList<CachedNativeAd>();
    /**
     * ecpm高的原生
     */
    public List<CachedNativeAd> ecpmCache = new ArrayList<CachedNativeAd>();
    /**
     * The view most recently placed by showNativeAd; each placement overwrites it.
     */
    private NativeExpressAdView currentAdView;
    /**
     * Controller of the view most recently built by preloadNativeAd; each preload replaces it.
     */
    private VideoController videoController;
    /**
     * Holds the first_start preferences used for the preload timestamp.
     */
    SharedPreferences prefs;


    public static NativeAdCache2 getInstance() {
        if (instance == null) {
            instance = new NativeAdCache2();
        }
        return instance;
    }

    //过滤过期的广告
    private List<CachedNativeAd> filterExpired(List<CachedNativeAd> list) {
        // Returns null or empty input as is; otherwise returns a new list keeping entries loaded
        // within 30 minutes of now, in either direction because of Math.abs.
        List<CachedNativeAd> remaining = null;
        if (list != null && list.size() > 0) {
            remaining = new ArrayList<CachedNativeAd>();
            for (CachedNativeAd cAd : list) {
                long interval = System.currentTimeMillis() - cAd.getLoadTime();
                if (Math.abs(interval) <= 30 * 60 * 1000) {
                    remaining.add(cAd);
                }
            }
            list = remaining;
        }

        return list;
    }

    //过滤已经展示过的广告
    private List<CachedNativeAd> filterUnused(List<CachedNativeAd> list) {
        // Copies only the entries not marked shown; the result may be a new list, so callers
        // assign it back to the field.
        List<CachedNativeAd> result = null;
        if (list != null && list.size() > 0) {
            result = new ArrayList<CachedNativeAd>();
            for (CachedNativeAd cAd : list) {
                if (!cAd.isShown()) {
                    result.add(cAd);
                }
            }
            list = result;
        }
        return list;
    }



    /**
     * Builds and requests one NativeExpressAdView for the ad unit id from RemoteConfig; nothing is
     * stored until onAdLoaded runs.
     */
    public void preloadNativeAd(final Context context){
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        long lastLoadTime = prefs.getLong("loadadtime_admobnative_ecpm", 0L);
        // The time is saved only after the 12 second check, so a skipped call does not push the
        // next allowed load back.
        if (System.currentTimeMillis() - lastLoadTime < 12 * 1000) {
            return;
        }
        // Saved before the unit id and pool-size checks, so a call that returns early there still
        // counts as a request for the 12 second window.
        prefs.edit().putLong("loadadtime_admobnative_ecpm", System.currentTimeMillis()).commit();

        final String admobNativeFlag = RemoteConfig.loadAdmobNativeFlag(context);
        // Integer.valueOf throws NumberFormatException if the cache limit is not numeric.
        if (TextUtils.isEmpty(admobNativeFlag) || ecpmCache.size() >= Integer.valueOf(RemoteConfig.getAdmobNativeCacheLimit())) {
            return;
        }
        Log.v("ad_native_admob_ecpm", "adx原生开始缓存 " + ecpmCache.size());
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Width in dp from Crypto.pxToDp, less 40 for the frame border, clamped to 280..1200: a
        // 360 dp screen gives 320, and a 300 dp screen gives 260, which is raised to 280.
        int width = Crypto.pxToDp(context, metrics.widthPixels, 0);
        width = width - 40; //预留div边框
        if (width < 280) {
            width = 280;
        } else if (width > 1200) {
            width = 1200;
        }

        int height = 0;
        // Height follows a 159:320 ratio less 20, using integer division, and is clamped to
        // 250..1200: width 320 gives 159 - 20 = 139, raised to 250; width 960 gives 477 - 20 =
        // 457.
        height = 159 * width / 320;
        height = height - 20;
        if (height < 250) {
            height = 250;
        } else if (height > 1200) {
            height = 1200;
        }
        AdSize adSize = new AdSize(width, height);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(admobNativeFlag);
        adView.setAdSize(adSize);
        // Video creatives start muted.
        adView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());
        videoController = adView.getVideoController();
        // The end-of-video callback only calls the superclass.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        Log.v("all_sdk", "adx原生广告start");

        // No failure callback is overridden, so a failed load leaves the pool unchanged.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("ad_native_admob_ecpm", "adx原生缓存成功");

                Log.v("load_adm_native_e", "success");


                CachedNativeAd cAd = new CachedNativeAd();
                cAd.setAdView(adView);
                cAd.setShown(false);
                cAd.setLoadTime(System.currentTimeMillis());
                // Inserted at index 0, so showNativeAd, which takes the first entry, serves the
                // newest view first.
                ecpmCache.add(0, cAd);
                ecpmCache = filterExpired(ecpmCache);
                ecpmCache = filterUnused(ecpmCache);
            }
        });
        adView.loadAd(adRequest);
    }


    /**
     * index is this source's position in the comma-separated native order list; activity is used
     * only by the close handler for the booster label.
     */
    public void showNativeAd(final Context context,final RelativeLayout container, final int index, final String adLabel, final Activity activity){
        // A disallowed state or a null container returns without falling back to another source.
        if (!Crypto.isAdAllowed(context)) return;
        if (container == null) return;
        // The native switch; "0" skips straight to the next native source.
        if ("0".equals(RemoteConfig.getAdxSwitch(context))) {
            String nativeOrder = RemoteConfig.getAdTypeOrder(context);
            String[] array = nativeOrder.split(",");
            if(index < array.length - 1) {
                AdDispatcher.getInstance().showAd(context,container,index + 1, adLabel);
            }
        }else{
            // The container stays hidden until an ad is found; if neither pool has one, it stays
            // hidden here and the next source handles the display.
            container.setVisibility(View.GONE);
            // attachToRoot is false; adLayout is added to container manually further down.
            final FrameLayout adLayout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adx_native_view, container, false);
            // Both pools are pruned before choosing, so the placed view is unshown and at most 30
            // minutes old; the ecpm pool is tried first.
            ecpmCache = filterExpired(ecpmCache);
            ecpmCache = filterUnused(ecpmCache);
            matchCache = filterExpired(matchCache);
            matchCache = filterUnused(matchCache);
            if (ecpmCache != null && ecpmCache.size() > 0 && ecpmCache.get(0) != null) {
                container.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                currentAdView = ecpmCache.get(0).getAdView();
                // Replaces the listener set at preload; only onAdClosed does any work.
                currentAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        //关闭原生广告
                        if(AdEventLabels.boosterLabel.equals(adLabel) && activity instanceof HostActivity){
                            activity.startActivity(new Intent(activity, ResultActivity.class));
                            activity.finish();
                            AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.boosterLabel);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });

                // A view can have only one parent, and addView throws IllegalStateException if it
                // already has one, so the view is detached from any earlier frame first;
                // removeAllViews clears that whole parent.
                ViewGroup parent = (ViewGroup) currentAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adLayout.addView(currentAdView);
                container.removeAllViews();
                // The container is emptied first, so only the new frame remains in it.
                container.addView(adLayout);
                // The shown view leaves the pool, so a later call cannot place it again.
                ecpmCache.get(0).setShown(true);
                ecpmCache.remove(0);

                // show_native_ad_time in the native_ad file records when a native ad was last
                // displayed.
                SharedPreferences sp = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("show_native_ad_time", System.currentTimeMillis());
                editor.apply();

            }else if(matchCache != null && matchCache.size() > 0 && matchCache.get(0) != null){
                container.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                currentAdView = matchCache.get(0).getAdView();
                currentAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        //关闭原生广告
                        if(AdEventLabels.boosterLabel.equals(adLabel) && activity instanceof HostActivity){
                            activity.startActivity(new Intent(activity, ResultActivity.class));
                            activity.finish();
                            AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.boosterLabel);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                ViewGroup parent = (ViewGroup) currentAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adLayout.addView(currentAdView);
                container.removeAllViews();
                container.addView(adLayout);
                matchCache.get(0).setShown(true);
                matchCache.remove(0);

                SharedPreferences sp = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("show_native_ad_time", System.currentTimeMillis());
                editor.apply();

            }else{
                // Starts an ecpmCache refill, subject to the 12 second throttle, before handing
                // off.
                preloadNativeAd(context);
                // With the order "a,b,c", index 0 or 1 forwards to the next index; index 2 is the
                // last source and ends the chain.
                String nativeOrder = RemoteConfig.getAdTypeOrder(context);
                String[] array = nativeOrder.split(",");
                if(index < array.length - 1) {
                    AdDispatcher.getInstance().showAd(context,container,index + 1, adLabel);
                }
            }
        }
    }

    /**
     * Prunes both pools before counting, so the sum covers only unshown views loaded within the
     * last 30 minutes.
     */
    public int getCachedCount(){
        matchCache = filterExpired(matchCache);
        matchCache = filterUnused(matchCache);
        ecpmCache = filterExpired(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);
        return matchCache.size()+ecpmCache.size();
    }
}
