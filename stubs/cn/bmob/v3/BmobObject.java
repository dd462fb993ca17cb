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
        final String id = Bmob.insert(Bmob.tableOf(getClass()), columns());
        objectId = id;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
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
        boolean found = Bmob.merge(Bmob.tableOf(getClass()), objectId, columns());
        answer(listener, found, objectId);
    }

    /** Removes this object's row. */
    public void delete(UpdateListener listener) {
        boolean found = Bmob.remove(Bmob.tableOf(getClass()), objectId);
        answer(listener, found, objectId);
    }

    private static void answer(final UpdateListener listener, boolean found, String objectId) {
        if (listener == null) {
            return;
        }
        final BmobException e = found ? null : new BmobException("No row with objectId " + objectId);
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e);
            }
        });
    }
}
