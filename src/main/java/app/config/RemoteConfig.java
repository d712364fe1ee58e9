package app.config;

/**
 * Keyed config lookups; fetch refreshes values, interval given in hours.
 */
public interface RemoteConfig {
    Long getLong2(String key);
    String getString2(String key);
    boolean getBoolean(String key);
    void fetch();

    void setFetchInterval(int hours);

}
