/*
 * Main screen that shows a three-column grid of sticker items, grouped into social, shopping and
 * mail sections that are each split into category tabs, with a search box, a slide-out left panel
 * and bottom navigation. Every tab handler takes the same path: it collapses the search view,
 * paints the tab backgrounds dark and the tapped view accent, reloads the list for its title and
 * category through loadStickers, pushes that list into the shared adapter, then shows or preloads
 * a content ad. loadStickers reads the LOCK_TABLE rows and the bundled JSON asset, and returns the
 * entries parsed from the JSON under the given title and category. The fields title, category and
 * items hold the current selection: search filtering and the search collapse listener read items,
 * and the toolbar button reads title. searchView is assigned only in onCreateOptionsMenu, so the
 * tab handlers, back handling and bottom navigation all rely on the options menu having been
 * created before they run.
 */
package com.elrivik.pro.photo.notify;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.adapter.CategoryAdapter;
import com.elrivik.pro.photo.security.GridSpacingDecoration;
import com.elrivik.pro.photo.security.LockItem;
import com.elrivik.pro.photo.security.PermissionHelper;
import com.elrivik.pro.photo.wallpagerdate.WallpaperActivity;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;
import com.renveren.msg.sdk.adcache.BannerAdManager;
import com.renveren.msg.sdk.adcache.ContentAdManager;
import com.renveren.msg.sdk.adcache.InterstitialAdManager;
import com.renveren.msg.config.RemoteConfig;
import com.renveren.msg.modules.service.BackgroundService;
import com.renveren.msg.exit.ExitActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Section heading of the current selection, copied from a string resource by onCreate and each
     * tab handler; toggleLeftPanel compares it with the mail title to choose between going back
     * and toggling the panel.
     */
    String title;
    /**
     * Category key of the current selection, used together with title as the two-level lookup path
     * into the JSON asset.
     */
    String category;
    /**
     * Full, unfiltered list for the current title and category; search filtering starts from it on
     * every keystroke, and collapsing the search puts it back into the adapter.
     */
    List<LockItem> items;
    RecyclerView iconRecycler;
    /**
     * Single adapter created in onCreate and reused for the whole activity; tab handlers swap its
     * contents instead of creating a new adapter.
     */
    CategoryAdapter adapter;
    /**
     * Sliding container whose open and close events rotate homeIcon through panelListener.
     */
    SlidingPaneLayout slidingPane;
    /**
     * Social tab group, shown by the social bottom-navigation item and hidden by the shopping one.
     */
    LinearLayout socialPanel;
    LinearLayout shopGenTab;
    LinearLayout menClothesTab;
    LinearLayout womenClothesTab;
    LinearLayout kidsClothesTab;
    LinearLayout shopWatchesTab;
    LinearLayout shopFootWearTab;
    LinearLayout shopJewelTab;
    LinearLayout shopToysTab;
    LinearLayout shopBooksTab;
    LinearLayout shopFurnitureTab;
    RelativeLayout socRechargeTab;
    RelativeLayout socNewsTab;
    RelativeLayout socMailTab;
    RelativeLayout socGenTab;
    RelativeLayout socVideosTab;
    /**
     * Side panel holding the tab groups; bottom navigation makes it visible and the toolbar
     * navigation button toggles it.
     */
    LinearLayout leftPanel;
    /**
     * Shopping tab group, the counterpart of socialPanel; only one of the two is visible after a
     * bottom-navigation switch.
     */
    ScrollView shoppingPanel;
    /**
     * Icon looked up by the platform home id and animated by panelListener.
     */
    ImageView homeIcon;
    /**
     * Null until onCreateOptionsMenu runs, so every method that collapses or queries it depends on
     * the menu already being inflated.
     */
    SearchView searchView;
    Toolbar toolbar;
    /**
     * Name of a private field inside SearchView that is read by reflection in onCreateOptionsMenu;
     * if the field is not found, the lookup throws, the error is swallowed and the default icon
     * stays.
     */
    private final String searchButtonField = "mSearchButton";

    /**
     * Bottom-navigation handler that switches between the social and shopping tab groups in place,
     * or opens the wallpaper screen for the mail item.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Stays false for any id not matched below, and returning false tells
            // BottomNavigationView not to mark that item as selected.
            boolean handled=false;

            switch (item.getItemId()) {
                case R.id.social:
                    // Requests an ad from the dispatcher under the home label before the panel
                    // switch.
                    AdDispatcher.getInstance().showAd(StickersApplication.appContext,1,AdEventLabels.homeLabel);
                    // Closes any open search so a query typed for the old list does not remain
                    // over the new one.
                    searchView.onActionViewCollapsed();
                    // Restores the menu icon on the toolbar navigation button.
                    toolbar.setNavigationIcon(R.drawable.ic_menu);
                    // Simulates a tap on the social general tab, so the highlight, title, category
                    // and grid follow that tab rather than keeping the previous category.
                    socGenTab.performClick();
                    // The left panel is forced open, whatever toggleLeftPanel left it at, so the
                    // newly shown tab group is visible.
                    leftPanel.setVisibility(View.VISIBLE);
                    socialPanel.setVisibility(View.VISIBLE);
                    shoppingPanel.setVisibility(View.GONE);


                    // Shows a banner only when one is already cached; otherwise it initializes and
                    // starts loading one so a later switch can display it.
                    if (BannerAdManager.getInstance().getCachedCount() > 0) {
                        BannerAdManager.getInstance().show(StickersApplication.appContext,adLayout,AdEventLabels.homeLabel);
                    } else {
                        BannerAdManager.getInstance().init(StickersApplication.appContext);
                        BannerAdManager.getInstance().load(StickersApplication.appContext);
                    }
                    handled = true;
                    break;
                // Mirrors the social case for the shopping group, but requests no dispatcher ad
                // and shows the banner under the shop label.
                case R.id.shopping:
                    searchView.onActionViewCollapsed();
                    toolbar.setNavigationIcon(R.drawable.ic_menu);
                    // Simulates a tap on the shopping general tab so the grid moves to shopping
                    // content.
                    shopGenTab.performClick();
                    leftPanel.setVisibility(View.VISIBLE);
                    socialPanel.setVisibility(View.GONE);
                    shoppingPanel.setVisibility(View.VISIBLE);

                    if (BannerAdManager.getInstance().getCachedCount() > 0) {
                        BannerAdManager.getInstance().show(StickersApplication.appContext,adLayout,AdEventLabels.shopLabel);
                    } else {
                        BannerAdManager.getInstance().init(StickersApplication.appContext);
                        BannerAdManager.getInstance().load(StickersApplication.appContext);
                    }
                    handled = true;
                    break;
                case R.id.mail:
                    // The mail item leaves this screen for WallpaperActivity instead of switching
                    // panels.
                    Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                    // Passes the referer id from remote config under the extra key ztype for the
                    // wallpaper screen to read.
                    intent.putExtra("ztype", RemoteConfig.getRefererId());
                    startActivity(intent);
                    Log.d("kkkkkkkkkkkk","===111====="+RemoteConfig.getRefererId());
                    // The ad request comes after startActivity, under the label for entering the
                    // wallpaper screen.
                    AdDispatcher.getInstance().showAd(StickersApplication.appContext,1,AdEventLabels.wallpaperFirstInLabel);
                    handled=true;
                    break;
            }
            // True only for the social, shopping and mail ids.
            return handled;
        }
    };

    /**
     * Turns each cursor row into a LockItem by looking up the KEY_NAME, KEY_WEBSITE, KEY_ID and
     * KEY_IMAGE columns by name; getColumnIndexOrThrow throws IllegalArgumentException if any of
     * them is absent.
     */
    private List<LockItem> parseCursor(Cursor cursor) {

        List<LockItem> lockItems = new ArrayList<LockItem>();

        // The do-while reads the current row before moving, so the cursor is expected to be on its
        // first row already; a cursor with zero rows yields an empty list.
        if (cursor.getCount() > 0) {
            do {
                LockItem item = new LockItem();
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("KEY_NAME")));
                item.setWebsite(cursor.getString(cursor.getColumnIndexOrThrow("KEY_WEBSITE")));
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("KEY_ID")));
                item.setImage(cursor.getString(cursor.getColumnIndexOrThrow("KEY_IMAGE")));

                lockItems.add(item);
            } while (cursor.moveToNext());
        }
        return lockItems;
    }

    /**
     * Builds the list for one title and category: it reads every LOCK_TABLE row from the lock
     * database, then parses the bundled JSON asset, and returns the JSON-derived list.
     */
    private List<LockItem> loadStickers(String title, String category) {
        List<LockItem> lockItems = new ArrayList<LockItem>();
        List<LockItem> lockItemList= new ArrayList<LockItem>();

        // A new database helper is opened and closed on every call, so each tab tap re-reads the
        // table.
        LockDatabase db = new LockDatabase(this);
        db.open();
        Cursor c = db.query("LOCK_TABLE");
        // A null cursor is skipped, leaving lockItems empty.
        if (c != null) {
            lockItems = parseCursor(c);
            c.close();
        }
        db.close();

        // json is null when the asset could not be read, and that null is passed straight on to
        // parseJsonStickers.
        String json = readAssetJson();
        lockItemList = parseJsonStickers(json, title, category);

        if(lockItems.size()!=0){
            for (int i = 0; i < lockItems.size(); i++) {
                for (int j = 0; j < lockItemList.size(); j++) {
                    if(lockItems.get(i).getName().equals(lockItemList.get(j).getName())){
                        lockItemList.set(j, lockItemList.get(j));
                    }

                }
            }
        }
        // The JSON-derived list; it is empty when the title or category key is missing from the
        // asset.
        return lockItemList;
    }

    /**
     * Expects a top-level object keyed by section title whose values hold arrays keyed by
     * category; for title T and category C it walks jsonObj[T][C] and turns each array element
     * into a LockItem.
     */
    private List<LockItem> parseJsonStickers(String json, String title, String category) {

        List<LockItem> lockItemList = new ArrayList<LockItem>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject jsonImage = jsonObj.getJSONObject(title);
            JSONArray jsonArray = jsonImage.getJSONArray(category);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The JSON key names for id, name, website and image come from string resources,
                // so changing those strings changes which keys are read.
                lockItemList.add(new LockItem(jsonObject.getInt(getString(R.string.id)),
                        jsonObject.getString(getString(R.string.name)),
                        jsonObject.getString(getString(R.string.website)),
                        jsonObject.getString(getString(R.string.image))));
            }
        } catch (final JSONException e) {
            // Any missing key or wrong type ends parsing, and items added before the failure stay
            // in the list: a bad element at index 3 yields the first three items.
            e.printStackTrace();
        }
        return lockItemList;
    }

    /**
     * Case-insensitive substring match on item names, keeping the input order; an empty query
     * keeps every item because every string contains the empty string.
     */
    private List<LockItem> filterByName(List<LockItem> list, String searchName) {
        // Both sides are lowercased in the default locale, so the query "BoO" matches the name
        // "Facebook" through "boo".
        searchName = searchName.toLowerCase();
        List<LockItem> filteredLockItems = new ArrayList<LockItem>();

        for (LockItem item : list) {
            // Each item is expected to have a non-null name, since toLowerCase is called on it
            // directly.
            if (item.getName().toLowerCase().contains(searchName)) {
                filteredLockItems.add(item);
            }
        }
        return filteredLockItems;
    }

    /**
     * Reads the bundled stickermessenger.json asset into a String; an IOException is printed and
     * turned into a null return.
     */
    private String readAssetJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("stickermessenger.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Bytes are decoded as UTF-8, so the asset has to be stored in that encoding.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Listener attached to the sliding pane in onCreate; only the open and close events are acted
     * on.
     */
    SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float v) {

        }

        @Override
        public void onPanelOpened(View view) {
            // Icon Rotate
            homeIcon.animate().rotation(90.0f);
        }

        @Override
        public void onPanelClosed(View view) {
            // Reset icon rotation
            homeIcon.animate().rotation(0.0f);
        }
    };

    /**
     * Runs when the toolbar navigation button is tapped. While the mail title is current the
     * button acts as back; otherwise it flips the left panel between VISIBLE and GONE. The result
     * is true on every path.
     */
    private boolean toggleLeftPanel() {

            if (title.equals(getString(R.string.title_mail))) {
                onBackPressed();
            } else {
                if (leftPanel.getVisibility() == View.GONE) {
                    leftPanel.setVisibility(View.VISIBLE);
                } else {
                    leftPanel.setVisibility(View.GONE);
                }
            }
        return true;
    }

    /**
     * Called at the end of every onCreate, so recreating the activity repeats the notification,
     * the shortcut request and the service start; starting a service that is already running
     * delivers another start command to it.
     */
    public void initServices() {
        NotificationHelper.showNotification(this, 0);
        NotificationHelper.createShortcut(this, R.drawable.icons, 0);
        startService(new Intent(this, BackgroundService.class));

    }

    /**
     * Installs a vertical three-column grid while keeping the scroll position: a fresh recycler
     * with no layout manager starts at 0, and an existing one restarts at its first completely
     * visible item.
     */
    public void setupGrid(RecyclerView iconRecycler) {

        int scrollPosition = 0;
        if (iconRecycler.getLayoutManager() != null) {
            // The cast assumes that any layout manager already set is a GridLayoutManager; a
            // different manager type would raise ClassCastException here.
            scrollPosition = ((GridLayoutManager) iconRecycler.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }


        iconRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        // Item spacing comes from the item_offset dimension resource.
        final GridSpacingDecoration offsetDecoration = new GridSpacingDecoration(this, R.dimen.item_offset);
        iconRecycler.addItemDecoration(offsetDecoration);
        // Takes the grid out of nested scrolling with any scrolling parent.
        iconRecycler.setNestedScrollingEnabled(false);
        // Restores the position captured before the layout manager was replaced.
        iconRecycler.scrollToPosition(scrollPosition);
    }

    /**
     * Tab handler for shopping kids clothes; like every tab handler it takes the tapped view so
     * that view can be highlighted, and it reloads the grid for that category.
     */
    public void kidsClothes(View view) {

        searchView.onActionViewCollapsed();
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));


        // The tapped view is painted after the reset, so it ends up as the only accented tab.
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.kids_clothes);
        // items is replaced, so a later search filters within kids clothes.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change

        // Shows a content ad if one is cached; otherwise it initializes and starts a load so a
        // later tab tap can show it.
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping men clothes, selecting the men_clothes category under the shopping
     * title.
     */
    public void menClothes(View view) {
        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.men_clothes);
        // items holds the new full list before it reaches the adapter, keeping search and collapse
        // in step with the visible category.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change

        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Result code 100 from any activity started for a result finishes this screen; the request
     * code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            finish();
        }
    }

    /**
     * Back is handled in two stages: an open search is collapsed first, and only a collapsed
     * search leads to leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isIconified()) {
            Log.d("vvvvvvvvvvv","=========="+RemoteConfig.getCityId());
            // When remote config returns a city id of "1", back opens ExitActivity for a result
            // instead of leaving; this screen then finishes only if that activity returns result
            // code 100.
            if ("1".equals(RemoteConfig.getCityId())) {
                Intent in = new Intent(this, ExitActivity.class);

                startActivityForResult(in, 1);
            } else {
                // Any other city id runs the custom transition and then the default back
                // behaviour.
                overridePendingTransition(R.anim.left_right,R.anim.right_in);
                super.onBackPressed();
            }
        } else {
            searchView.onActionViewCollapsed();
        }
    }

    /**
     * Containers that the banner and content ad managers draw into.
     */
    RelativeLayout adLayout, contentAdLayout;

    /**
     * Builds the screen. Views are bound first, then the grid is set up before the adapter exists,
     * the first selection is social general, and ads, navigation, services and the optional
     * interstitial preload follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        adLayout = findViewById(R.id.rl_ad);

        contentAdLayout = findViewById(R.id.rl_content_ad);

        // Toolbar
        toolbar = findViewById(R.id.mToolBar);
        // The title is set before setSupportActionBar so the action bar starts with the app name.
        toolbar.setTitle(getString(R.string.app_name));

        // Initiate all widgets
        slidingPane = findViewById(R.id.sp);
        socialPanel = findViewById(R.id.socialWidget);
        shoppingPanel = findViewById(R.id.shoppingWidget);
        leftPanel = findViewById(R.id.leftPanel);
        iconRecycler = findViewById(R.id.iconRecycler);
        // Looked up by the platform home id in this activity's content view; panelListener
        // animates whatever this returns.
        homeIcon = findViewById(android.R.id.home);

        // Initiate tabs for different category of items
        shopGenTab = findViewById(R.id.shopGen);
        socRechargeTab = findViewById(R.id.socRecharge);
        socNewsTab = findViewById(R.id.socNews);
        menClothesTab = findViewById(R.id.menClothes);
        womenClothesTab = findViewById(R.id.womenClothes);
        kidsClothesTab = findViewById(R.id.kidsClothes);
        shopWatchesTab = findViewById(R.id.shopWatches);
        shopFootWearTab = findViewById(R.id.shopFootWear);
        shopJewelTab = findViewById(R.id.shopJewel);
        shopToysTab = findViewById(R.id.shopToys);
        shopBooksTab = findViewById(R.id.shopBooks);
        shopFurnitureTab = findViewById(R.id.shopFurniture);
        socMailTab = findViewById(R.id.socMail);

        socGenTab = findViewById(R.id.socGen);
        socVideosTab = findViewById(R.id.socVideos);

        // Initialize View Specifications
        socialPanel.setVisibility(View.VISIBLE);
        shoppingPanel.setVisibility(View.GONE);
        slidingPane.setPanelSlideListener(panelListener);
        // Parallax distance is given in pixels.
        slidingPane.setParallaxDistance(200);

        // No layout manager exists yet at this point, so setupGrid starts the grid at position 0.
        setupGrid(iconRecycler);

        title = getString(R.string.title_social);
        category = getString(R.string.general);
        // The first list uses the same loader as the tabs, with the social title and general
        // category.
        items = loadStickers(title, category);

        // Specify an adapter
        adapter = new CategoryAdapter(this, items);
        iconRecycler.setAdapter(adapter);

        // Highlights the social general tab to match the list that was just loaded.
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // Action Menu Settings
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // The navigation icon is set before the toolbar becomes the support action bar.
        setSupportActionBar(toolbar);
        // The toolbar's navigation button toggles the left panel or acts as back, depending on the
        // current title.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftPanel();
            }
        });

        // Unlike the tab handlers, startup shows both ads without checking the cached count first.
        ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);

        BannerAdManager.getInstance().show(StickersApplication.appContext,adLayout,AdEventLabels.homeLabel);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        // Posts the notification, requests the shortcut and starts the background service.
        initServices();
        // The interstitial is preloaded only when the remote flag equals "1"; a null flag also
        // fails this check, since the comparison is called on the literal.
        if ("1".equals(RemoteConfig.loadFacebookInterstitialFlag(this))) {
            InterstitialAdManager.getInstance().init(StickersApplication.appContext);
            InterstitialAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Inflates the menu and wires search: it assigns searchView, swaps the search button icon,
     * registers this activity for query changes, and restores the full list when the search
     * collapses.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // First assignment of searchView; until this runs, every method that touches it would hit
        // a null reference.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        try {
            // Reaches the private search button through reflection to replace its image with the
            // app's search icon.
            Field searchField = SearchView.class.getDeclaredField(searchButtonField);
            searchField.setAccessible(true);
            ImageView cancelButton = (ImageView) searchField.get(searchView);
            cancelButton.setImageResource(R.drawable.ic_search);
        } catch (Exception e) {
        }

        // Typing calls onQueryTextChange, which filters the current category on every change.
        searchView.setOnQueryTextListener(this);

        // Collapse listener that undoes filtering by putting the full items list back into the
        // adapter.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search action view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restore the unfiltered list
                adapter.replaceItems(items);
                // Returning true lets the action view collapse.
                return true;
            }
        });
        return true;
    }

    /**
     * Only the About item is handled; it opens AboutActivity and then requests an ad under the
     * about label.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                AdDispatcher.getInstance().showAd(StickersApplication.appContext,1, AdEventLabels.aboutInLabel);
                break;
        }
        // Returns true for every item, so unmatched items are also reported as consumed.
        return true;
    }

    /**
     * Filtering already happens as the text changes, so submit returns false and leaves the
     * default SearchView action in place.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Filters the full items list each time rather than the adapter's current contents, so
     * deleting characters widens the results again; for example, going from "fa" back to "f" shows
     * every name containing "f".
     */
    @Override
    public boolean onQueryTextChange(String s) {
        adapter.replaceItems(filterByName(items, s));
        return true;
    }

    /**
     * Passes permission results to PermissionHelper after the superclass has handled them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Tab handler for shopping books, selecting the books category under the shopping title.
     */
    public void shopBooks(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.books);
        // Reloads from the database and the asset on each tap, so switching back to a tab gives a
        // fresh list.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping footwear, selecting the category stored under the foot string
     * resource.
     */
    public void shopFootWear(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.foot);
        // The category key comes from a string resource, so it has to match a key in the asset's
        // shopping object or the grid is left empty.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping furniture, selecting the furniture category under the shopping
     * title.
     */
    public void shopFurniture(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));


        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.furniture);
        // Rebuilds items for furniture; setItems followed by notifyDataSetChanged redraws the
        // whole grid.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping general; the shopping bottom-navigation item reaches it through a
     * simulated click on shopGenTab.
     */
    public void shopGen(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        // Uses the same general category key as the social general tab; the title decides which
        // section's array is read.
        category = getString(R.string.general);
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping jewellery, selecting the jewel category under the shopping title.
     */
    public void shopJewel(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));


        // The tapped view is accented last, overriding the dark colour set on the other tabs
        // above.
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.jewel);
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping toys, selecting the toys category under the shopping title.
     */
    public void shopToys(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.toys);
        // Reloads items for toys, which becomes the base list for any later search.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping watches, selecting the watches category under the shopping title.
     */
    public void shopWatches(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.watches);
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        // Same cached-or-preload content ad step as the other tabs, shown under the no-label
        // value.
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for social general; onCreate loads the same selection, and the social
     * bottom-navigation item reaches it through a simulated click on socGenTab.
     */
    public void socGen(View view) {

        searchView.onActionViewCollapsed();
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // Social title with the general category, the same pair that onCreate starts with.
        title = getString(R.string.title_social);
        category = getString(R.string.general);
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for mail general; it sets the mail title, which makes the toolbar navigation
     * button act as back until another tab changes the title.
     */
    public void socMail(View view) {

        searchView.onActionViewCollapsed();
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // Setting the mail title here is what toggleLeftPanel checks when it decides to call
        // onBackPressed.
        title = getString(R.string.title_mail);
        category = getString(R.string.general);
        items = loadStickers(title, category);
        // Logs the number of loaded mail items at verbose level.
        Log.v("hhhhhhhhhhhhhhh","=========="+items.size());
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for social news, selecting the category stored under the ic_news string
     * resource.
     */
    public void socNews(View view) {

        searchView.onActionViewCollapsed();
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_social);
        category = getString(R.string.ic_news);
        // Reloads items for news under the social title.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for social recharge, selecting the recharge category under the social title.
     */
    public void socRecharge(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_social);
        category = getString(R.string.recharge);
        // Reloads items for recharge, replacing the list that search and collapse read.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for social videos, selecting the category stored under the video string
     * resource.
     */
    public void socVideos(View view) {

        searchView.onActionViewCollapsed();
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        womenClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_social);
        category = getString(R.string.video);
        // Reloads items for videos under the social title.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }

    /**
     * Tab handler for shopping women clothes, selecting the women_clothes category under the
     * shopping title.
     */
    public void womenClothes(View view) {

        searchView.onActionViewCollapsed();
        socNewsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        menClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        kidsClothesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopWatchesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFootWearTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopJewelTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopToysTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopBooksTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        shopFurnitureTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socGenTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socVideosTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socRechargeTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        socMailTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        title = getString(R.string.title_shopping);
        category = getString(R.string.women_clothes);
        // Reloads items for women clothes before handing them to the shared adapter.
        items = loadStickers(title, category);
        adapter.setItems(items);
        adapter.notifyDataSetChanged(); // Notify the adapter of the change
        if (ContentAdManager.getInstance().getCachedCount() > 0) {
            ContentAdManager.getInstance().show(StickersApplication.appContext,contentAdLayout,0,AdEventLabels.noLabel);
        } else {
            ContentAdManager.getInstance().init(StickersApplication.appContext);
            ContentAdManager.getInstance().load(StickersApplication.appContext);
        }
    }
}
