/*
 * Static helpers that read typed values from an org.json JSONObject, returning a fixed default
 * when the key is absent, plus Gson conversions between JSON text and objects and a reader that
 * loads a text asset into one string. No method keeps state and each builds its own Gson, so calls
 * can happen in any order.
 */
package com.norvavan.born.utils;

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

public class JsonUtils {
    /**
     * An absent key gives "" instead of throwing; a present key is read with getString, which can
     * still throw.
     */
    public static String getString(String value, JSONObject jsonObject) throws Exception {
        if (jsonObject.has(value)) {
            if (value==null){
                return "";
            }
            return jsonObject.getString(value);
        }
        return "";
    }
    /**
     * An absent key gives -1, so a missing key and a stored -1 read the same to the caller.
     */
    public static int getInt(String value, JSONObject jsonObject) throws Exception {
        if (jsonObject.has(value)) {
            return jsonObject.getInt(value);
        }
        return -1;
    }
    /**
     * Three outcomes: an absent key gives null, a value that is not an array gives a new empty
     * array, otherwise the stored array.
     */
    public static JSONArray getArray(String value, JSONObject jsonObject) throws Exception {
        JSONArray array = new JSONArray();
        if (jsonObject.has(value)) {
            try {
                array =jsonObject.getJSONArray(value);
            } catch (Throwable throwable) {
                return array;
            }
            return array;
        }
        return null;
    }
    public static double getDouble(String value, JSONObject jsonObject) throws Exception {
        if (jsonObject.has(value)) {
            return jsonObject.getDouble(value);
        }
        return 0.00;
    }
    public static long getLong(String value, JSONObject jsonObject) throws Exception {
        if (jsonObject.has(value)) {
            return jsonObject.getLong(value);
        }
        return 0;
    }
    public static boolean getBoolean(String value, JSONObject jsonObject) throws Exception {
        if (jsonObject.has(value)) {
            return jsonObject.getBoolean(value);
        }
        return false;
    }
    /**
     * 获取json的数据
     * @param context mContext
     * @param fileName  json文件名
     */
    public static String getJson(Context context,String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(fileName),"utf-8"))) {
            String line;
            // Lines are joined without separators, so a file of the two lines "{" and "}" yields
            // "{}". On IOException the trace is printed and null is returned; try-with-resources
            // closes the reader either way.
            while (( line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
    //将Json数据解析成相应的映射对象
    public static <T> T JsonToObject(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }
    //将List<T>转成json对象
    public static <T> String toJsonString(List<T> array) {
        Gson gson = new Gson();
        return gson.toJson(array);
    }
    //将json对象转成List<T>
    public static <T> List<T> JsonToList(String jsonData, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }
}
