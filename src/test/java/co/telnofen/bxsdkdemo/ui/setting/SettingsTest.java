/*
 * Exercises the settings screen, its avatar picker, logout, and its three editor screens for user
 * name, intro and password, always starting from a logged-in "cook". `open` clicks a settings row
 * and builds the screen that the click started. `type`, `save` and `shown` fill a field, press the
 * top bar's right title and read a text view back. Each successful edit is checked in three
 * places: the stored user, the settings screen and the Mine fragment from `showMine`. Failures are
 * caused by going offline before the save; the screen then stays open and the user keeps the old
 * value.
 */
package co.telnofen.bxsdkdemo.ui.setting;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.offline;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static co.telnofen.bxsdkdemo.ui.fragments.MineFragmentTest.showMine;
import static co.telnofen.bxsdkdemo.ui.fragments.MineFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.fragments.MineFragment;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Clicks a settings row and starts the screen it opened. */
    private static <T extends Activity> T open(SettingActivity settings, int rowId, Class<T> type) {
        settings.findViewById(rowId).performClick();
        // The row click only records the start request; the screen is built from that intent and
        // set up through its full lifecycle.
        T screen = Robolectric.buildActivity(type, started(type)).setup().get();
        // Answers from the store are posted to the main looper, so idle runs them before the
        // caller asserts.
        idle();
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.tv_right_title).performClick();
        // Without this idle, assertions would run before the save's posted answer reaches the
        // screen.
        idle();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowUserAndLogoutEndsSession() {
        login("cook");
        MineFragment mine = showMine();
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("cook", shown(settings, R.id.tv_name));
        settings.findViewById(R.id.tv_logout).performClick();
        idle();
        assertFalse(LoginUtils.getInstance().isLogin());
        started(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout also clears the user name shown by the Mine fragment.
        assertEquals("", text(mine, R.id.tv_username));
    }

    @Test
    public void pickedAvatarIsUploadedAndSavedElseTheFailureIsShown() throws Exception {
        login("cook");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.riv_avatar).performClick();
        // The avatar tap starts a content picker for a result; the test answers that exact intent.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The URI points at a file that is never created, so reading it fails, the failure toast
        // shows and no avatar is stored.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        idle();
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUtils.getInstance().getUser().getAvatar());

        File photo = File.createTempFile("face", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A real three-byte file lets the test compare the uploaded copy byte for byte.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        settings.findViewById(R.id.riv_avatar).performClick();
        pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        String avatar = LoginUtils.getInstance().getUser().getAvatar();
        File uploaded = new File(Uri.parse(avatar).getPath());
        // The stored avatar must name a different file from the picked one, with the same three
        // bytes.
        assertFalse(uploaded.equals(photo));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(uploaded.toPath()));

        settings.findViewById(R.id.riv_avatar).performClick();
        pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        offline(); // the file is up; the user's update then finds no network
        idle();
        assertEquals("头像修改出错,请重新尝试", ShadowToast.getTextOfLatestToast());
        // The failed update leaves the avatar from the previous successful upload in place.
        assertEquals(avatar, LoginUtils.getInstance().getUser().getAvatar());
    }

    @Test
    public void userNameEditRefusesEmptyAndReachesProfile() {
        login("cook");
        MineFragment mine = showMine();
        SettingActivity settings = start(SettingActivity.class);
        SetUserNameActivity screen = open(settings, R.id.ll_username, SetUserNameActivity.class);
        // Saving with the name field empty gives the refusal toast and keeps the screen open.
        save(screen);
        assertEquals("记得填写你心仪的用户名称哦", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_name, "chef");
        save(screen);
        assertEquals("chef", LoginUtils.getInstance().getUser().getUsername());
        // The new name shows on the settings screen as well as in the stored user.
        assertEquals("chef", shown(settings, R.id.tv_name));
        assertEquals("chef", text(mine, R.id.tv_username));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userNameEditThatFailsToSaveStaysOpenAndSaysSo() {
        login("cook");
        SetUserNameActivity screen = open(start(SettingActivity.class), R.id.ll_username, SetUserNameActivity.class);
        type(screen, R.id.et_name, "chef");
        // The network goes away before the save, so the update fails and the name stays "cook".
        offline();
        save(screen);
        assertEquals("用户名称修改出错,请重新尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("cook", LoginUtils.getInstance().getUser().getUsername());
    }

    @Test
    public void introEditRefusesEmptyAndReachesProfile() {
        login("cook");
        MineFragment mine = showMine();
        SettingActivity settings = start(SettingActivity.class);
        SetUserIntroActivity screen = open(settings, R.id.ll_intro, SetUserIntroActivity.class);
        // Saving with the intro field empty gives the refusal toast and keeps the screen open.
        save(screen);
        assertEquals("给自己填写个新的用户简介呗，亲！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_intro, "loves noodles");
        save(screen);
        assertEquals("loves noodles", LoginUtils.getInstance().getUser().getIntro());
        assertEquals("loves noodles", shown(settings, R.id.tv_intro));
        assertEquals("loves noodles", text(mine, R.id.tv_intro));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetPasswordChecksInputSavesAndLogsOut() {
        login("cook");
        SettingActivity settings = start(SettingActivity.class);
        ResetPwdActivity screen = open(settings, R.id.ll_reset_pwd, ResetPwdActivity.class);
        type(screen, R.id.et_new_pwd, "newpw");
        // Only the new-password field is filled, which triggers the empty-field refusal.
        save(screen);
        assertEquals("请检查填写的内容，不能为空哦，亲！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_repwd, "newpx");
        // The two fields differ ("newpw" against "newpx"), which triggers the mismatch refusal and
        // keeps the session.
        save(screen);
        assertEquals("两次填写的密码不一样，请检查后重新填写！", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtils.getInstance().isLogin());

        type(screen, R.id.et_new_repwd, "newpw");
        save(screen);
        // Matching passwords save the change, end the session and close both the editor and the
        // settings screen.
        assertFalse(LoginUtils.getInstance().isLogin());
        started(LoginActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(settings.isFinishing());
        // Logging in again with the new password succeeds, which shows the change was stored.
        LoginUtils.getInstance().login("cook", "newpw", screen);
        idle();
        assertTrue(LoginUtils.getInstance().isLogin());
    }
}
