package com.galnono.ad;

/**
 * A proxy's unit ids per ad type; a null array means no unit of that type.
 */
public class AdUnitIds {
    public String[] rewardedIds;
    public String[] interstitialIds;
    public String[] nativeIds;
    public String[] bannerIds;
    public String[] openIds;

    public AdUnitIds(String[] rewardedIds, String[] interstitialIds, String[] nativeIds, String[] bannerIds) {
        this(rewardedIds, interstitialIds, nativeIds, bannerIds, null);
    }

    public AdUnitIds(String[] rewardedIds, String[] interstitialIds, String[] nativeIds, String[] bannerIds, String[] openIds) {
        this.rewardedIds = rewardedIds;
        this.interstitialIds = interstitialIds;
        this.nativeIds = nativeIds;
        this.bannerIds = bannerIds;
        this.openIds = openIds;
    }
}
