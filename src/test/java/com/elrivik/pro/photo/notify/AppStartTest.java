/*
 * Robolectric checks of the launch path. Each splash run first caches exactly one matching
 * interstitial and requires the splash to have used it up by the time it finishes, so routing and
 * the exit interstitial are checked together. The returned intent is what the splash started next.
 * The grid test then builds MainActivity from that same intent and checks the first screen it
 * shows.
 */
package com.elrivik.pro.photo.notify;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.TestSupport;
import com.elrivik.pro.photo.wallpagerdate.FreeAppActivity;
import com.renveren.msg.adcache.InterstitialCache;
import com.renveren.msg.modules.service.BackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application starts, the splash routes by "from", the main grid shows the asset. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Ads and config are reset before every test so cached ads and config values from an
        // earlier test do not carry over; a non-empty match interstitial unit is then set, and
        // splashThen relies on a preload yielding exactly one cached ad.
        TestSupport.resetAds();
        TestSupport.emptyConfig();
        TestSupport.config("admob_match_inter_unit", "im");
    }

    /** Runs the splash with one interstitial cached, which it must ask for on its way out. */
    private Intent splashThen(String from) {
        // Clears the recorded load time for the match interstitial before preloading. AdCachesTest
        // shows that a repeat load within 12 seconds is skipped, and
        // splashRoutesByWhereItWasOpenedFrom calls this helper three times.
        TestSupport.forgetLoad("loadadtime_admobinter_match");
        InterstitialCache.getInstance().preloadMatchAd(RuntimeEnvironment.getApplication());
        assertEquals(1, InterstitialCache.getInstance().getCachedCount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // A null argument puts no "from" extra at all, which is the plain launcher case.
        if (from != null) {
            intent.putExtra("from", from);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idles 8000 ms so the splash's pending work can run; the splash must then be finishing
        // and must have taken the one cached interstitial, leaving 0.
        TestSupport.idleFor(8000);
        assertTrue(splash.isFinishing());
        assertEquals("shown on the way out", 0, InterstitialCache.getInstance().getCachedCount());
        // The intent the splash started next; each caller checks its component and extras.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherStartsTheAppAndOpensTheSocialGrid() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object exists before any activity, so its start-up effects can be
        // checked first: a non-zero first_time in first_start, and a started BackgroundService.
        assertTrue(app instanceof PhotoApplication);
        assertTrue(app.getSharedPreferences("first_start", Context.MODE_PRIVATE).getLong("first_time", 0) > 0);
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent next = splashThen(null);
        // With no "from", the splash routes to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the splash's own intent checks that this intent is enough to
        // open the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();

        RecyclerView grid = main.findViewById(R.id.iconRecycler);
        // With 3 spans the 4 items form one full row of three and a second row holding one;
        // getChildAt(i) below needs all four laid out as children.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        String[] names = {"Friend Feed", "Chat Corner", "Photo Wall", "Group Board"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.catName)).getText().toString());
        }
        Rect offsets = new Rect();
        // The first item decoration must give the first child the same item_offset on all four
        // sides.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, new RecyclerView.State());
        int offset = main.getResources().getDimensionPixelSize(R.dimen.item_offset);
        assertEquals(new Rect(offset, offset, offset, offset), offsets);
    }

    @Test
    public void splashRoutesByWhereItWasOpenedFrom() {
        assertEquals(MainActivity.class.getName(), splashThen("notify").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), splashThen("shortcut").getComponent().getClassName());
        // referer_id is set only before the freeapp run; the earlier routes ignore it, and
        // FreeAppActivity must receive it as the "ztype" extra.
        TestSupport.config("referer_id", "7");
        Intent free = splashThen("freeapp");
        assertEquals(FreeAppActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("7", free.getStringExtra("ztype"));
    }
}
