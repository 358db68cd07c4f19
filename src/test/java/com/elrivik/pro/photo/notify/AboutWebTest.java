/*
 * Drives MainActivity, AboutActivity and WebActivity under Robolectric. It checks each screen's
 * native ad and its links, and the interstitial spent on leaving, by comparing InterstitialCache's
 * cached count before and after. Each test starts from fresh ad singletons, a config holding only
 * ad unit ids, and caches filled in setUp, so the expected counts depend on that order.
 */
package com.elrivik.pro.photo.notify;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.TestSupport;
import com.elrivik.pro.photo.progress.SpinnerDrawable;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.InterstitialCache;
import com.renveren.msg.adcache.NativeAdCache;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen, and an item tap to its web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutWebTest {

    @Before
    public void setUp() throws Exception {
        // Reset first, so the caches built below start empty rather than carrying ads from an
        // earlier test.
        TestSupport.resetAds();
        // Waits for the start-up fetch and clears its values, so a late answer cannot overwrite
        // the test config written next.
        TestSupport.emptyConfig();
        TestSupport.adsConfig();
        // Cached ads for the screens to show: two interstitials at index 1, one native at index 0.
        AdDispatcher.getInstance().preloadAds(StickersApplication.appContext, 1, "test");
        NativeAdCache.getInstance().loadEcpmAds(StickersApplication.appContext);
    }

    /**
     * Checks the container a screen hands to the native cache: visible, with exactly one child.
     */
    private void assertNativeAdIn(View activityView, int containerId) {
        ViewGroup container = activityView.findViewById(containerId);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aboutOpensFromTheMenuLinksThePolicyAndLeavesWithAnInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        // The About menu item must start AboutActivity; that intent is reused below for a second
        // instance.
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent aboutIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertNativeAdIn(about.getWindow().getDecorView(), R.id.rl_about_adx_native);
        about.findViewById(R.id.about_policy).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked, not the policy address.
        assertTrue(browser.getData().toString().startsWith("https://"));

        int cached = InterstitialCache.getInstance().getCachedCount();
        assertEquals("one was shown on the way in", 1, cached);
        // A toolbar click must finish the screen and take one interstitial from the cache.
        about.findViewById(R.id.toolbar).performClick();
        assertTrue(about.isFinishing());
        assertEquals(cached - 1, InterstitialCache.getInstance().getCachedCount());

        // Dropping the stored load time lets the next preload load again instead of being held
        // back by the 12 s gap.
        TestSupport.forgetLoad("loadadtime_admobinter_ecpm");
        AdDispatcher.getInstance().preloadAds(StickersApplication.appContext, 1, "test");
        cached = InterstitialCache.getInstance().getCachedCount();
        // A second instance from the same intent checks the back-key path, which must also spend
        // one cached interstitial.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(cached - 1, InterstitialCache.getInstance().getCachedCount());
    }

    @Test
    public void itemTapAsksForStorageThenOpensOneWebPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView grid = main.findViewById(R.id.iconRecycler);
        // Second grid item; the first tap only requests READ_EXTERNAL_STORAGE and starts nothing
        // else.
        grid.getChildAt(1).performClick();
        assertEquals("only the permission request", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("denied: no web page", shadowOf(main).getNextStartedActivity());

        // The grant is recorded in the shadow application before the GRANTED result is delivered
        // for the same request code.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Item 1 must map to this name and website.
        assertEquals("Chat Corner", web.getStringExtra("name"));
        assertEquals("https://chatcorner.example.com/", web.getStringExtra("website"));
        assertNull("exactly one web page", shadowOf(main).getNextStartedActivity());

        // With the permission now held, tapping the first item opens its page at once, with no new
        // request.
        grid.getChildAt(0).performClick();
        assertEquals("Friend Feed", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The key listener the screen set on its WebView (Robolectric's WebView does not dispatch keys). */
    private static View.OnKeyListener keyListener(View view) throws Exception {
        // View keeps its listeners in a lazily created holder, so this works only after the screen
        // has set a listener; otherwise info.get returns null.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        return (View.OnKeyListener) key.get(listeners);
    }

    @Test
    public void webPageLoadsWithTheSpinnerAndBackWalksItsHistoryFirst() throws Exception {
        Intent intent = new Intent(StickersApplication.appContext, WebActivity.class)
                .putExtra("name", "Chat Corner").putExtra("website", "https://chatcorner.example.com/");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Chat Corner", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNativeAdIn(activity.getWindow().getDecorView(), R.id.rl_web);

        WebView webView = activity.findViewById(R.id.chrome_webView);
        // The website extra is loaded as given.
        assertEquals("https://chatcorner.example.com/", shadowOf(webView).getLastLoadedUrl());
        ImageView spinner = activity.findViewById(R.id.whorl_view);
        assertTrue(spinner.getDrawable() instanceof SpinnerDrawable);
        View progress = activity.findViewById(R.id.progressBarLayout);
        // Progress below 100 shows both the progress layout and the spinner; 100 hides both.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        View.OnKeyListener keys = keyListener(webView);
        keys.onKey(webView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse("a key other than back leaves the page open", activity.isFinishing());
        // With history, back calls goBack once, is consumed (returns true) and keeps the screen
        // open.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Taken only once the history is exhausted, since the interstitial is spent on the closing
        // back press.
        int cached = InterstitialCache.getInstance().getCachedCount();
        shadowOf(webView).setCanGoBack(false);
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertEquals(cached - 1, InterstitialCache.getInstance().getCachedCount());
    }
}
