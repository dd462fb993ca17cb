/*
 * Tests the second registration step, which needs an avatar picked from the gallery and a birth
 * date from a date dialog before it registers. Success stores the user and logs them in, with an
 * avatar path that points to a stored copy rather than the picked file; it then opens the main
 * screen and finishes. Missing input or a taken name leaves a toast and no new account.
 */
package co.telnofen.bxsdkdemo.ui.login;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.noneStarted;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.MyUser;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Register2ActivityTest {

    /** Taps the avatar and answers the gallery pick with a real file. */
    private static File pickAvatar(Activity activity) throws IOException {
        activity.findViewById(R.id.riv_avatar).performClick();
        // The started pick intent is kept because receiveResult must be given the request it
        // answers.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File file = new File(activity.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A single byte gives the picked file real content to copy.
            out.write(1);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private static void pickDate(Activity activity) {
        activity.findViewById(R.id.tv_birthdate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the screen should show
        // 1990-05-06.
        dialog.updateDate(1990, 4, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<MyUser> users(String name) {
        // Filtering on the picked birth date counts only rows this registration could have
        // written, not an account made earlier under the same name.
        return find(new Found<MyUser>() { }, "username", name, "birthdate", "1990-05-06");
    }

    @Test
    public void registersWithAvatarAndBirthDateThenOpensMain() throws IOException {
        Register2Activity activity = start(Register2Activity.class, "UserName", "newcook", "Password", "pw");
        File avatar = pickAvatar(activity);
        pickDate(activity);
        assertEquals("1990-05-06", ((TextView) activity.findViewById(R.id.tv_birthdate)).getText().toString());
        activity.findViewById(R.id.tv_register).performClick();
        idle();
        started(MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(1, users("newcook").size());
        MyUser user = LoginUtils.getInstance().getUser();
        assertEquals("newcook", user.getUsername());
        File uploaded = new File(Uri.parse(user.getAvatar()).getPath());
        // A different file that exists shows that the avatar was stored as a new file rather than
        // the picked one being reused.
        assertNotEquals(avatar, uploaded);
        assertTrue(uploaded.isFile());
    }

    @Test
    public void refusesMissingAvatarOrDateAndTakenName() throws IOException {
        // Logging in and then out creates an account named taken without leaving a session, so
        // registering that name must fail.
        login("taken");
        LoginUtils.getInstance().logout();
        Register2Activity activity = start(Register2Activity.class, "UserName", "taken", "Password", "pw");
        // The checks run in order: the avatar first, then the birth date, then the registration
        // itself.
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(activity);
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        pickDate(activity);
        activity.findViewById(R.id.tv_register).performClick();
        idle();
        assertEquals("注册出错,请重新尝试", ShadowToast.getTextOfLatestToast());
        noneStarted();
        assertFalse(LoginUtils.getInstance().isLogin());
        assertEquals(0, users("taken").size());
        assertFalse(activity.isFinishing());
    }
}
