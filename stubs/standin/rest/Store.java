/*
 * Data of the REST stand-in server (not the real back end): named tables of JSON rows, loaded from
 * seed.json and kept in memory for the life of the server, plus the files uploaded to it.
 */
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    private final JSONObject tables;
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public Store(JSONObject tables) {
        this.tables = tables;
    }

    public static Store fromSeed() throws IOException {
        Store store = new Store(new JSONObject(true));
        store.load("seed.json");
        return store;
    }

    public synchronized void clear() {
        tables.clear();
        files.clear();
    }

    /** Adds the tables of a data file of this package (a part's own seed) to the store. */
    public synchronized void load(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            String text = new String(RestServer.readAll(in), StandardCharsets.UTF_8);
            JSONObject more = JSON.parseObject(text, Feature.OrderedField);
            for (String key : more.keySet()) {
                Object value = more.get(key);
                if (value instanceof JSONArray && tables.get(key) instanceof JSONArray) {
                    tables.getJSONArray(key).addAll((JSONArray) value);
                } else {
                    tables.put(key, value);
                }
            }
        }
    }

    /** A single value of the seed, such as a dictionary entry. */
    public synchronized JSONObject object(String name) {
        JSONObject o = tables.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            tables.put(name, o);
        }
        return o;
    }

    public synchronized JSONArray table(String name) {
        JSONArray t = tables.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            if (test.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    public synchronized JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row; gives it an id under idKey when it has none, one that no row of the table holds (the seed's ids). */
    public synchronized JSONObject insert(String table, String idKey, JSONObject row) {
        if (row.getString(idKey) == null || row.getString(idKey).isEmpty()) {
            do {
                row.put(idKey, newId());
            } while (find(table, idKey, row.getString(idKey)) != null);
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, String key, Object value) {
        JSONObject row = find(table, key, value);
        return row != null && table(table).remove(row);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized String putFile(String name, byte[] data) {
        String key = newId() + "_" + name;
        files.put(key, data);
        return key;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }
}
