package com.elrivik.pro.photo.wallpagerdate;

/** One wallpaper of the grid: its image resource and its title. */
public class ImageItem {
    private int imageResId;
    private String title;

    public ImageItem(int imageResId, String title) {
        this.imageResId = imageResId;
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }
}
