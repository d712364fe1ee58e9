/*
 * A one-method contract for logging a keyed event, optionally to analytics.
 */
package app.config;

public interface EventLogger {
    void logEvent(String key, int type, Object value, boolean sendAnalytics);
}
