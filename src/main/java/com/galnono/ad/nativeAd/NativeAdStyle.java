package com.galnono.ad.nativeAd;

import android.graphics.drawable.Drawable;

/**
 * Colours, text sizes and backgrounds of a native ad template. Unset drawables stay null.
 */
public class NativeAdStyle {
    public int primaryTextColor;
    public int secondaryTextColor;
    public int buttonTextColor;
    public float primaryTextSize;
    public float secondaryTextSize;
    public float buttonTextSize;
    public Drawable buttonBackgroundDrawable;
    public Drawable mainBackground;
}
