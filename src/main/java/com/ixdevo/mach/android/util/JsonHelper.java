/*
 * Wraps one parsed JSONObject with typed getters, some of which return a default instead of
 * throwing. Static helpers decode UTF-8 bytes into a flat string map, or into a list of such maps
 * taken from a named array.
 */
package com.ixdevo.mach.android.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    JSONObject json = null;
    private String TAG = "JsonUtil";

    /**
     * Throws JSONException when the text is not a JSON object, so no helper is created from bad
     * input.
     */
    public JsonHelper(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
    }

    public JSONArray getArray(String key) throws JSONException {
        return this.json.getJSONArray(key);
    }

    public JSONObject getObject(String key) throws JSONException {
        return this.json.getJSONObject(key);
    }

    public String getString(String key) throws JSONException {
        return this.json.getString(key);
    }

    /**
     * Returns defaultValue when the key is absent; other values are coerced to text, so a number 5
     * yields "5".
     */
    public String getStringOrDefault(String key, String defaultValue) {
        try {
            return this.json.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public int getInt(String key) throws JSONException {
        return this.json.getInt(key);
    }

    /**
     * Returns defaultValue when the key is absent or the value cannot be read as a number.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        try {
            return this.json.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public long getLong(String key) throws JSONException {
        return this.json.getLong(key);
    }

    /**
     * Every value becomes its String.valueOf text, so nested objects and arrays appear as JSON
     * text and a JSON null appears as "null". A key whose value cannot be read is skipped.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap();
        Iterator keys = this.json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String strValue = "";
            try {
                Object value = this.json.get(key);
                if (value != null) {
                    strValue = String.valueOf(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            if (strValue != null) {
                LogUtil2.logInfo(this.TAG, "key=" + key + "strValue=" + strValue);
                map.put(key, strValue);
            }
        }
        return map;
    }

    /**
     * Stops at the first element that is not an object and returns the maps built so far, so
     * [{a:1}, 5, {b:2}] yields only the map for {a:1}.
     */
    public static List<Map<String, String>> toListMap(JSONArray array) {
        List<Map<String, String>> list = new ArrayList();
        int i = 0;
        while (i < array.length()) {
            try {
                JSONObject jsonObj = array.getJSONObject(i);
                Iterator<String> iterator = jsonObj.keys();
                HashMap<String, String> jsonMap = new HashMap();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    jsonMap.put(key, jsonObj.getString(key));
                }
                list.add(jsonMap);
                i++;
            } catch (JSONException e) {
                Log.e("jsonArray_to_listmap", e.getMessage());
                break;
            }
        }
        return list;
    }

    /**
     * Returns null instead of throwing when the bytes are null or do not hold a JSON object.
     */
    public static Map<String, String> parseMap(byte[] datas) {
        Map<String, String> map = null;
        try {
            String json = new String(datas, "UTF-8");
            Log.d("json_result", json);
            map = new JsonHelper(json).toMap();
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Returns null when the bytes are null or are not a JSON object, or when listName is missing
     * or not an array.
     */
    public static List<Map<String, String>> parseList(byte[] datas, String listName) {
        List<Map<String, String>> list = null;
        try {
            String json = new String(datas, "UTF-8");
            Log.d("IXDEVO", json);
            list = toListMap(new JsonHelper(json.toString()).getArray(listName));
        } catch (Exception e) {
        }
        return list;
    }

    public boolean has(String key) {
        boolean result = false;
        try {
            result = this.json.has(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
