/*
 * isJson reports whether text parses as a JSON object or, failing that, as a JSON array; scalars
 * and malformed text give false.
 */
package com.zalrerex.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static boolean isJson(String value) {
        try {
            new JSONObject(value);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(value);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }
}
