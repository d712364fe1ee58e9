package app.config;

/**
 * Keyed config lookups; fetch refreshes values, defaults come from an XML resource id.
 */
public interface RemoteConfig {
    Long getLong(String key);
    String getString(String key);
    boolean getBoolean(String key);
    void fetch();

    void setDefaults(int defaultsResId);

}
