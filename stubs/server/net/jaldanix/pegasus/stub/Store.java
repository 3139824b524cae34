// Stand-in for the company backend (not the real service): the in-memory state of the stand-in.
// Everything a back office would create comes from stubs/server/seed.json; everything the app
// creates (users, codes, media, repairs, bookings, ...) is added here and lost on restart.
package net.jaldanix.pegasus.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class Store {
    private final JsonObject seed;
    JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    private int seq;

    /** Reads the data file; "{server}" in it becomes this server's base URL. */
    Store(String seedFile, String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{server}", base)).getAsJsonObject();
        reset();
    }

    synchronized void reset() {
        db = seed.deepCopy();
        codes.clear();
        media.clear();
        seq = 10000;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** First object of a collection whose field equals value (as text), or null. */
    JsonObject find(JsonArray list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject member(String id) {
        return find(list("members"), "id", id);
    }

    /** The order holding a goods line, as {order, goods}, or null. */
    JsonObject[] line(String detailid) {
        for (JsonElement o : list("orders")) {
            JsonObject g = find(o.getAsJsonObject().getAsJsonArray("goods"), "detailid", detailid);
            if (g != null) return new JsonObject[] {o.getAsJsonObject(), g};
        }
        return null;
    }

    /** A product (goods line with that product id) from any order, or null. */
    JsonObject product(String id) {
        for (JsonElement o : list("orders")) {
            JsonObject g = find(o.getAsJsonObject().getAsJsonArray("goods"), "id", id);
            if (g != null) return g;
        }
        return null;
    }

    /** A project from any category, with its category id, or null. */
    JsonObject project(String id) {
        for (Map.Entry<String, JsonElement> c : db.getAsJsonObject("projects").entrySet()) {
            JsonObject p = find(c.getValue().getAsJsonArray(), "id", id);
            if (p != null) {
                JsonObject r = p.deepCopy();
                r.addProperty("cid", c.getKey());
                return r;
            }
        }
        return null;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
