/*
 * Checks LoginUtils login, logout and register against the user table, through one listener that
 * records the last answer as "suc:<name>" or "error". The `@Before` method hooks this listener
 * into the shared singleton for both login and register answers. Each call that answers later is
 * followed by `idle`, so the posted answer arrives before the assertion reads `answer`.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.bmob.v3.exception.BmobException;

import co.telnofen.bxsdkdemo.ui.bean.MyUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    private final LoginUtils utils = LoginUtils.getInstance();
    /** "suc:name" or "error", the last answer a listener got. */
    private String answer;

    @Before
    public void listen() {
        Heard heard = new Heard();
        // One `Heard` instance serves as both listeners, so login and register answers land in the
        // same field.
        utils.setOnLoginListener(heard);
        utils.setOnRegisterListener(heard);
    }

    private class Heard implements LoginUtils.OnLoginListener, LoginUtils.OnRegisterListener {
        @Override
        public void onSuc(MyUser myUser) {
            answer = "suc:" + myUser.getUsername();
        }

        @Override
        public void onError(BmobException e) {
            answer = "error";
        }
    }

    @Test
    public void loginNeedsTheRightPasswordAndLogoutEndsIt() {
        login("cook");
        assertTrue(utils.isLogin());
        utils.logout();
        assertFalse(utils.isLogin());
        // After logout no user is kept, not even the name that was logged in.
        assertNull(utils.getUser());

        // Login takes an Activity, so a bare one is built for it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        utils.login("cook", "wrong", screen);
        idle();
        // A wrong password answers an error and leaves the session logged out.
        assertEquals("error", answer);
        assertFalse(utils.isLogin());
        utils.login("cook", "secret", screen);
        idle();
        assertEquals("suc:cook", answer);
        assertEquals("cook", utils.getUser().getUsername());
    }

    @Test
    public void registerRefusesATakenName() {
        login("cook");
        utils.logout();
        MyUser taken = new MyUser();
        taken.setUsername("cook");
        taken.setPassword("other");
        // Registering a name already in the user table answers an error and does not log anyone
        // in.
        utils.register(taken, null);
        idle();
        assertEquals("error", answer);
        assertFalse(utils.isLogin());

        MyUser fresh = new MyUser();
        fresh.setUsername("baker");
        fresh.setPassword("other");
        utils.register(fresh, null);
        idle();
        assertEquals("suc:baker", answer);
        // A fresh name registers and also becomes the logged-in user.
        assertEquals("baker", utils.getUser().getUsername());
    }
}
