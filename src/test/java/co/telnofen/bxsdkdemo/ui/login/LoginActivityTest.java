/*
 * Exercises the login screen. A right password logs in, posts a login event on the default
 * EventBus and closes the screen. Empty fields or a wrong password leave the screen open with a
 * toast. The register button passes the typed name and password on to the second registration
 * step.
 */
package co.telnofen.bxsdkdemo.ui.login;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.noneStarted;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.event.LoginSucEvent;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Counts login events. It is public, with a public subscriber method, because EventBus looks
     * up such methods on registered objects.
     */
    public static class Listener {
        int logins;

        @Subscribe
        public void onEvent(LoginSucEvent event) {
            logins++;
        }
    }

    private static LoginActivity type(String name, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        return activity;
    }

    @Test
    public void rightPasswordLogsInPostsEventAndCloses() {
        // Logging in and then out leaves a cook account without a session, and the test relies on
        // that account accepting the password secret.
        login("cook");
        LoginUtils.getInstance().logout();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            LoginActivity activity = type("cook", "secret");
            activity.findViewById(R.id.tv_login).performClick();
            idle();
            assertEquals(1, listener.logins);
            assertTrue(LoginUtils.getInstance().isLogin());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistering in finally keeps this listener off the shared default bus even if an
            // assertion fails, so it cannot count events in later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        login("cook");
        LoginUtils.getInstance().logout();
        LoginActivity activity = type("cook", "");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("用户名和密码都不能为空哦，亲~", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next assertion proves the register button raises the same
        // refusal itself, rather than reading the earlier toast.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals("用户名和密码都不能为空哦，亲~", ShadowToast.getTextOfLatestToast());
        // An empty password also stops register from opening the next step.
        noneStarted();
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.tv_login).performClick();
        idle();
        assertEquals("登录出错,请检查用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerHandsNameAndPasswordOn() {
        type("newcook", "pw").findViewById(R.id.tv_register).performClick();
        Intent intent = started(Register2Activity.class);
        assertEquals("newcook", intent.getStringExtra("UserName"));
        assertEquals("pw", intent.getStringExtra("Password"));
    }
}
