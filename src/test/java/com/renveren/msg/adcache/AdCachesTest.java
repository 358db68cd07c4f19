/*
 * Robolectric tests for the ad caches and for AdDispatcher, which sends a request to the source at
 * a given index. A source that is empty or switched off hands the request to the next index, and
 * the last index hides the container. The tests check that ecpm ads are shown before match ads,
 * that each ad is shown once, and how refills, the 12-second load gap, the configured cap, the
 * 30-minute expiry and the show interval behave. Private lists are read by reflection, and shown
 * views are taken from inside the container's wrapper view.
 */
package com.renveren.msg.adcache;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elrivik.pro.photo.TestSupport;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renveren.msg.StickersApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The four caches behind AdDispatcher, and the rules they keep. */
@RunWith(RobolectricTestRunner.class)
public class AdCachesTest {
    private Context app;
    private RelativeLayout container;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        TestSupport.adsConfig();
        // Uses the application context exposed by StickersApplication; each shown native ad is
        // placed into this fresh container.
        app = StickersApplication.appContext;
        container = new RelativeLayout(app);
    }

    private long interstitialShowTime() {
        return app.getSharedPreferences("interstitialAd", Context.MODE_PRIVATE).getLong("show_time", 0);
    }

    private static int size(Object cache, String list) throws Exception {
        // Returns the size of the named private List field; a missing field throws, which fails
        // the test.
        Field field = cache.getClass().getDeclaredField(list);
        field.setAccessible(true);
        return ((List<?>) field.get(cache)).size();
    }

    private static View shownIn(RelativeLayout container) {
        // A shown ad sits inside a wrapper ViewGroup that is the container's first child; this
        // returns the wrapper's first child, or null if the container is empty.
        return container.getChildCount() == 0 ? null : ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aRequestGoesToItsIndexAndTheNextRequestShowsTheRefill() throws Exception {
        InterstitialCache cache = InterstitialCache.getInstance();
        // At index 1, with nothing cached, no interstitial is shown (show_time stays 0), but the
        // source is refilled to 2 ads.
        AdDispatcher.getInstance().showAd(app, 1, AdEventLabels.homeLabel);
        assertEquals("nothing cached: nothing shown", 0, interstitialShowTime());
        assertEquals("the source at index 1 was refilled", 2, cache.getCachedCount());

        // The next request shows one of those 2: the ecpm ad goes first, leaving one match ad, and
        // the tag becomes "inter_adx_0".
        AdDispatcher.getInstance().showAd(app, 1, AdEventLabels.fromNotifyLabel);
        assertTrue(interstitialShowTime() > 0);
        assertEquals("the ecpm ad goes first", 0, size(cache, "ecpmCache"));
        assertEquals(1, size(cache, "matchCache"));
        assertEquals("inter_adx_0", cache.currentAdTag);

        // The third request takes the last ad, leaving 0, and the tag becomes aInterAdxLabel.
        AdDispatcher.getInstance().showAd(app, 1, AdEventLabels.homeLabel);
        assertEquals("each ad is shown once", 0, cache.getCachedCount());
        assertEquals(AdEventLabels.aInterAdxLabel, cache.currentAdTag);
    }

    @Test
    public void anEmptyOrSwitchedOffSourceHandsOnAndTheLastIndexStops() {
        // Orders NativeAdCache2 before NativeAdCache and blanks the match native unit; only
        // NativeAdCache gets an ecpm ad loaded.
        TestSupport.config("native_order", "NativeAdCache2,NativeAdCache", "adx_match_native_unit", "");
        NativeAdCache.getInstance().loadEcpmAds(app);
        // Index 0 (NativeAdCache2) is empty, so the request falls to index 1, which shows its
        // NativeExpressAdView; the empty source is refilled to 1.
        AdDispatcher.getInstance().showAd(app, container, 0, AdEventLabels.homeLabel);
        assertEquals("index 0 had none: index 1 showed its ad", View.VISIBLE, container.getVisibility());
        assertTrue(shownIn(container) instanceof NativeExpressAdView);
        assertEquals("the empty source was refilled", 1, NativeAdCache2.getInstance().getCachedCount());

        RelativeLayout last = new RelativeLayout(app);
        // A request that starts at the last index and finds nothing hides the container; it never
        // reaches back to index 0's ad.
        AdDispatcher.getInstance().showAd(app, last, 1, AdEventLabels.homeLabel);
        assertEquals("the last index had none: hidden", View.GONE, last.getVisibility());
        assertEquals("and nothing was taken from index 0", 1, NativeAdCache2.getInstance().getCachedCount());

        // Reverses the order and sets adx_native to "0"; after a fresh ecpm load, index 0 adds
        // nothing and neither source loses its one ad.
        TestSupport.config("native_order", "NativeAdCache,NativeAdCache2", "adx_native", "0");
        TestSupport.forgetLoad("loadadtime_adxnative_ecpm");
        NativeAdCache.getInstance().loadEcpmAds(app);
        RelativeLayout switchedOff = new RelativeLayout(app);
        AdDispatcher.getInstance().showAd(app, switchedOff, 0, AdEventLabels.homeLabel);
        assertEquals("switched off: neither native source shows", 0, switchedOff.getChildCount());
        assertEquals(1, NativeAdCache2.getInstance().getCachedCount());
        assertEquals(1, NativeAdCache.getInstance().getAdCount());
    }

    @Test
    public void nativeAdsGoEcpmFirstOnceEachAndExpireAfterHalfAnHour() {
        NativeAdCache cache = NativeAdCache.getInstance();
        cache.loadMatchAds(app);
        cache.loadEcpmAds(app);
        NativeExpressAdView ecpm = cache.ecpmAds.get(0).getAdView();
        NativeExpressAdView match = cache.matchAds.get(0).getAdView();
        // Three shows at index 1 give the ecpm view first, then the match view, then a hidden
        // container, since each ad is used only once.
        cache.showAd(app, container, 1, AdEventLabels.homeLabel, null);
        assertSame(ecpm, shownIn(container));
        cache.showAd(app, container, 1, AdEventLabels.homeLabel, null);
        assertSame(match, shownIn(container));
        cache.showAd(app, container, 1, AdEventLabels.homeLabel, null);
        assertEquals(View.GONE, container.getVisibility());

        TestSupport.forgetLoad("loadadtime_adxnative_ecpm");
        cache.loadEcpmAds(app);
        // A load time 31 minutes (1,860,000 ms) in the past puts the ad past the 30-minute limit,
        // so it no longer counts.
        cache.ecpmAds.get(0).setLoadTime(System.currentTimeMillis() - 31 * 60 * 1000);
        assertEquals(0, cache.getAdCount());
    }

    @Test
    public void loadsWait12SecondsAndStopAtTheConfiguredCap() {
        TestSupport.config("adx_ecpm_native_limit", "2");
        NativeAdCache cache = NativeAdCache.getInstance();
        // The second call within 12 s is skipped; once the recorded time is cleared a second ad
        // loads, and a third load stops at the cap of 2.
        cache.loadEcpmAds(app);
        cache.loadEcpmAds(app);
        assertEquals("a second load within 12 s is skipped", 1, cache.ecpmAds.size());
        TestSupport.forgetLoad("loadadtime_adxnative_ecpm");
        cache.loadEcpmAds(app);
        assertEquals(2, cache.ecpmAds.size());
        TestSupport.forgetLoad("loadadtime_adxnative_ecpm");
        cache.loadEcpmAds(app);
        assertEquals("the cap", 2, cache.ecpmAds.size());
    }

    @Test
    public void adCacheManagerShowsOnlyToAPayingUser() {
        AdCacheManager manager = AdCacheManager.getInstance();
        manager.loadEcpmAd(app);
        manager.loadAdxAd(app);
        // With two ads loaded, a show for a user without is_pay leaves both cached; once is_pay is
        // true in stickers_sp, a show uses one.
        manager.showAd(app, 0, AdEventLabels.homeLabel);
        assertEquals(2, manager.getCachedCount());
        app.getSharedPreferences("stickers_sp", Context.MODE_PRIVATE).edit().putBoolean("is_pay", true).commit();
        manager.showAd(app, 0, AdEventLabels.homeLabel);
        assertEquals(1, manager.getCachedCount());
    }

    @Test
    public void aShowIsHeldBackWithinTheConfiguredInterval() {
        // With both intervals set to 60, a second back-to-back interstitial show is held back, so
        // of the 2 cached ads only 1 is used.
        TestSupport.config("interstitial_interval", "60", "native_interval", "60");
        InterstitialCache interstitials = InterstitialCache.getInstance();
        interstitials.preloadEcpmAd(app);
        interstitials.preloadMatchAd(app);
        interstitials.showAd(app, 1, AdEventLabels.homeLabel);
        interstitials.showAd(app, 1, AdEventLabels.homeLabel);
        assertEquals(1, interstitials.getCachedCount());

        NativeAdCache natives = NativeAdCache.getInstance();
        natives.loadEcpmAds(app);
        natives.loadMatchAds(app);
        natives.showAd(app, container, 1, AdEventLabels.homeLabel, null);
        RelativeLayout second = new RelativeLayout(app);
        // Likewise the second native show adds nothing to its container, and one of the two native
        // ads stays cached.
        natives.showAd(app, second, 1, AdEventLabels.homeLabel, null);
        assertEquals(0, second.getChildCount());
        assertEquals(1, natives.getAdCount());
    }
}
