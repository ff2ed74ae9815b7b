/*
 * Parses JSON whose text may carry HTML entities by decoding it with Html.fromHtml before building
 * the JSONObject.
 */
package com.zalrerex.utils;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectUtils {

    public static JSONObject unEscapeHtml(String htmlString) {
        // Null or empty input returns null, as does decoded text that fails to parse, whose error
        // is only printed.
        if (TextUtils.isEmpty(htmlString)) {
            return null;
        }

        String jsonTxt = Html.fromHtml(htmlString).toString();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static JSONObject unEscapeHtml(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        JSONObject parsedObject = unEscapeHtml(jsonObject.toString());
        // Round-trips the object through its text. If the decoded text does not parse, the
        // original object is returned rather than null.
        return parsedObject != null ? parsedObject : jsonObject;
    }
}
