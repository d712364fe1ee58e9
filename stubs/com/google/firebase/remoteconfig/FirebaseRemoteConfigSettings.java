package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings: developer mode on or off.
 */
public class FirebaseRemoteConfigSettings {
    public boolean developerModeEnabled;

    public static class Builder {
        public FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        public Builder setDeveloperModeEnabled(boolean enabled) {
            settings.developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return settings;
        }
    }
}
