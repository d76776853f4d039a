package com.belvalin.lib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * The text as a JSON object, or null (logged) when it is not one.
     */
    public static JSONObject stringToJsonObject(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            LogUtils.Log("not a JSON object: " + str);
            return null;
        }
    }
}
