/*
 * Keeps two pools of preloaded native express ads for one ad network slot, a "match" pool and an
 * "ecpm" pool, shared through a single lazily created instance. loadMatchAds and loadEcpmAds each
 * request one ad at a time, limited to one request per 12 seconds and to a remote size limit, and
 * add it to their pool once it loads. showAd prunes both pools, then places the first usable ad
 * into the caller's container, trying the ecpm pool first. If ads are disabled or switched off, or
 * no ad is cached, the request passes to the next ad type in the remote order.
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

public class NativeAdCache {
    /**
     * Ad view most recently placed by showAd; its listener is replaced at that point.
     */
    private NativeExpressAdView currentAdView;
    /**
     * Reassigned on every load call to the "first_start" preferences file that holds both throttle
     * timestamps.
     */
    SharedPreferences prefs;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NativeAdCache instance = null;
    /**
     * Overwritten by each load request, so it holds the controller of the latest request only.
     */
    private VideoController videoController;
    /**
     * Filled by loadMatchAds; showAd uses it only when the ecpm pool has no usable ad.
     */
    public List<CachedNativeAd> matchAds = new ArrayList<>();
    /**
     * Filled by loadEcpmAds and checked first by showAd.
     */
    public List<CachedNativeAd> ecpmAds = new ArrayList<>();

    public static NativeAdCache getInstance() {
        if (instance == null) {
            instance = new NativeAdCache();
        }
        return instance;
    }

    /**
     * 过滤掉过期的广告
     *
     * @param list
     */
    private List<CachedNativeAd> filterExpired(List<CachedNativeAd> list) {
        // A null or empty list is returned as is, so callers must not assume a fresh copy.
        if (list == null || list.size() <= 0) {
            //没有广告就直接返回
            return list;
        }
        // A new list is built instead of removing in place, so every caller must assign the result
        // back to its field.
        List<CachedNativeAd> filter = new ArrayList<>();//过滤用列表
        for (CachedNativeAd cachedAd : list) {
            //half_hour_in_millis（0.5个小时过期）
            if (Math.abs(System.currentTimeMillis() - cachedAd.getLoadTime()) <= 30*60*1000) {
                filter.add(cachedAd);
            }
        }

        return filter;
    }

    /**
     * 过滤掉已展示的广告
     *
     * @param list
     */
    private List<CachedNativeAd> filterUnshown(List<CachedNativeAd> list) {
        if (list == null || list.size() <= 0) {
            //没有广告就直接返回
            return list;
        }
        List<CachedNativeAd> filter = new ArrayList<>();//过滤用列表
        for (CachedNativeAd cachedAd : list) {
            //过滤没有展示过的广告
            if (!cachedAd.isShown()) {
                filter.add(cachedAd);
            }
        }

        return filter;
    }

    /**
     * 高匹配缓存
     * @param context
     */
    public void loadMatchAds(final Context context) {
        // The new timestamp is written only after the check, so a throttled call does not restart
        // the 12 s window. With no stored time the default 0 makes the first call pass.
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        long loadTime = prefs.getLong("loadadtime_adxnative_match", 0);
        long freshInterval = System.currentTimeMillis() - loadTime;
        // Example: a call at 20 000 ms after the stored time passes, while a call 5 000 ms after
        // it returns here without starting a request.
        if (freshInterval < 12000L) {
            //两次加载间隔不能小于12s
            return;
        }
        // commit writes synchronously and happens before the unit and limit checks. A call that
        // then finds the cache full or no unit id still starts a new 12 s window.
        prefs.edit().putLong("loadadtime_adxnative_match", System.currentTimeMillis()).commit();
        String unitId = RemoteConfig.getMatchNativeUnitId(context);
        // The limit is compared with loaded ads only. Integer.valueOf throws NumberFormatException
        // if the remote value is not a number.
        if (!TextUtils.isEmpty(unitId) && matchAds.size() < Integer.valueOf(RemoteConfig.getMatchNativeCacheLimit())) {
            Log.v("xq_mvm", "开始缓存");
            Log.v("ad_native_adx1","adx原生开始缓存 "+matchAds.size());
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Width in dp is the converted screen width minus 10, clamped to 280..1200.
            int width = (Crypto.pxToDp(context, outMetrics.widthPixels, 0)) - 10;
            if(width < 280){
                width = 280;
            }else if(width > 1200){
                width = 1200;
            }
            // Example: a width of 350 gives 350*159/320 = 173, minus 20 = 153, raised to 250. At
            // the 1200 maximum it gives 596 - 20 = 576, so the upper clamp on height is not
            // reached. Widths below 544 all end at 250.
            int height = width * 159 / 320 - 20;
            height = height<250?250:height;
            height = height>1200?1200:height;
            // The Mobile Ads SDK reads custom AdSize dimensions in dp.
            AdSize customAdSize = new AdSize(width, height);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(unitId);
            adView.setAdSize(customAdSize);
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)//静音
                    .build();
            adView.setVideoOptions(videoOptions);
            //init videoController
            videoController = adView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk", "adx原生广告start");
            // Only a successful load adds the ad to the pool. A failure is logged and nothing is
            // retried here, so the next attempt waits for another call after the throttle.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.v("load_adx_native_m", "缓存adx 点击率高的插屏广告失败：" + errorCode);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("ad_native_adx","adx原生缓存成功");
                    Log.v("load_adx_native_m", "success");
                    CachedNativeAd cachedNativeAd = new CachedNativeAd();
                    cachedNativeAd.setAdView(adView);
                    cachedNativeAd.setShown(false);
                    cachedNativeAd.setLoadTime(System.currentTimeMillis());
                    // The new ad is fresh and unshown, so it survives both filters, which also
                    // prune older entries.
                    matchAds.add(cachedNativeAd);
                    matchAds = filterExpired(matchAds);
                    matchAds = filterUnshown(matchAds);
                }
            });
            // Loading is asynchronous: the ad joins matchAds later in onAdLoaded, not before this
            // method returns.
            adView.loadAd(adRequest);
        }
    }

    /**
     * 显示广告
     * @param context
     * @param adContainer
     * @param index
     * @param label
     */
    public void showAd(final Context context,RelativeLayout adContainer,int index,String label,final Activity activity) {
        // When ads are disabled the container is left untouched and no fallback is tried.
        if (!Crypto.isAdEnabled(context)){
            return;
        }
        if (adContainer == null) {
            //没有广告容器就直接返回
            return;
        }
        // index is this handler's position in the comma-separated remote order. With three
        // entries, index 1 passes to index 2, and index 2 stops without showing anything.
        if ("0".equals(RemoteConfig.getAdxSwitch(context))) {
            //开关关闭时交给下一种广告
                String[] adTypeString = RemoteConfig.getAdTypeOrder(context).split(",");
                if (index < adTypeString.length - 1) {
                    AdDispatcher.getInstance().showAd(context, adContainer, index + 1, label);
                }
                return;
        }

        //隐藏广告容器
        adContainer.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false; the layout is added to the container explicitly once an ad is
        // chosen.
        final FrameLayout adLayout = (FrameLayout) inflater.inflate(R.layout.adx_native_view, adContainer, false);
        Log.v("ad_native_fb_1", "new_list_adx_nativeAd.size(): " + ecpmAds.size() + "  list_adx_nativeAd.size(): " + matchAds.size());
        // Both pools are pruned before choosing, so an expired or shown ad is never picked.
        ecpmAds = filterExpired(ecpmAds);
        ecpmAds = filterUnshown(ecpmAds);
        matchAds = filterExpired(matchAds);
        matchAds = filterUnshown(matchAds);
        if (ecpmAds != null && ecpmAds.size() > 0 && ecpmAds.get(0) != null) {
            adContainer.setVisibility(View.VISIBLE);
            adLayout.removeAllViews();
            currentAdView = ecpmAds.get(0).getAdView();
            // Replaces the listener set during loading. On close, a result-page ad shown from
            // HostActivity opens ResultActivity, finishes the host and preloads one more
            // result-page ad with the application context.
            currentAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(AdEventLabels.RESULT_PAGE.equals(label) && activity instanceof HostActivity){
                        Intent intent = new Intent(activity, ResultActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        AdDispatcher.getInstance().preloadAds(StickersApplication.appContext,1, AdEventLabels.RESULT_PAGE);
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
            // A view can have only one parent, so a view still attached elsewhere would make
            // addView throw. Note that removeAllViews clears every child of that old parent, not
            // just this view.
            ViewGroup parent = (ViewGroup) currentAdView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            Log.v("ad_native_adx_ecpm","show");
            adLayout.addView(currentAdView);
            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            //标记为已展示
            ecpmAds.get(0).setShown(true);
            ecpmAds.remove(0);
            //保存一条展示记录
            SharedPreferences sharedPreferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("show_native_ad_time", System.currentTimeMillis());
            editor.apply();
        }else if(matchAds != null && matchAds.size() > 0 && matchAds.get(0) != null){
            adContainer.setVisibility(View.VISIBLE);
            adLayout.removeAllViews();
            currentAdView = matchAds.get(0).getAdView();
            // Replaces the listener set in loadMatchAds, with the same result-page handling on
            // close as the ecpm branch.
            currentAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(AdEventLabels.RESULT_PAGE.equals(label) && activity instanceof HostActivity){
                        Intent intent = new Intent(activity, ResultActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        AdDispatcher.getInstance().preloadAds(StickersApplication.appContext,1, AdEventLabels.RESULT_PAGE);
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
            // Detaches the view from any earlier parent before it is added again, as in the ecpm
            // branch.
            ViewGroup parent = (ViewGroup) currentAdView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            Log.v("ad_native_adx","show");
            adLayout.addView(currentAdView);
            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            //标记为已展示
            matchAds.get(0).setShown(true);
            // Removing the ad keeps it from being placed again from this pool.
            matchAds.remove(0);
            //保存一条展示记录
            SharedPreferences sharedPreferences = context.getSharedPreferences("native_ad", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("show_native_ad_time", System.currentTimeMillis());
            editor.apply();
        } else {
            //没有缓存的广告，交给下一种广告
            String[] adTypeString = RemoteConfig.getAdTypeOrder(context).split(",");
                if (index < adTypeString.length - 1) {
                    AdDispatcher.getInstance().showAd(context, adContainer, index + 1, label);
                }
        }
    }


    /**
     * Prunes both pools as a side effect, so the count covers only fresh, unshown ads.
     */
    public int getAdCount() {
        matchAds = filterExpired(matchAds);
        matchAds = filterUnshown(matchAds);
        ecpmAds = filterExpired(ecpmAds);
        ecpmAds = filterUnshown(ecpmAds);
        return matchAds.size() + ecpmAds.size();
    }

    /**
     * 缓存 ecpm 原生广告
     * @param context
     */
    public void loadEcpmAds(final Context context) {
        // Uses the same throttle rules as loadMatchAds but its own key, so the two 12 s windows
        // run independently.
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        long loadTime = prefs.getLong("loadadtime_adxnative_ecpm", 0);
        long freshInterval = System.currentTimeMillis() - loadTime;
        if (freshInterval < 12000L) {
            //两次加载间隔不能小于12s
            return;
        }
        prefs.edit().putLong("loadadtime_adxnative_ecpm", System.currentTimeMillis()).commit();
        String unitId = RemoteConfig.getEcpmNativeUnitId(context);
        // Each pool has its own remote unit id and size limit.
        if (!TextUtils.isEmpty(unitId) && ecpmAds.size() < Integer.valueOf(RemoteConfig.getEcpmNativeCacheLimit())) {
            final NativeExpressAdView adView = new NativeExpressAdView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            int width = (Crypto.pxToDp(context, outMetrics.widthPixels, 0)) - 10;
            if(width < 280){
                width = 280;
            }else if(width > 1200){
                width = 1200;
            }
            int height = width * 159 / 320 - 20;
            height = height<250?250:height;
            height = height>1200?1200:height;
            AdSize customAdSize = new AdSize(width, height);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(unitId);
            adView.setAdSize(customAdSize);
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)//静音
                    .build();
            adView.setVideoOptions(videoOptions);
            //init videoController
            videoController = adView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            Log.v("all_sdk", "adx原生广告start");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.v("load_adx_native_e", "缓存adx 点击率高的插屏广告失败：" + errorCode);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.v("ad_native_adx_ecpm", "adx原生缓存成功");
                    Log.v("load_adx_native_e", "success");
                    CachedNativeAd cachedNativeAd = new CachedNativeAd();
                    cachedNativeAd.setAdView(adView);
                    cachedNativeAd.setShown(false);
                    cachedNativeAd.setLoadTime(System.currentTimeMillis());
                    // The new ad joins ecpmAds, and the two filters prune older expired or shown
                    // entries at the same time.
                    ecpmAds.add(cachedNativeAd);
                    ecpmAds = filterExpired(ecpmAds);
                    ecpmAds = filterUnshown(ecpmAds);
                }
            });
            // The result arrives asynchronously through the listener above.
            adView.loadAd(adRequest);
        }
    }
}
