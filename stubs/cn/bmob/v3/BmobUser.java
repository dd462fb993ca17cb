/*
 * Stand-in for the Bmob SDK (cloud store), working locally: users are rows of the local store's
 * "_User" table (see Bmob); the current user's objectId is kept in the store, so it survives a restart.
 */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores this user unless the name is taken, makes it the current user and answers it. */
    public <T> void signUp(SaveListener<T> listener) {
        JsonObject row = null;
        BmobException e = Bmob.offline();
        synchronized (Bmob.class) {
            if (e == null && findByName() != null) {
                e = new BmobException("username '" + username + "' already taken.");
            } else if (e == null) {
                objectId = Bmob.insert("_User", columns());
                row = Bmob.find("_User", objectId);
                Bmob.setCurrentUser(objectId);
            }
            answer(listener, row, e);
        }
    }

    /** Answers the stored user whose name and password match, making it the current user. */
    public <T> void login(SaveListener<T> listener) {
        JsonObject row = null;
        BmobException e = Bmob.offline();
        synchronized (Bmob.class) {
            JsonObject found = findByName();
            JsonElement pwd = found == null ? null : found.get("password");
            if (e == null && (found == null || pwd == null || pwd.isJsonNull() || !pwd.getAsString().equals(password))) {
                e = new BmobException("username or password incorrect.");
            } else if (e == null) {
                row = found;
                Bmob.setCurrentUser(found.get("objectId").getAsString());
            }
            answer(listener, row, e);
        }
    }

    private JsonObject findByName() {
        for (JsonElement row : Bmob.rows("_User")) {
            JsonElement name = row.getAsJsonObject().get("username");
            if (name != null && !name.isJsonNull() && name.getAsString().equals(username)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(final SaveListener<T> listener, JsonObject row, final BmobException e) {
        final T user = row == null ? null : (T) Bmob.GSON.fromJson(row, getClass());
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(user, e);
            }
        });
    }

    public static void logOut() {
        Bmob.setCurrentUser(null);
    }

    /** The current user as the given class, or null when nobody is logged in. */
    public static <T> T getCurrentUser(Class<T> type) {
        synchronized (Bmob.class) {
            JsonObject row = Bmob.currentUser();
            return row == null ? null : Bmob.GSON.fromJson(row, type);
        }
    }
}
