/*
 * Stand-in for the Bmob SDK (cloud store), working locally: a row of the local store (see Bmob).
 * The row's columns are the bean's fields, written and read with Gson.
 */
package cn.bmob.v3;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

    String objectId;
    String createdAt;
    String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    /** The object's set (non-null) fields as columns. */
    JsonObject columns() {
        return Bmob.GSON.toJsonTree(this).getAsJsonObject();
    }

    /** Adds this object as a new row of its class's table and answers the new objectId. */
    public void save(final SaveListener<String> listener) {
        final BmobException e = Bmob.offline();
        final String id = e == null ? Bmob.insert(Bmob.tableOf(getClass()), columns()) : null;
        if (e == null) {
            objectId = id;
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, e);
            }
        });
    }

    public void update() {
        update(objectId, null);
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /** Writes this object's set fields into the row with the given objectId. */
    public void update(String objectId, UpdateListener listener) {
        BmobException e = Bmob.offline();
        if (e == null && !Bmob.merge(Bmob.tableOf(getClass()), objectId, columns())) {
            e = new BmobException("No row with objectId " + objectId);
        }
        answer(listener, e);
    }

    /** Removes this object's row. */
    public void delete(UpdateListener listener) {
        BmobException e = Bmob.offline();
        if (e == null && !Bmob.remove(Bmob.tableOf(getClass()), objectId)) {
            e = new BmobException("No row with objectId " + objectId);
        }
        answer(listener, e);
    }

    private static void answer(final UpdateListener listener, final BmobException e) {
        if (listener == null) {
            return;
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e);
            }
        });
    }
}
