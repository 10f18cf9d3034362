/*
 * Helpers that convert between Gson trees, org.json objects, typed lists and string arrays, and
 * read string fields from Gson objects.
 */
package com.quaralia.core.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static List toList(JsonArray data, Class<?> c) {
        Gson gson = new Gson();
        // The parameterized ArrayList<c> type lets Gson build elements of class c; a plain List
        // type would yield map objects instead.
        TypeToken typeToken = TypeToken.getParameterized(ArrayList.class, c);
        Type listType = typeToken.getType();
        return gson.fromJson(data, listType);
    }

    public static JSONObject toJSONObject(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Conversion goes through the JSON text; on a parse failure the error is printed and null
        // is returned.
        String jsonString = jsonObject.toString();
        JSONObject converted = null;
        try {
            converted = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converted;

    }

    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.get(key) != null) {
            String value = null;
            try {
                // getAsString throws for a JSON null, an object or a multi-element array; this is
                // caught and gives null, as does a missing key.
                value = jsonObject.get(key).getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        } else {
            return null;
        }
    }

    public static String[] toStringArray(JSONArray jsonArray, String[] headTile){
        if (jsonArray != null) {
            try {
                // The passed array is replaced by a new one sized to jsonArray and is returned as
                // given only when jsonArray is null. Values are stringified, so [1,"a"] gives
                // {"1","a"}.
                headTile = new String[jsonArray.length()];
                for(int i=0; i<jsonArray.length(); i++){
                    headTile[i] = jsonArray.optString(i);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headTile;
    }

    /**
     * 获取返回错误信息
     */
    public static String getErrorMessage(JsonObject jsonObject) {
        if (!jsonObject.has("error")) {
            return "";
        }
        String msg = jsonObject.get("error").getAsString();
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            return "";
        }
    }
}
