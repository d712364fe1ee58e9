package com.galnono.ad;

/**
 * One ad slot: its ad type, entrance (slot id), the unit ids a proxy loads it from, and the
 * collection app it belongs to (0 or below: not set).
 */
public class AdInfo {
    public int mAdType;
    public int mEntranceType;
    public boolean mPreload;
    public String[] mUnitIds;
    public int mAppIdInCollection = 0;

    /**
     * preload: AdManager loads the slot as soon as it is registered.
     */
    public AdInfo(int adType, int entranceType, boolean preload) {
        mAdType = adType;
        mEntranceType = entranceType;
        mPreload = preload;
    }

    /**
     * null leaves the slot without units, so no proxy registers it.
     */
    public void setUnitIds(String[] unitIds) {
        mUnitIds = unitIds;
    }

    public void setAppIdInCollection(int appId) {
        mAppIdInCollection = appId;
    }
}
