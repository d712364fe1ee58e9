package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
