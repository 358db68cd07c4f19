/*
 * Keeps two in-memory pools of preloaded interstitial ads, each filled from its own ad unit id in
 * RemoteConfig, and shows one when asked. preloadMatchAd and preloadEcpmAd each request one ad at
 * most once per 12 seconds and, once it loads, append an AdRecord with its load time to matchCache
 * or ecpmCache. showAd and getCachedCount first drop records older than 30 minutes or already
 * shown. showAd then takes the first ecpm record, or else the first match record, logs its events
 * and removes it. When both pools are empty it asks AdCacheManager to refill them and hands the
 * request to the next source through AdDispatcher.
 */
package com.renveren.msg.adcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.ads.model.AdRecord;
import com.renveren.msg.config.Crypto;
import com.renveren.msg.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class InterstitialCache {
    /**
     * Shared by all callers through getInstance, so both pools persist between screens.
     */
    private static InterstitialCache instance = null;
    /**
     * 点击概率高的插屏广告集合
     */
    private  List<AdRecord> matchCache = new ArrayList<AdRecord>();
    /**
     * ecpm高的插屏广告集合
     */
    private  List<AdRecord> ecpmCache = new ArrayList<AdRecord>();
    /**
     * Reused by both preload methods to read and write their last-request timestamps in the
     * first_start file.
     */
    SharedPreferences prefs;
    /**
     * Event name for the ad most recently shown; the listeners attached in showAd read this field
     * when each event fires, not when the ad was shown.
     */
    String currentAdTag = AdEventLabels.aInterAdxLabel;


    public static InterstitialCache getInstance() {
        if (instance == null) {
            instance = new InterstitialCache();
        }
        return instance;
    }

    //过滤过期的广告
    private List<AdRecord> filterExpired(List<AdRecord> list) {
        // Returns the same list when it is null or empty; otherwise returns a new list holding
        // only records loaded within 30 minutes (1,800,000 ms). Because of Math.abs, a record
        // whose load time lies up to 30 minutes in the future is also kept.
        List<AdRecord> remaining = null;
        if (list != null && list.size() > 0) {
            remaining = new ArrayList<AdRecord>();
            for (AdRecord cAd : list) {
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
    private List<AdRecord> filterUnused(List<AdRecord> list) {
        // Passes null or empty input back unchanged and otherwise copies only the records not
        // marked shown, so the caller must assign the result back to its field.
        List<AdRecord> result = null;
        if (list != null && list.size() > 0) {
            result = new ArrayList<AdRecord>();
            for (AdRecord cAd : list) {
                if (!cAd.isShown()) {
                    result.add(cAd);
                }
            }
            list = result;
        }
        return list;
    }

    /**
     * Requests one interstitial for the match ad unit and adds it to matchCache once it loads; the
     * request is asynchronous, so the pool grows only after onAdLoaded runs.
     */
    public void preloadMatchAd(Context context) {
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        // Each pool has its own timestamp key, so the two preload methods throttle independently;
        // when the key is missing the default of 0 lets the first call through.
        long lastLoadTime = prefs.getLong("loadadtime_admobinter_match",0L);
        // The timestamp is saved only after the check, so a skipped call does not restart the 12
        // second window.
        if (System.currentTimeMillis() - lastLoadTime < 12 * 1000) {
            return;
        }
        // Written before the ad unit and pool-size checks, so a call that then returns because the
        // unit id is empty or the pool is full still blocks requests for the next 12 seconds.
        prefs.edit().putLong("loadadtime_admobinter_match",System.currentTimeMillis()).commit();
        final String matchFlag = RemoteConfig.loadAdmobMatchFlag(context);
        // The limit is stored as a numeric string, and Integer.valueOf throws
        // NumberFormatException if it is not numeric; with a limit of 2 and two records cached, no
        // request is made.
        if (TextUtils.isEmpty(matchFlag) || matchCache.size() >= Integer.valueOf(RemoteConfig.getAdmobMatchCacheLimit())) {
            return;
        }
        Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告," + "已缓存的大小： " + matchCache.size());
        // A new InterstitialAd is created for each request, and the listener captures it so that
        // this same loaded object is the one stored.
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(matchFlag);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告失败：" + i);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");
                Log.v("load_adm_inter_m", "success");
                // Checks isLoaded before storing, then prunes the pool so stale or shown entries
                // do not count toward the limit on the next preload.
                if (ad != null && ad.isLoaded()) {
                    AdRecord cAd = new AdRecord();
                    cAd.setLoadTime(System.currentTimeMillis());
                    cAd.setShown(false);
                    cAd.setAd(ad);
                    matchCache.add(cAd);
                    matchCache = filterExpired(matchCache);
                    matchCache = filterUnused(matchCache);
                }

            }
        });
        ad.loadAd(adRequest);

    }


    /**
     * index is this source's position in the comma-separated interstitial order list, and label
     * names the screen or entry point; both are passed on when the request falls back to the next
     * source.
     */
    public void showAd(final Context context, final int index, final String label) {
        //当bool为0的时候，不展示广告

        if ("0".equals(RemoteConfig.loadAdxInterstitialFlag(context))) {
            return;
        }

        // Neither this gate nor the flag check above falls back to another source, unlike the
        // empty-pool case below.
        if (!Crypto.isAdAllowed(context)) return;

        // Both pools are pruned before choosing, so the chosen entry is unshown and at most 30
        // minutes old.
        ecpmCache = filterExpired(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);
        matchCache = filterExpired(matchCache);
        matchCache = filterUnused(matchCache);

        // The ecpm pool has priority; the match pool is used only when the ecpm pool has no usable
        // entry.
        if (ecpmCache != null && ecpmCache.size() > 0 && ecpmCache.get(0) != null) {
            InterstitialAd interstitialAd = ecpmCache.get(0).getAd();
            interstitialAd.show();

            // Time elapsed since first_time in first_start; when that key is missing the default
            // is now, which gives 0 elapsed.
            long installTime = context.getSharedPreferences("first_start",Context.MODE_PRIVATE).getLong("first_time",System.currentTimeMillis());
            long timeIntervals = System.currentTimeMillis() - installTime;
            // For these seven entry labels the event name encodes the elapsed time in 30-minute
            // slots: 95 minutes gives 95/30 = 3, so inter_adx_3. Slots 0 to 12 map to inter_adx_0
            // through inter_adx_12, and 13 or more map to inter_adx_more_six_hour; any other label
            // uses a_inter_adx.
            if(label.equals(AdEventLabels.aboutInLabel) || label.equals(AdEventLabels.aboutOutLabel) || label.equals(AdEventLabels.webInLabel) || label.equals(AdEventLabels.webOutLabel) || label.equals(AdEventLabels.fromNotifyLabel) || label.equals(AdEventLabels.fromFreeappLabel) || label.equals(AdEventLabels.fromShortcutLabel))
            {
                int interval = (int)(timeIntervals/(30*60*1000));
                if(interval <= 12){
                    currentAdTag = AdEventLabels.interAdxLabel + "_"+ interval;
                }else if(interval > 12){
                    currentAdTag = AdEventLabels.interAdxLabel + "_more_six_hour";
                }
            }
            else{
                currentAdTag = AdEventLabels.aInterAdxLabel;
            }
            // The show event is logged right after show() is called, before any SDK callback
            // arrives.
            AdEventLabels.logEvent(context, currentAdTag, label, "show");
            // Each callback logs one event under currentAdTag, with the label as key and the
            // action as value.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdEventLabels.logEvent(context,currentAdTag,label,"click");

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdEventLabels.logEvent(context,currentAdTag,label,"close");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdEventLabels.logEvent(context,currentAdTag,label,"impression");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdEventLabels.logEvent(context,currentAdTag,label,"left");

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdEventLabels.logEvent(context,currentAdTag,label,"open");
                }
            });
            // The shown entry leaves the pool, so the next call takes the following record;
            // because preloads append, records are served oldest first.
            ecpmCache.get(0).setShown(true);
            ecpmCache.remove(0);

            // show_time in the interstitialAd file records when an interstitial was last
            // displayed.
            SharedPreferences sp = context.getSharedPreferences("interstitialAd",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("show_time",System.currentTimeMillis());
            editor.apply();
        }
        else if(matchCache != null && matchCache.size() > 0 && matchCache.get(0) != null){
            InterstitialAd interstitialAd = matchCache.get(0).getAd();
            interstitialAd.show();

            long installTime = context.getSharedPreferences("first_start",Context.MODE_PRIVATE).getLong("first_time",System.currentTimeMillis());
            long timeIntervals = System.currentTimeMillis() - installTime;

            if(label.equals(AdEventLabels.aboutInLabel) || label.equals(AdEventLabels.aboutOutLabel) || label.equals(AdEventLabels.webInLabel) || label.equals(AdEventLabels.webOutLabel) || label.equals(AdEventLabels.fromNotifyLabel) || label.equals(AdEventLabels.fromFreeappLabel) || label.equals(AdEventLabels.fromShortcutLabel))
            {
                int interval = (int)(timeIntervals/(30*60*1000));
                if(interval <= 12){
                    currentAdTag = AdEventLabels.interAdxLabel + "_"+ interval;
                }else if(interval > 12){
                    currentAdTag = AdEventLabels.interAdxLabel + "_more_six_hour";
                }
            }else{
                currentAdTag = AdEventLabels.aInterAdxLabel;
            }
            AdEventLabels.logEvent(context, currentAdTag, label, "show");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdEventLabels.logEvent(context,currentAdTag,label,"click");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdEventLabels.logEvent(context,currentAdTag,label,"close");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdEventLabels.logEvent(context,currentAdTag,label,"impression");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AdEventLabels.logEvent(context,currentAdTag,label,"left");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdEventLabels.logEvent(context,currentAdTag,label,"open");
                }
            });
            matchCache.get(0).setShown(true);
            matchCache.remove(0);

            SharedPreferences sp = context.getSharedPreferences("interstitialAd",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("show_time",System.currentTimeMillis());
            editor.apply();

            // After drawing from the match pool, asks AdCacheManager to refill the ecpm pool.
            AdCacheManager.getInstance().loadEcpmAd(StickersApplication.appContext);
        }else{
            // Nothing is available to show, so both pools are refilled in the background and the
            // request moves on to the next source.
            AdCacheManager.getInstance().loadEcpmAd(StickersApplication.appContext);
            AdCacheManager.getInstance().loadAdxAd(StickersApplication.appContext);
            String adFlag = RemoteConfig.loadInterstitialOrderFlag(context);
            // With the order list "a,b,c" (length 3), index 0 or 1 forwards to index 1 or 2; index
            // 2 is the last source and ends the chain.
            String[] array = adFlag.split(",");
            if(index < array.length - 1) {
                AdDispatcher.getInstance().showAd(context, index + 1, label);
            }
        }
    }

    /**
     * Prunes both pools before counting. The fields stay non-null because they start as empty
     * lists and the filters return null only for null input.
     */
    public int getCachedCount(){
        ecpmCache = filterExpired(ecpmCache);
        ecpmCache = filterUnused(ecpmCache);
        matchCache = filterExpired(matchCache);
        matchCache = filterUnused(matchCache);
        return matchCache.size()+ecpmCache.size();
    }

    /**
     * Follows the same throttle-then-request flow as preloadMatchAd, with its own timestamp key,
     * ad unit id and cache limit, and feeds ecpmCache.
     */
    public void preloadEcpmAd(final Context context) {
        prefs = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        long lastLoadTime = prefs.getLong("loadadtime_admobinter_ecpm",0L);
        if (System.currentTimeMillis() - lastLoadTime < 12 * 1000) {
            return;
        }
        prefs.edit().putLong("loadadtime_admobinter_ecpm",System.currentTimeMillis()).commit();
        final String adFlag = RemoteConfig.loadAdmobEcpmFlag(context);
        if (TextUtils.isEmpty(adFlag)||ecpmCache.size() >= Integer.valueOf(RemoteConfig.getAdmobEcpmCacheLimit())) {
            return;
        }
        Log.v("ad_inter_adx_1", "开始缓存adx 点击率高的插屏广告," + "已缓存的大小： " + ecpmCache.size());
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adFlag);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告失败：" + i);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.v("ad_inter_adx_n", "缓存adx 点击率高的插屏广告成功");
                Log.v("load_adm_inter_e", "success");


                if (ad != null && ad.isLoaded()) {
                    AdRecord cAd = new AdRecord();
                    cAd.setLoadTime(System.currentTimeMillis());
                    cAd.setShown(false);
                    cAd.setAd(ad);
                    // Appended at the end, so showAd, which takes index 0, shows the oldest
                    // surviving ecpm ad first.
                    ecpmCache.add(cAd);
                    ecpmCache = filterExpired(ecpmCache);
                    ecpmCache = filterUnused(ecpmCache);
                }

            }
        });
        ad.loadAd(adRequest);
    }
}
