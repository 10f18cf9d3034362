/*
 * Turns a pass-through push payload into a send type and a flat map of string fields. It falls
 * back to send type 3 and an empty map when the text is not a JSON object or fails to parse.
 */
package com.quaralia.epointpush.util;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Set;

public class PenetrateParser {

    public static final JsonParser PARSER = new JsonParser();

    @NonNull
    public static Pair<Integer, HashMap<String, String>> parse(@NonNull String data) {
        Pair<Integer, HashMap<String, String>> pair = null;
        try {
            JsonElement jsonElement = PARSER.parse(data);
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonObject content = jsonObject.get("penetrate_content").getAsJsonObject();
                Set<String> keys = content.keySet();
                HashMap<String, String> param = new HashMap<>(keys.size());
                for (String key : keys) {
                    // Every value goes through getAsString, so
                    // {"send_type":1,"penetrate_content":{"a":"x","n":5}} yields (1, {a="x",
                    // n="5"}).
                    param.put(key, content.get(key).getAsString());
                }
                int sendType = jsonObject.get("send_type").getAsInt();
                pair = new Pair<>(sendType, param);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Input such as "[1]" parses as an array, skips the block above, and returns the default
        // (3, empty map).
        return pair == null ? new Pair<>(Integer.valueOf(3), new HashMap<String, String>()) : pair;
    }
}
