/*
 * Wraps Bmob user sign-up, login, logout and current-user lookups behind one shared instance.
 * Callers set an OnLoginListener or OnRegisterListener first, then call login or register. The
 * Bmob callback later reports to whichever listener is stored at that moment. Login shows a dialog
 * from ProgressDialog and hides it through DialogUtils before notifying.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.app.AlertDialog;
import android.content.Context;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import co.telnofen.bxsdkdemo.ui.bean.MyUser;

public class LoginUtils {

    /**
     * Only one login listener is kept, and a later setOnLoginListener replaces it, including for
     * logins already in flight.
     */
    private OnLoginListener loginListener;

    private OnRegisterListener registerListener;

    private static LoginUtils instance;

    private LoginUtils(){}

    /**
     * Creates the single instance lazily on first call; every later call returns the same object,
     * so listeners set on it persist.
     */
    public static LoginUtils getInstance() {
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    public void logout() {
        BmobUser.logOut();
    }

    public void register(MyUser myUser, Context context) {
        myUser.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser s, BmobException e) {
                // With no listener set, the sign-up result is dropped silently.
                if (registerListener == null) {
                    return ;
                }
                if (e == null) {
                    registerListener.onSuc(s);
                } else {
                    registerListener.onError(e);
                }
            }
        });
    }

    public String getUserId() {
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        return myUser.getObjectId();
    }

    public MyUser getUser() {
        return BmobUser.getCurrentUser(MyUser.class);
    }

    public void setOnRegisterListener(OnRegisterListener listener) {
        registerListener = listener;
    }

    public void login(String userName, String password, Context context) {
        // Created per call and captured by the callback, so each login hides its own dialog.
        final AlertDialog dialog = ProgressDialog.getInstance().create(context);
        MyUser user = new MyUser();
        user.setUsername(userName);
        user.setPassword(password);
        dialog.show();
        user.login(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                // Hidden before the listener check, so the dialog goes away even when nobody
                // listens.
                DialogUtils.hideDialog(dialog);
                if (loginListener == null) {
                    return ;
                }
                if (e == null) {
                    loginListener.onSuc(myUser);
                } else {
                    loginListener.onError(e);
                }
            }
        });

    }

    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    /**
     * True whenever Bmob holds a cached current user.
     */
    public boolean isLogin() {
        return BmobUser.getCurrentUser(MyUser.class) != null;
    }

    public interface OnLoginListener {
        public void onSuc(MyUser myUser);
        public void onError(BmobException e);
    }

    public interface OnRegisterListener {
        public void onSuc(MyUser myUser);
        public void onError(BmobException e);
    }


}
