package com.elrivik.pro.photo.wallpagerdate;

/** The wallpaper screen, opened from the splash's free-app entry. */
public class FreeAppActivity extends WallpaperActivity {
}
