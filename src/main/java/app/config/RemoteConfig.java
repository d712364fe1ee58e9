package app.config;

/**
 * Keyed config lookups; fetch refreshes values, defaults come from an XML resource id.
 */
public interface RemoteConfig {
    Long getLong2(String key);
    String getString2(String key);
    boolean getBoolean(String key);
    void fetch();

    void setFetchInterval(int defaultsResId);

}
