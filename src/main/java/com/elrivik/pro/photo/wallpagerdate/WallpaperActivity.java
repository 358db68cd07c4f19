/*
 * Fills a GridView from parallel title and image resource arrays. After the back press has
 * finished the screen, it asks the dispatcher for an interstitial at index 1.
 */
package com.elrivik.pro.photo.wallpagerdate;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.elrivik.pro.photo.R;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;

import java.util.ArrayList;

/** A grid of wallpapers; leaving it asks for an interstitial. */
public class WallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        String[] titles = getResources().getStringArray(R.array.wallpaper_titles);
        TypedArray images = getResources().obtainTypedArray(R.array.wallpaper_images);
        ArrayList<ImageItem> items = new ArrayList<>();
        // Titles set the count, so the image array needs an entry at each title's index; an entry
        // that is not a resource yields id 0.
        for (int i = 0; i < titles.length; i++) {
            items.add(new ImageItem(images.getResourceId(i, 0), titles[i]));
        }
        // Recycle only after the last getResourceId read.
        images.recycle();
        ((GridView) findViewById(R.id.wallpaper_grid)).setAdapter(new ImageAdapter(this, items));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the application context, not this finishing activity; under the default order,
        // index 1 is InterstitialCache.
        AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.wallpaperFirstOutLabel);
    }
}
