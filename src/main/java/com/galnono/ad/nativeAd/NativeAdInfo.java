package com.galnono.ad.nativeAd;

import com.galnono.ad.AdInfo;

/**
 * A native slot: the look of its template and whether a shown ad is reloaded after the native
 * timeout.
 */
public class NativeAdInfo extends AdInfo {
    public NativeAdStyle mAdStyle;
    public boolean mScheduleReload;

    public NativeAdInfo(int adType, int entranceType, boolean preload, NativeAdStyle adStyle, boolean scheduleReload) {
        super(adType, entranceType, preload);
        mAdStyle = adStyle;
        mScheduleReload = scheduleReload;
    }
}
