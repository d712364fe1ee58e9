/*
 * Each with-method only stores its argument in a public field, and build() returns the builder's
 * one style object, so with-calls made after build() still change that built style.
 */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the native ad template's style and its builder: the main background, the primary
 * and secondary text and the call-to-action button; build() hands the style out.
 */
public class NativeTemplateStyle {
    public Drawable mainBackground;
    public float primaryTextSize;
    public int primaryTextColor;
    public float secondaryTextSize;
    public int secondaryTextColor;
    public float buttonTextSize;
    public int buttonTextColor;
    public Drawable buttonBackground;

    public static class Builder {
        public NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(Drawable mainBackground) {
            style.mainBackground = mainBackground;
            return this;
        }

        public Builder withPrimaryTextSize(float primaryTextSize) {
            style.primaryTextSize = primaryTextSize;
            return this;
        }

        public Builder withPrimaryTextTypefaceColor(int primaryTextColor) {
            style.primaryTextColor = primaryTextColor;
            return this;
        }

        public Builder withSecondaryTextSize(float secondaryTextSize) {
            style.secondaryTextSize = secondaryTextSize;
            return this;
        }

        public Builder withSecondaryTextTypefaceColor(int secondaryTextColor) {
            style.secondaryTextColor = secondaryTextColor;
            return this;
        }

        public Builder withCallToActionTextSize(float buttonTextSize) {
            style.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder withCallToActionTypefaceColor(int buttonTextColor) {
            style.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder withCallToActionBackgroundColor(Drawable buttonBackground) {
            style.buttonBackground = buttonBackground;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
