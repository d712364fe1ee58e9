package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' loaded native ad; none is ever delivered here.
 */
public interface UnifiedNativeAd {
    void destroy();

    interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
