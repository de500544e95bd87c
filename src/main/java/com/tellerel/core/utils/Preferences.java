/*
 * Stores and reads typed key-value pairs in the app's default SharedPreferences, reached only
 * through static methods. The store is created lazily from the application instance on first use.
 * One shared Editor is then reused by every setter. Each setter puts a single key and commits it
 * right away, while getters read straight from the store and return the caller's default when the
 * key is absent.
 */
package com.tellerel.core.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tellerel.core.MyApplication;

/**
 * 键值对存储
 */
public class Preferences {
    /**
     * 使用默认存储
     */
    private static SharedPreferences sharedPreferences;

    /**
     * The inner null check stops a thread that waited on the lock from creating a second store.
     * The application instance must exist before the first call.
     */
    private static SharedPreferences getInstance() {
        if (sharedPreferences == null) {
            synchronized (Preferences.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.Companion.getInstance());
                }
            }
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor editor;

    /**
     * The Editor is created once and reused by every setter, so any change staged on it by another
     * caller is committed along with the next setter's key.
     */
    public static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getInstance().edit();
        }
        return editor;
    }

    /**
     * 私有化构造器
     */
    private Preferences() {

    }

    /**
     * 存储int
     */
    public static void setValue(String key, int value) {
        // commit writes synchronously on the calling thread; its boolean success result is
        // discarded here.
        Preferences.getEditor().putInt(key, value).commit();
    }

    /**
     * 存储float
     */
    public static void setFloat(String key, float value) {
        // The float methods need their own names because a float argument cannot convert to int or
        // long, so no setValue overload would accept it.
        Preferences.getEditor().putFloat(key, value).commit();
    }

    /**
     * 存储long
     */
    public static void setValue(String key, long value) {
        Preferences.getEditor().putLong(key, value).commit();
    }

    /**
     * 存储boolean
     */
    public static void setValue(String key, boolean value) {
        Preferences.getEditor().putBoolean(key, value).commit();
    }

    /**
     * 存储String
     */
    public static void setValue(String key, String value) {
        Preferences.getEditor().putString(key, value).commit();
    }

    /**
     * 获取int
     */
    public static int getValue(String key, int defaultValue) {
        // A key written with a different type, such as through setFloat, makes these typed getters
        // throw ClassCastException instead of returning the default.
        return Preferences.getInstance().getInt(key, defaultValue);
    }

    /**
     * 获取float
     */
    public static float getFloat(String key, float defaultValue) {
        return Preferences.getInstance().getFloat(key, defaultValue);
    }

    /**
     * 获取long
     */
    public static long getValue(String key, long defaultValue) {
        return Preferences.getInstance().getLong(key, defaultValue);
    }

    /**
     * 获取boolean
     */
    public static boolean getValue(String key, boolean defaultValue) {
        return Preferences.getInstance().getBoolean(key, defaultValue);
    }

    /**
     * 获取String
     */
    public static String getValue(String key, String defaultValue) {
        return Preferences.getInstance().getString(key, defaultValue);
    }
}
