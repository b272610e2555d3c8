/*
 * Wraps one SharedPreferences file held in a single static field. init, or checkInit with
 * arguments, must run first; after that the typed put and get methods use it, with objects and
 * lists stored as Gson JSON strings. Before init most methods do nothing or return the caller's
 * default, but getDataList and setDataList use the field directly. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.norvavan.born.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class SPUtils {
    private static SharedPreferences sharedPreferences = null;
    /**
     * 初始化
     */
    public static void init(String fileName, Context context) {
        sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
    }
    /**
     * 检测是否初始化
     */
    public static boolean checkInit() {
        if (sharedPreferences != null) {
            return true;
        }
        return false;
    }
    /**
     * Initializes only if nothing is set yet; on later calls fileName is ignored and the existing
     * file stays in use.
     */
    public static void checkInit(String fileName, Context context) {
        if(sharedPreferences==null) {
            init(fileName, context);
        }
    }
    /**
     * Stores value as a JSON string under key, so getObject or getDataList can read it back.
     */
    public static void setObject(String key, Object value) {
        if (!checkInit()) {
            System.out.print("未初始化");
            return;
        }
        String s = new Gson().toJson(value);
        System.out.print("存入数据"+s);
        putString(key,s);
    }
    /**
     * Gives null when the key is absent. type must describe the full generic list type, and init
     * must have run first.
     */
    public static <T> List<T> getDataList(String key, Type type) {
        List<T> list = null;
        if (sharedPreferences.contains(key)) {
            String s = sharedPreferences.getString(key, null);
            Gson gson = new Gson();
            list = gson.fromJson(s, type);
        }
        return list;
    }
    /**
     * A null list is ignored and the key keeps its old value; init must have run first.
     */
    public static <T> void setDataList(String key, final List<T> dataList) {
        if (null == dataList) {
            return;
        }
        //转换成json数据，再保存
        Gson gson = new Gson();
        String strJson = gson.toJson(dataList);
        sharedPreferences.edit().putString(key, strJson).apply();
    }
    /**
     * Gives null when not initialized, when the key is missing, or when Gson fails to parse the
     * string into clazz (the trace is printed).
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        if (checkInit() && sharedPreferences.contains(key)) {
            final String string = sharedPreferences.getString(key, null);
            Gson gson = new Gson();
            try {
                return gson.fromJson(string, clazz);
            } catch (Exception ignored) {
                ignored.printStackTrace();

            }
        }
        return null;
    }

    /**
     * 添加String
     */
    public static void putString(String key, String value) {
        if (checkInit()) {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * 获取String
     */
    public static String getString(String key, String defaultStr) {
        // defaultStr is returned both before init and when the key is absent; the other getters
        // follow the same rule.
        if (checkInit()) {
            return sharedPreferences.getString(key, defaultStr);
        }
        return defaultStr;

    }

    /**
     * 添加int
     */
    public static void putInt(String key, int value) {
        if (checkInit()) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    /**
     * 获取int
     */
    public static int getInt(String key, int defaultInt) {
        if (checkInit()) {
            return sharedPreferences.getInt(key, defaultInt);
        }
        return defaultInt;

    }

    /**
     * 添加boolean
     */
    public static void putBoolean(String key, boolean value) {
        if (checkInit()) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 获取boolean
     *
     * @return 返回Boolean
     */
    public static boolean getBoolean(String key, boolean defaultBoolean) {
        if (checkInit()) {
            return sharedPreferences.getBoolean(key, defaultBoolean);
        }
        return defaultBoolean;
    }

    /**
     * 存储float
     */
    public static void putFloat(String key, float value) {
        if (checkInit()) {
            sharedPreferences.edit().putFloat(key, value).apply();

        }
    }

    /**
     * @return 返回float值
     */
    public static float getFloat(String key, float defaultFloat) {
        if (checkInit()) {
            return sharedPreferences.getFloat(key, defaultFloat);
        }
        return defaultFloat;

    }

    /**
     * 存储long
     */
    public static void putLong(String key, long value) {
        if (checkInit()) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * @return 返回long值
     */
    public static long getLong(String key, long defaultLong) {
        if (checkInit()) {
            return sharedPreferences.getLong(key, defaultLong);
        }
        return defaultLong;
    }

    /**
     * 清除所有内容
     */
    public static void clear() {
        // Removes every key in this file only; other preference files are untouched.
        if (checkInit()) {
            sharedPreferences.edit().clear().apply();
        }

    }

    /**
     * 删除
     */
    public static void remove(String key) {
        if (checkInit())
            sharedPreferences.edit().remove(key).apply();
    }
}
