/*
 * Stand-in for the Bmob SDK (cloud store), working locally: a query over one table of the local
 * store (see Bmob). The table and row class come from the FindListener's type argument.
 */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private int skip;
    /** Page size when setLimit is not called: 100 rows. */
    private int limit = 100;

    /** Keeps only rows whose column equals the value; every such condition must hold. */
    public void addWhereEqualTo(String key, Object value) {
        keys.add(key);
        values.add(value);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Answers the matching rows in save order, after skipping setSkip of them, at most setLimit. */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        final BmobException e = Bmob.offline();
        final List<T> found = new ArrayList<>();
        synchronized (Bmob.class) {
            int skipped = 0;
            for (JsonElement row : Bmob.rows(Bmob.tableOf(type))) {
                if (found.size() >= limit) {
                    break;
                }
                if (matches(row.getAsJsonObject()) && skipped++ >= skip) {
                    found.add(Bmob.GSON.fromJson(row, type));
                }
            }
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e == null ? found : null, e);
            }
        });
    }

    private boolean matches(JsonObject row) {
        for (int i = 0; i < keys.size(); i++) {
            JsonElement column = row.get(keys.get(i));
            Object value = values.get(i);
            boolean empty = column == null || column.isJsonNull();
            if (value == null ? !empty
                    : empty || !(column.isJsonPrimitive() ? column.getAsString() : column.toString())
                            .equals(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }
}
