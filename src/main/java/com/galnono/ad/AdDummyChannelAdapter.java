package com.galnono.ad;

/**
 * Used when no channel adapter can be built: it holds no proxies, so nothing loads or shows.
 */
public class AdDummyChannelAdapter extends AdChannelAdapter {

    @Override
    public void initAdProxies(String adIds, boolean isDebug) {
    }
}
