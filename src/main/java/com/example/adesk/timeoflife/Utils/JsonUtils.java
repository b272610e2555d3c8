/*
 * Wraps org.json lookups and Gson conversions. Each getX helper reads one key from a JSONObject
 * and returns a fixed default when the key is absent. getJson reads a text asset into a string,
 * which can then be passed to JsonToObject or JsonToList. Every Gson helper builds a fresh Gson,
 * so no state is shared between calls.
 */
package com.example.adesk.timeoflife.Utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtils {
    /**
     * An absent key gives an empty string rather than null, so callers cannot tell an absent key
     * from an empty value.
     */
    public static String getString(String key, JSONObject jo) throws Exception {
        String result = "";
        if (jo.has(key)) {
            if (key == null) {
                return "";
            }

            result = jo.getString(key);
        }

        return result;
    }

    /**
     * An absent key gives -1, which cannot be told apart from a stored -1; a value that cannot be
     * read as an int makes getInt throw a JSONException.
     */
    public static int getInt(String key, JSONObject jo) throws Exception {
        int result = -1;
        if (jo.has(key)) {
            result = jo.getInt(key);
        }

        return result;
    }

    /**
     * Unlike the other getters, an absent key gives null here; a present value that is not an
     * array is swallowed and gives an empty array.
     */
    public static JSONArray getArray(String key, JSONObject jo) throws Exception {
        JSONArray arr = new JSONArray();
        if (jo.has(key)) {
            try {
                arr = jo.getJSONArray(key);
            } catch (Throwable ignored) {
            }
        } else {
            return null;
        }
        return arr;
    }

    /**
     * An absent key gives 0.0, just as getLong gives 0 and getBoolean gives false.
     */
    public static double getDouble(String key, JSONObject jo) throws Exception {
        double result = 0;
        if (jo.has(key)) {
            result = jo.getDouble(key);
        }

        return result;
    }

    public static long getLong(String key, JSONObject jo) throws Exception {
        long result = 0;
        if (jo.has(key)) {
            result = jo.getLong(key);
        }

        return result;
    }

    public static boolean getBoolean(String key, JSONObject jo) throws Exception {
        boolean result = false;
        if (jo.has(key)) {
            result = jo.getBoolean(key);
        }

        return result;
    }

    /**
     * 读取assets目录下文件内容
     * @param context   内容提供器
     * @param fileName  文件名
     * @return          json文件的内容
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            // readLine strips line endings, so lines are joined with no separator, which JSON
            // parsing does not need.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives null, not the part read so far.
            e.printStackTrace();
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * 将json转化为javabean
     * @param jsonData  json字符串
     * @param clsName   javabean的类名
     * @param <T>       javabean的泛型
     * @return          javabean对象
     */
    public static  <T> T  JsonToObject(String jsonData, Class<T> clsName) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, clsName);
    }

    /**
     * 将实体类list集合转化为json
     * @param list  实体类集合
     * @param <T>
     * @return
     */
    public static <T> String toJsonString(List<T> list){
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * json转换为实体类集合
     * @param json  json字符串
     * @param type  实体类type
     * @param <T>
     * @return      实体类集合
     */
    public static <T> List<T> JsonToList(String json, Type type){
        // The type must be a full generic Type, such as one from Gson's TypeToken, because a plain
        // List.class would give the elements back as Gson's own maps rather than T.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
