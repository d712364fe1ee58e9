package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Stand-in for Firebase Remote Config: the values are the defaults read from an XML resource
 * (defaultsMap of entry/key/value); there is no config server here, so every fetch ends
 * unsuccessfully and nothing is activated. Missing keys read as "", 0 and false.
 */
public class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig instance;

    public HashMap<String, String> values = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        if (FirebaseApp.instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Replaces the values with the entries of the given XML resource.
     */
    public void setDefaults(int resourceId) {
        HashMap<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.instance.context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (type == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (type == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        defaults.put(key, value != null ? value : "");
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("bad defaults xml " + resourceId, e);
        } finally {
            parser.close();
        }
        values = defaults;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public byte[] getByteArray(String key) {
        return getString(key).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * No server answers: the task has already failed.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<Void>(false, null);
    }

    /**
     * Nothing was fetched, so nothing is activated.
     */
    public boolean activateFetched() {
        return false;
    }
}
