/*
 * Robolectric checks of MainActivity started directly. They cover the category tabs, bottom
 * navigation, search, the sliding left panel, back handling with ExitActivity, and what the screen
 * posts or starts on creation. Each test gets a fresh MainActivity after ads and config are reset,
 * so a cached ad or config value from one test cannot affect another. Private state (the adapter's
 * items list, SlidingPaneLayout's listener, loadStickers) is read by reflection, so renaming those
 * members breaks these tests at run time rather than at compile time.
 */
package com.elrivik.pro.photo.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.TestSupport;
import com.elrivik.pro.photo.security.LockItem;
import com.elrivik.pro.photo.wallpagerdate.WallpaperActivity;
import com.renveren.msg.exit.ExitActivity;
import com.renveren.msg.modules.service.BackgroundService;
import com.renveren.msg.sdk.adcache.BannerAdManager;
import com.renveren.msg.sdk.adcache.ContentAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as SplashActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Parallel to LISTS: tapping TABS[t] must select the title LISTS[t][0], the category
     * LISTS[t][1], and a list whose first name is LISTS[t][2]. Both arrays must keep the same
     * length and order.
     */
    private static final int[] TABS = {R.id.socGen, R.id.socNews, R.id.socRecharge, R.id.socMail, R.id.socVideos,
            R.id.shopGen, R.id.menClothes, R.id.womenClothes, R.id.kidsClothes, R.id.shopWatches,
            R.id.shopFootWear, R.id.shopJewel, R.id.shopToys, R.id.shopBooks, R.id.shopFurniture};
    /**
     * Example: TABS[1], socNews, must give title "Social", category "News" and first entry "Daily
     * Headlines".
     */
    private static final String[][] LISTS = {{"Social", "General", "Friend Feed"}, {"Social", "News", "Daily Headlines"},
            {"Social", "Recharge", "Mobile Top-up"}, {"Mail", "General", "Web Mail"}, {"Social", "Videos", "Clip Stream"},
            {"Shopping", "General", "Mega Mart"}, {"Shopping", "Men", "Men Style"}, {"Shopping", "Women", "Women Wear"},
            {"Shopping", "Kids", "Kids Corner"}, {"Shopping", "Watches", "Watch World"}, {"Shopping", "Footwear", "Shoe Store"},
            {"Shopping", "Jewellery", "Gold Gallery"}, {"Shopping", "Toys", "Toy Town"}, {"Shopping", "Books", "Book Nook"},
            {"Shopping", "Furniture", "Home Decor"}};

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        TestSupport.emptyConfig();
        // setup() takes the activity through create, start and resume, so views, adapter and
        // toolbar menu exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.idle();
    }

    private int background(int id) {
        // Casts to ColorDrawable, so a tab whose background is not a plain color fails with
        // ClassCastException rather than with an assertion.
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    /**
     * Returns the names of the adapter's items in adapter order, as LockItem names; the search
     * test compares this order exactly.
     */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.adapter.getItemCount(); i++) {
            names.add(((LockItem) itemAt(i)).getName());
        }
        return names;
    }

    private Object itemAt(int position) {
        try {
            // Reads the adapter's private "items" field. A missing or inaccessible field is
            // rethrown as AssertionError so that the test fails instead of erroring.
            Field field = main.adapter.getClass().getDeclaredField("items");
            field.setAccessible(true);
            return ((List<?>) field.get(main.adapter)).get(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void clickNavigationIcon() {
        Toolbar toolbar = main.findViewById(R.id.mToolBar);
        // Takes the first ImageButton child of the toolbar as the navigation icon; a toolbar with
        // none fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void eachTabHighlightsItselfAndLoadsItsList() {
        int accent = main.getResources().getColor(R.color.colorAccent);
        int plain = main.getResources().getColor(R.color.colorPrimaryDark);
        RelativeLayout contentAd = main.findViewById(R.id.rl_content_ad);
        // The first tap on a tab with no content ad cached loads one (count 1) and shows nothing;
        // the second tap shows that ad (one child) and uses it up (count 0).
        main.findViewById(R.id.socNews).performClick();
        assertEquals("the first tap loads a content ad", 1, ContentAdManager.getInstance().getCachedCount());
        assertEquals(0, contentAd.getChildCount());
        main.findViewById(R.id.socNews).performClick();
        assertEquals("a later tap shows it", 0, ContentAdManager.getInstance().getCachedCount());
        assertEquals(1, contentAd.getChildCount());

        for (int t = 0; t < TABS.length; t++) {
            main.findViewById(TABS[t]).performClick();
            // After each tap exactly one tab, the tapped one, is accent-colored and every other
            // tab is colorPrimaryDark; LISTS[t][1] labels any failure.
            for (int other : TABS) {
                assertEquals(LISTS[t][1], other == TABS[t] ? accent : plain, background(other));
            }
            assertEquals(LISTS[t][0], main.title);
            assertEquals(LISTS[t][1], main.category);
            assertEquals(LISTS[t][2], shownNames().get(0));
        }
    }

    @Test
    public void unknownCategoryGivesAnEmptyList() throws Exception {
        // loadStickers is private, so it is called by reflection with (title, category).
        Method load = MainActivity.class.getDeclaredMethod("loadStickers", String.class, String.class);
        load.setAccessible(true);
        // Either an unknown category under a known title, or an unknown title with a known
        // category, must give an empty list rather than null or an error.
        assertTrue(((List<?>) load.invoke(main, "Social", "Nothing")).isEmpty());
        assertTrue(((List<?>) load.invoke(main, "Nowhere", "General")).isEmpty());
    }

    @Test
    public void bottomNavigationSwitchesPanelsAndOpensWallpapers() {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Choosing Shopping hides the social panel, shows the shopping panel, selects shopGen
        // ("Mega Mart") and, with no banner cached, loads one.
        navigation.setSelectedItemId(R.id.shopping);
        assertEquals(View.GONE, main.findViewById(R.id.socialWidget).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shoppingWidget).getVisibility());
        assertEquals(main.getResources().getColor(R.color.colorAccent), background(R.id.shopGen));
        assertEquals("Mega Mart", shownNames().get(0));
        assertEquals("no banner cached: one is loaded", 1, BannerAdManager.getInstance().getCachedCount());

        // Switching back to Social shows that cached banner in rl_ad and selects the social
        // general list again.
        navigation.setSelectedItemId(R.id.social);
        assertEquals(View.VISIBLE, main.findViewById(R.id.socialWidget).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.shoppingWidget).getVisibility());
        assertEquals("Friend Feed", shownNames().get(0));
        assertEquals("the cached banner is shown", 1, ((RelativeLayout) main.findViewById(R.id.rl_ad)).getChildCount());

        // The Mail item opens WallpaperActivity rather than changing panels, and passes the
        // configured referer_id as "ztype".
        TestSupport.config("referer_id", "42");
        navigation.setSelectedItemId(R.id.mail);
        Intent wallpaper = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals("42", wallpaper.getStringExtra("ztype"));
    }

    @Test
    public void searchFiltersByNameAndCollapsingRestoresTheList() {
        MenuItem item = main.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Matching ignores case and looks for the query anywhere in the name: "CH" matches only
        // "Chat Corner", and "o" matches every name except "Friend Feed", in list order.
        search.setQuery("CH", false);
        assertEquals(Arrays.asList("Chat Corner"), shownNames());
        search.setQuery("o", false);
        assertEquals(Arrays.asList("Chat Corner", "Photo Wall", "Group Board"), shownNames());
        search.setQuery("", false);
        assertEquals(4, shownNames().size());
        // Collapsing the search view while a filter ("wall") is active must also restore all four
        // items.
        search.setQuery("wall", false);
        item.collapseActionView();
        assertEquals(4, shownNames().size());
    }

    private SlidingPaneLayout.PanelSlideListener registeredPaneListener() {
        try {
            // Reads the listener MainActivity registered from SlidingPaneLayout's private
            // mPanelSlideListener field, so that the test can call onPanelOpened and onPanelClosed
            // directly.
            Field field = SlidingPaneLayout.class.getDeclaredField("mPanelSlideListener");
            field.setAccessible(true);
            return (SlidingPaneLayout.PanelSlideListener) field.get(main.slidingPane);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void navigationIconTogglesThePanelAndActsAsBackInMail() {
        View leftPanel = main.findViewById(R.id.leftPanel);
        // Outside Mail the navigation icon toggles the left panel: the first click hides it and
        // the second shows it again.
        clickNavigationIcon();
        assertEquals(View.GONE, leftPanel.getVisibility());
        clickNavigationIcon();
        assertEquals(View.VISIBLE, leftPanel.getVisibility());

        SlidingPaneLayout.PanelSlideListener paneListener = registeredPaneListener();
        paneListener.onPanelOpened(leftPanel);
        // Idles 1000 ms so the home-icon rotation can settle at 90 degrees when the panel opens
        // and back at 0 when it closes (tolerance 0.01).
        TestSupport.idleFor(1000);
        assertEquals(90f, main.homeIcon.getRotation(), 0.01f);
        paneListener.onPanelClosed(leftPanel);
        TestSupport.idleFor(1000);
        assertEquals(0f, main.homeIcon.getRotation(), 0.01f);

        // In the Mail tab the icon acts as back: the panel is shown, and because emptyConfig left
        // no city_id, the main screen finishes.
        main.findViewById(R.id.socMail).performClick();
        clickNavigationIcon();
        assertEquals(View.VISIBLE, leftPanel.getVisibility());
        assertTrue("back with no city: the main screen closes", main.isFinishing());
    }

    @Test
    public void backCollapsesSearchThenTheCityDecidesOnTheExitScreen() {
        MenuItem item = main.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        // With search expanded, the first back press only collapses it and the activity stays
        // open.
        main.onBackPressed();
        assertTrue(main.searchView.isIconified());
        assertFalse(main.isFinishing());

        // With a city_id set, back opens ExitActivity instead of finishing the main screen.
        TestSupport.config("city_id", "1");
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // Two separate ExitActivity instances are built from the same intent, so cancel and
        // confirm are each tested on a fresh screen.
        ExitActivity cancelled = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        cancelled.findViewById(R.id.exit_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        ExitActivity confirmed = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        confirmed.findViewById(R.id.exit_ok).performClick();
        assertTrue(confirmed.isFinishing());
        // Confirming returns result code 100; feeding that result back to MainActivity through
        // receiveResult makes it finish.
        assertEquals(100, shadowOf(confirmed).getResultCode());
        shadowOf(main).receiveResult(exit, 100, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startPostsTheNotificationPinsTheShortcutAndStartsTheService() {
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification is posted; its content intent must reopen SplashActivity with
        // from=notify.
        assertEquals(1, posted.size());
        Intent fromNotification = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), fromNotification.getComponent().getClassName());
        assertEquals("notify", fromNotification.getStringExtra("from"));

        // Exactly one shortcut is pinned, opening SplashActivity with from=shortcut; this and the
        // notification feed the routes checked in AppStartTest.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent fromShortcut = pinned.get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), fromShortcut.getComponent().getClassName());
        assertEquals("shortcut", fromShortcut.getStringExtra("from"));

        Intent service;
        int started = 0;
        // Drains every started service from the application's queue and counts only the
        // BackgroundService ones, skipping intents with no component.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started += service.getComponent() != null
                    && service.getComponent().getClassName().equals(BackgroundService.class.getName()) ? 1 : 0;
        }
        // Two starts are expected, one from the application and one from the main screen. No
        // activity may have been started on creation.
        assertEquals("by the application and by the main screen", 2, started);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
