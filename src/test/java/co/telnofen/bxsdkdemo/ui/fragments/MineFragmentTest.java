/*
 * Checks the profile tab and its entry rows. The fragment is shown in a plain FragmentActivity of
 * its own, and login state is set through Support.login or LoginUtils. The checks follow the text
 * views and the next activity the app started.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.noneStarted;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;
import co.telnofen.bxsdkdemo.ui.mine.MyCmtMenu;
import co.telnofen.bxsdkdemo.ui.mine.MyFavMenu;
import co.telnofen.bxsdkdemo.ui.mine.MyLikeMenu;
import co.telnofen.bxsdkdemo.ui.mine.MyReport;
import co.telnofen.bxsdkdemo.ui.setting.SettingActivity;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login state lives in LoginUtils, so each test sets it up itself before showing the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Same order as the screens array in entriesOpenTheirScreensOnlyWhenLoggedIn, which pairs each
     * row with the screen it opens.
     */
    private static final int[] ENTRIES = {R.id.ll_menu_like, R.id.ll_cook_fav, R.id.ll_cook_cmt,
            R.id.ll_mine_report, R.id.ll_mine_setting};

    /**
     * A new profile tab in a host of its own (FragmentFactory keeps one instance for the whole
     * process, which a test's earlier, undestroyed MainActivity may still hold).
     */
    public static MineFragment showMine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so its view exists when the test reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        idle();
        return mine;
    }

    public static String text(MineFragment mine, int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsUserAfterLoginScreen() {
        MyUser user = login("cook");
        MyUser intro = new MyUser();
        intro.setIntro("loves noodles");
        // The intro is stored against the user's objectId before logging out, so it can only come
        // back from the server at the later login.
        intro.update(user.getObjectId(), null);
        LoginUtils.getInstance().logout();
        MineFragment mine = showMine();
        // While logged out the name is empty and the intro shows the fragment's fixed default
        // text.
        assertEquals("", text(mine, R.id.tv_username));
        assertEquals("这个家伙很神秘哦~", text(mine, R.id.tv_intro));

        LoginActivity screen = start(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_username)).setText("cook");
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret");
        screen.findViewById(R.id.tv_login).performClick();
        idle();
        // The tab already on screen must refresh after a login made on a different screen, without
        // being shown again.
        assertEquals("cook", text(mine, R.id.tv_username));
        assertEquals("loves noodles", text(mine, R.id.tv_intro));
    }

    @Test
    public void entriesOpenTheirScreensOnlyWhenLoggedIn() {
        MineFragment mine = showMine();
        // Logged out, every entry opens LoginActivity; started consumes each intent, so none is
        // left for the later checks.
        for (int id : ENTRIES) {
            mine.getView().findViewById(id).performClick();
            started(LoginActivity.class);
        }
        login("cook");
        Class<?>[] screens = {MyLikeMenu.class, MyFavMenu.class, MyCmtMenu.class, MyReport.class, SettingActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            mine.getView().findViewById(ENTRIES[i]).performClick();
            started(screens[i]);
        }
        // Each entry started exactly one screen.
        noneStarted();
    }
}
