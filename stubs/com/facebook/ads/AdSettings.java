package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's settings: test mode and how integration errors are
 * reported are kept.
 */
public class AdSettings {
    public static boolean testMode;
    public static IntegrationErrorMode integrationErrorMode;

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }
}
