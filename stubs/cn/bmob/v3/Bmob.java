/*
 * Stand-in for the Bmob SDK (cloud store), working locally: the "cloud" is one JSON file in the
 * app's files folder, read with Gson into memory and rewritten after each change.
 * Format: {"tables": {"<class simple name>" or "_User": [row, ...]}, "currentUser": "<objectId>"}.
 * A new store starts as a copy of the file named by the system property "bmob.seed", if readable.
 * With no connected network every call answers an error (see offline()), as the cloud is out of reach.
 */
package cn.bmob.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;

public class Bmob {

    static final Gson GSON = new Gson();

    private static Context appContext;
    private static File filesDir;
    private static File storeFile;
    private static JsonObject store;

    /** Opens (or creates) the store of this app's files folder; a new Context means a new folder. */
    public static synchronized void initialize(Context context, String appId) {
        appContext = context.getApplicationContext();
        filesDir = context.getFilesDir();
        storeFile = new File(filesDir, "bmob_store.json");
        store = null;
        String seed = System.getProperty("bmob.seed");
        if (storeFile.exists()) {
            store = read(storeFile);
        } else if (seed != null && new File(seed).canRead()) {
            store = read(new File(seed));
        }
        if (store == null) {
            store = new JsonObject();
        }
        if (!store.has("tables")) {
            store.add("tables", new JsonObject());
        }
        write();
    }

    private static JsonObject read(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void write() {
        filesDir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(storeFile), StandardCharsets.UTF_8)) {
            GSON.toJson(store, out);
        } catch (IOException e) {
            throw new IllegalStateException("Bmob store not writable: " + storeFile, e);
        }
    }

    private static JsonObject store() {
        if (store == null) {
            throw new IllegalStateException("Bmob.initialize was not called");
        }
        return store;
    }

    /** The files folder of the initialised app (stand-in internal, used by BmobFile). */
    public static synchronized File filesDir() {
        store();
        return filesDir;
    }

    /** The error of a call made with no connected network (the cloud is out of reach), else null. */
    public static BmobException offline() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new BmobException("The network is not available.");
    }

    /** Delivers an answer on the main thread after the current call returns (stand-in internal). */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    /** The live rows of a table, in save order (callers hold the Bmob lock). */
    static synchronized JsonArray rows(String table) {
        JsonObject tables = store().getAsJsonObject("tables");
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        return tables.getAsJsonArray(table);
    }

    static synchronized JsonObject find(String table, String objectId) {
        for (JsonElement row : rows(table)) {
            JsonElement id = row.getAsJsonObject().get("objectId");
            if (id != null && !id.isJsonNull() && id.getAsString().equals(objectId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Adds the row under a new unique objectId and answers that id. */
    static synchronized String insert(String table, JsonObject row) {
        String id;
        do {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        } while (find(table, id) != null);
        String time = now();
        row.addProperty("objectId", id);
        row.addProperty("createdAt", time);
        row.addProperty("updatedAt", time);
        rows(table).add(row);
        write();
        return id;
    }

    /** Writes the given columns into the row with that objectId; false when there is none. */
    static synchronized boolean merge(String table, String objectId, JsonObject columns) {
        JsonObject row = objectId == null ? null : find(table, objectId);
        if (row == null) {
            return false;
        }
        for (String key : columns.keySet()) {
            if (!key.equals("objectId") && !key.equals("createdAt")) {
                row.add(key, columns.get(key));
            }
        }
        row.addProperty("updatedAt", now());
        write();
        return true;
    }

    static synchronized boolean remove(String table, String objectId) {
        JsonObject row = objectId == null ? null : find(table, objectId);
        if (row == null) {
            return false;
        }
        rows(table).remove(row);
        write();
        return true;
    }

    static synchronized JsonObject currentUser() {
        JsonElement id = store().get("currentUser");
        return id == null || id.isJsonNull() ? null : find("_User", id.getAsString());
    }

    static synchronized void setCurrentUser(String objectId) {
        if (objectId == null) {
            store().remove("currentUser");
        } else {
            store().addProperty("currentUser", objectId);
        }
        write();
    }
}
