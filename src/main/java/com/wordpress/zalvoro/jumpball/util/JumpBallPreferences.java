/*
 * Wraps a single libGDX Preferences store with typed static getters and setters. Every accessor
 * goes through preProcess, which gives null for a null or empty key. An invalid key therefore
 * makes reads return null and writes do nothing. Each successful write flushes at once.
 */
package com.wordpress.zalvoro.jumpball.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class JumpBallPreferences {

    private static boolean isValidKey(String key) {
        return (key != null && key.length() != 0);
    }

    private static Preferences preProcess(String key) {
        Preferences preferences;
        if (!isValidKey(key)) {
            preferences = null;
        } else {
            preferences = Gdx.app.getPreferences(Constants.JUMP_BALL_PREFERENCES);
        }
        return preferences;
    }

    public static String getStringValue(String key) {
        Preferences preferences = preProcess(key);
        // A missing key gives the library's default string rather than null, so null here means
        // only that the key was invalid.
        return preferences == null ? null : preferences.getString(key);
    }

    public static Integer getIntegerValue(String key) {
        Integer result = null;
        Preferences preferences = preProcess(key);
        if (preferences != null) {
            // A missing key reads as 0 here, not null.
            result = preferences.getInteger(key, 0);
        }
        return result;
    }

    public static void setIntegerValue(String key, Integer value) {
        Preferences preferences = preProcess(key);
        if (preferences != null) {
            // The Integer is unboxed, so a null value throws NullPointerException.
            preferences.putInteger(key, value);
            preferences.flush();
        }
    }

    public static Boolean getBooleanValue(String key) {
        Preferences preferences = preProcess(key);
        return preferences == null ? null : preferences.getBoolean(key);
    }

    public static void setBooleanValue(String key, Boolean value) {
        Preferences preferences = preProcess(key);
        if (preferences != null) {
            preferences.putBoolean(key, value);
            preferences.flush();
        }
    }
}
