// Stand-in for the Google Mobile Ads SDK's AdSize: no ad network is contacted;
// only holds a width and height in dp.
package com.google.android.gms.ads;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
