package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One group of endpoints of the stand-in server. Its constructor registers the paths it answers; its data is
 * the top-level key of data.json named by key(), read and changed in place through data().
 */
abstract class Area {

    /** Answers one request. */
    interface Handler {
        void handle(Call call) throws IOException;
    }

    final Map<String, Handler> exact = new LinkedHashMap<>();
    final Map<String, Handler> prefix = new LinkedHashMap<>();

    /** The top-level key of this area in data.json. */
    abstract String key();

    /** This area's live data. */
    JsonObject data() {
        return StubServer.section(key());
    }

    /** Answers this exact path. */
    void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** Answers every path that starts with this prefix (the longest prefix wins). */
    void onPrefix(String pathPrefix, Handler handler) {
        prefix.put(pathPrefix, handler);
    }

    // ---- small JSON helpers shared by the areas ----

    /** The object under key, created empty when missing. */
    static JsonObject child(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e == null || !e.isJsonObject()) {
            JsonObject created = new JsonObject();
            parent.add(key, created);
            return created;
        }
        return e.getAsJsonObject();
    }

    /** The array under key, created empty when missing. */
    static JsonArray list(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            parent.add(key, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    /** The string value under key, or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The first object of the array whose field equals value, or null. */
    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the array holds value (compared as text, so 10001 and "10001" match). */
    static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
