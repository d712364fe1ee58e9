/*
 * A no-op RemoteConfig that logs one debug line per call and returns fixed values: 0, an empty
 * string or false; setDefaults ignores its id.
 */
package app.config;

import app.ads.AdLog;

public class DummyRemoteConfig implements RemoteConfig {

    @Override
    public void fetch() {
        AdLog.debug("RemoteConfigDummyProxy", "fetch!!");
    }

    @Override
    public Long getLong(String key) {
        AdLog.debug("RemoteConfigDummyProxy", "getLong!!");
        // The boxed 0 is non-null, so callers that unbox the result do not throw.
        return 0L;
    }

    @Override
    public String getString(String key) {
        AdLog.debug("RemoteConfigDummyProxy", "getString!!");
        return "";
    }

    @Override
    public boolean getBoolean(String key) {
        AdLog.debug("RemoteConfigDummyProxy", "getBoolean!!");
        return false;
    }

    @Override
    public void setDefaults(int defaultsResId) {

    }
}
