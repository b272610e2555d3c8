/*
 * Keeps one SharedPreferences file in a static field and offers typed reads and writes on it, with
 * objects and lists stored as Gson JSON strings. init or checkInit(spname, context) must run
 * first. Until then, most writers do nothing and most readers return the given default or null.
 * Writes go through apply, so later reads see them at once while the disk write runs in the
 * background.
 */
package com.example.adesk.timeoflife.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * sharedpreferences工具类
 */
public final class SPUtils {

    /**
     * Shared by every method. It stays null until init runs, and each init call replaces it with
     * the file of the given name.
     */
    private static SharedPreferences sharedPreferences;

    public static void init(String spname, Context context) {
        sharedPreferences = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
    }

    public static boolean checkInit() {
        return sharedPreferences != null;
    }

    /**
     * Only the first call opens a file, and later calls with another name keep it. Example:
     * checkInit("a", ctx) followed by checkInit("b", ctx) leaves every method working on file "a".
     */
    public static void checkInit(String spname, Context context) {
        if (sharedPreferences == null) {
            init(spname, context);
        }
    }

    /**
     * Serializes value to JSON and stores it as a string under key, so getObject with the same
     * class can read it back.
     */
    public static void setObject(String key, Object value) {
        if (!checkInit()) {
            System.out.print("未初始化");
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(value);
        System.out.print("存入数据" + json);
        putString(key, json);
    }

    /**
     * This method has no init check, so init must have run first. A missing key gives null, not an
     * empty list.
     */
    public static <T> List<T> getDataList(String key, Type type){
        if (sharedPreferences.contains(key)) {
            Gson gson = new Gson();

            return gson.fromJson(sharedPreferences.getString(key, null), type);
        } else {
            return null;
        }
    }

    /**
     * A null list stores nothing and leaves any earlier value under key in place. Like
     * getDataList, it needs init to have run.
     */
    public static <T> void setDataList(String key, List<T> datalist) {
        if(null ==datalist) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(datalist);
        sharedPreferences.edit().putString(key, json).apply();
    }

    /**
     * Returns null when the store is not initialised, when the key is absent, and when the stored
     * JSON fails to parse as beanClass.
     */
    public static <T>T getObject(String key, Class<T> beanClass){
        if (!checkInit()) {
            return null;
        }
        if (sharedPreferences.contains(key)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(sharedPreferences.getString(key, null), beanClass);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return  null;
        }

    }

    public static void putString(String key, String value) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String value) {
        if (!checkInit()) {
            return value;
        }
        return sharedPreferences.getString(key, value);
    }

    public static void putInt(String key, int value) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int value) {
        if (!checkInit()) {
            return value;
        }
        return sharedPreferences.getInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean value) {
        if (!checkInit()) {
            return value;
        }
        return sharedPreferences.getBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float value) {
        if (!checkInit()) {
            return value;
        }
        return sharedPreferences.getFloat(key, value);
    }

    public static void putLong(String key, long value) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long value) {
        if (!checkInit()) {
            return value;
        }
        return sharedPreferences.getLong(key, value);
    }

    public static void clear() {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().clear().apply();
    }

    public static void remove(String key) {
        if (!checkInit()) {
            return;
        }
        sharedPreferences.edit().remove(key).apply();
    }
}
