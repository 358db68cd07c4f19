/*
 * Keeps two in-memory caches of preloaded interstitial ads, one per remotely configured unit id,
 * and shows ads from them on request. loadAdxAd and loadEcpmAd each start at most one load per 12
 * seconds, and their listeners append a record, then prune the list. showAd and getCachedCount
 * first drop records older than 30 minutes or already shown. showAd prefers the ecpm cache, then
 * the adx cache, and otherwise hands the call to AdDispatcher with the next order index.
 */
package com.renveren.msg.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renveren.msg.config.RemoteConfig;
import com.renveren.msg.ads.config.StickersSp;
import com.renveren.msg.ads.model.AdRecord;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManager {

    /**
     * Created on the first getInstance call and kept afterwards.
     */
    private static AdCacheManager instance = null;

    /**
     * Each AdRecord holds a loaded ad, the time its load finished, and a shown flag.
     */
    private List<AdRecord> adxCache = new ArrayList<>();
    private List<AdRecord> ecpmCache = new ArrayList<>();

    SharedPreferences prefs;
    /**
     * Shared by every listener set in showAd, which read it when their event fires, so a later
     * showAd that changes it also changes what earlier ads log.
     */
    String adLabel = AdEventLabels.aInterAdxLabel;

    public static AdCacheManager getInstance(){
        if(instance == null){
            instance = new AdCacheManager();
        }
        return instance;
    }

    // 删除过期半个小时的广告
    private List<AdRecord> filterExpired(List<AdRecord> list) {
        // A null or empty list comes back unchanged, possibly null; otherwise a new list is built
        // and the input is not modified.
        if (list != null && list.size() > 0) {
            List<AdRecord> result = new ArrayList<>();
            for (AdRecord record : list) {
                // The window is 30 * 60 * 1000 = 1,800,000 ms; a record loaded 31 minutes ago is
                // dropped, and abs also keeps load times up to 30 minutes ahead of the clock.
                if (Math.abs(System.currentTimeMillis() - record.getLoadTime()) <= 30 * 60 * 1000) {
                    result.add(record);
                }
            }
            return result;
        } else {
            return list;
        }
    }

    // 删除已经显示过的广告
    private List<AdRecord> filterUnused(List<AdRecord> list){
        // The same null-or-empty shortcut as filterExpired, but records flagged as shown are
        // dropped.
        if(list != null && list.size() > 0){
            List<AdRecord> result = new ArrayList<>();
            for(AdRecord record : list){
                if(!record.isShown()){
                    result.add(record);
                }
            }
            return result;
        }else{
            return list;
        }
    }

    public void loadAdxAd(final Context context){

        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);

        // This timestamp key is separate from the ecpm loader's, so each loader is throttled on
        // its own.
        long loadTime = prefs.getLong("loadadtime_adxinter_match", 0);

        // With a stamp at t=0, a call at t=11999 ms returns and one at t=12000 proceeds; the new
        // stamp is committed before loading, so a failed load still blocks retries for 12 seconds.
        if (System.currentTimeMillis() - loadTime < 12000) {
            return;
        } else {
            prefs.edit().putLong("loadadtime_adxinter_match", System.currentTimeMillis()).commit();
            String unitId = RemoteConfig.loadAdxMatchFlag(context);
            // An empty unit id disables caching, and the configured limit must parse as an integer
            // or Integer.valueOf throws.
            if (!TextUtils.isEmpty(unitId) && adxCache.size() < Integer.valueOf(RemoteConfig.getAdxMatchCacheLimit())) {
                Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告,已缓存的大小： " + adxCache.size());
                final InterstitialAd interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(unitId);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");
                        Log.v("load_adx_inter_m", "success");
                        // The load time is stamped on completion, and pruning right after keeps
                        // stale or shown entries from counting against the limit.
                        if (interstitial != null && interstitial.isLoaded()) {
                            AdRecord record = new AdRecord();
                            record.setLoadTime(System.currentTimeMillis());
                            record.setShown(false);
                            record.setAd(interstitial);

                            adxCache.add(record);

                            adxCache = filterExpired(adxCache);
                            adxCache = filterUnused(adxCache);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failure only logs, and nothing retries until a later loadAdxAd call.
                        Log.v("load_adx_inter_m", "缓存adx 点击率高的插屏广告失败：" + i + RemoteConfig.loadAdxMatchFlag(context));
                    }
                });

                AdRequest request = new AdRequest.Builder().build();
                interstitial.loadAd(request);

            }
        }
    }

    public void showAd(final Context context, int order, final String detailLabel) {
        // Nothing happens unless StickersSp.getIsPay is true.
        if (StickersSp.getIsPay(context)) {
            // "0" turns this source off, so the call passes straight to the next order entry.
            if ("0".equals(RemoteConfig.loadAdxInterstitialFlag(context))) {
                // The comma-separated order list bounds the chain: with three entries, order 0
                // passes to 1, order 1 passes to 2, and order 2 stops.
                if (order < RemoteConfig.loadInterstitialOrderFlag(context).split(",").length - 1) {
                    AdDispatcher.getInstance().showAd(context, order + 1, detailLabel);
                }
                return;
            }

            // Both caches are pruned before a choice is made, so a stale or shown record is never
            // picked.
            ecpmCache = filterExpired(ecpmCache);
            ecpmCache = filterUnused(ecpmCache);

            adxCache = filterExpired(adxCache);
            adxCache = filterUnused(adxCache);

            // Ecpm ads win; the adx cache is used only when the ecpm cache has nothing left.
            if (ecpmCache != null && ecpmCache.size() > 0 && ecpmCache.get(0) != null) {
                // 此处show插屏广告
                InterstitialAd ecpmInter = ecpmCache.get(0).getAd();
                ecpmInter.show();

                // With no stored first_time the default is the current time, giving an interval of
                // 0.
                long installTime = context.getSharedPreferences("first_start", Context.MODE_PRIVATE).getLong("first_time", System.currentTimeMillis());
                long timeIntervals = System.currentTimeMillis() - installTime;
                // Only these entry labels get a time-bucketed label; every other detailLabel logs
                // under aInterAdxLabel.
                if (detailLabel.equals(AdEventLabels.aboutInLabel) ||
                        detailLabel.equals(AdEventLabels.aboutOutLabel) ||
                        detailLabel.equals(AdEventLabels.webInLabel) ||
                        detailLabel.equals(AdEventLabels.webOutLabel) ||
                        detailLabel.equals(AdEventLabels.fromNotifyLabel) ||
                        detailLabel.equals(AdEventLabels.fromFreeappLabel) ||
                        detailLabel.equals(AdEventLabels.fromShortcutLabel)) {
                    // Integer division counts whole half-hours since first start: 95 minutes gives
                    // 3 and the label "_3", while 13 or more (6.5 hours onward) gives
                    // "_more_six_hour".
                    int interval = (int) (timeIntervals / (30 * 60 * 1000));
                    if (interval <= 12) {
                        adLabel = AdEventLabels.interAdxLabel + "_" + interval;
                    } else if (interval > 12) {
                        adLabel = AdEventLabels.interAdxLabel + "_more_six_hour";
                    }
                } else {
                    adLabel = AdEventLabels.aInterAdxLabel;
                }
                AdEventLabels.logEvent(context, adLabel, detailLabel, "show");
                // Each event logs adLabel as read when the event fires, plus detailLabel and an
                // action name.
                ecpmInter.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "click");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "close");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "impression");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "left");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "open");
                    }
                });

                // Flagging the head as shown and removing it consumes the ad, so it cannot be
                // shown twice.
                ecpmCache.get(0).setShown(true);
                ecpmCache.remove(0);

                SharedPreferences sp = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // show_time in the interstitialAd preferences stores when this ad was displayed.
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else if (adxCache != null && adxCache.size() > 0 && adxCache.get(0) != null) {
                // The same show, label, listener, consume and timestamp steps as the ecpm branch,
                // applied to the adx head.
                InterstitialAd interstitial = adxCache.get(0).getAd();
                interstitial.show();

                long installTime = context.getSharedPreferences("first_start", Context.MODE_PRIVATE).getLong("first_time", System.currentTimeMillis());
                long timeIntervals = System.currentTimeMillis() - installTime;
                if (detailLabel.equals(AdEventLabels.aboutInLabel) ||
                        detailLabel.equals(AdEventLabels.aboutOutLabel) ||
                        detailLabel.equals(AdEventLabels.webInLabel) ||
                        detailLabel.equals(AdEventLabels.webOutLabel) ||
                        detailLabel.equals(AdEventLabels.fromNotifyLabel) ||
                        detailLabel.equals(AdEventLabels.fromFreeappLabel) ||
                        detailLabel.equals(AdEventLabels.fromShortcutLabel)) {
                    int interval = (int) (timeIntervals / (30 * 60 * 1000));
                    if (interval <= 12) {
                        adLabel = AdEventLabels.interAdxLabel + "_" + interval;
                    } else if (interval > 12) {
                        adLabel = AdEventLabels.interAdxLabel + "_more_six_hour";
                    }
                } else {
                    adLabel = AdEventLabels.aInterAdxLabel;
                }
                AdEventLabels.logEvent(context, adLabel, detailLabel, "show");
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "click");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "close");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "impression");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "left");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdEventLabels.logEvent(context, adLabel, detailLabel, "open");
                    }
                });

                adxCache.get(0).setShown(true);
                adxCache.remove(0);

                SharedPreferences sp = context.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("show_time", System.currentTimeMillis());
                editor.apply();
            } else {
                // With both caches empty, the next order entry is tried under the same bound as
                // above.
                if (order < RemoteConfig.loadInterstitialOrderFlag(context).split(",").length - 1) {
                    AdDispatcher.getInstance().showAd(context, order + 1, detailLabel);
                }
            }
        }
    }

    /**
     * Pruning first makes the count cover only unshown ads loaded within the last 30 minutes.
     */
    public int getCachedCount(){
        ecpmCache = filterExpired(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);

        adxCache = filterExpired(adxCache);
        adxCache = filterUnused(adxCache);
        return adxCache.size() + ecpmCache.size();
    }

    public void loadEcpmAd(final Context context){
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        // The same 12-second throttle as loadAdxAd, under its own key.
        long loadTime = prefs.getLong("loadadtime_adxinter_ecpm", 0);
        if (System.currentTimeMillis() - loadTime < 12000) {
            return;
        }
        prefs.edit().putLong("loadadtime_adxinter_ecpm", System.currentTimeMillis()).commit();

        String unitId = RemoteConfig.loadAdxEcpmFlag(context);
        // The ecpm unit id and limit come from their own settings, and a non-numeric limit throws
        // as in loadAdxAd.
        if (!TextUtils.isEmpty(unitId) && ecpmCache.size() < Integer.valueOf(RemoteConfig.getAdxEcpmCacheLimit())) {
            Log.v("ad_inter_adx_e", "开始缓存adx ecpm高的插屏广告,已缓存的大小： " + ecpmCache.size());
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(unitId);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.v("load_adx_inter_e", "缓存adx ecpm高的插屏广告失败：" + i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // On success the ad is appended with its completion time, and the cache is
                    // pruned again.
                    if (interstitial != null && interstitial.isLoaded()) {
                        Log.v("ad_inter_adx_e", "缓存adx ecpm高的插屏广告成功");
                        Log.v("load_adx_inter_e", "success");

                        AdRecord record = new AdRecord();
                        record.setLoadTime(System.currentTimeMillis());
                        record.setShown(false);
                        record.setAd(interstitial);

                        ecpmCache.add(record);

                        ecpmCache = filterExpired(ecpmCache);
                        ecpmCache = filterUnused(ecpmCache);
                    }

                }
            });

            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);

        }
    }

}
