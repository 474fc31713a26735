package com.calrarix.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers; a missing object or key reads as 0 or "".
 */
public class Json {
    public static int getInt(JSONObject data, String key) {
        // optInt also gives 0 for a value that is not a number.
        return data == null ? 0 : data.optInt(key);
    }

    public static String getString(JSONObject data, String key) {
        // optString gives "" for a missing key.
        return data == null ? "" : data.optString(key);
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    public static JSONObject toJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
