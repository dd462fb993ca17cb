/*
 * Drives the post-publishing screen under Robolectric. In the first test a logged-in cook opens
 * the report screen from the main screen's post tab, types text, attaches images through the
 * picker result and taps publish. `pick` answers the picker with real files written to the cache
 * folder, and `posts` reads the saved rows with typeId "1" back from the store. The assertions
 * therefore check both the stored row and the refreshed list. The second test walks through the
 * refusal toasts in order, then lets the upload succeed and makes the post's save fail.
 */
package co.telnofen.bxsdkdemo.ui.post;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.offline;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.startMain;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /** Taps the add tile and answers the picker with real image files. */
    private static List<String> pick(Activity activity, String... names) throws IOException {
        // The add tile is found by its view tag inside the image box, and clicking it must start
        // the picker before `getNextStartedActivity` can return it.
        activity.findViewById(R.id.zz_image_box).findViewWithTag("zz_add").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own name as bytes, so it exists and is not empty; paths are
                // kept in pick order, which the first test relies on when pairing them with
                // `getImges()` by index.
                out.write(name.getBytes());
            }
            paths.add(file.getPath());
        }
        // The result is delivered to the started picker intent, with the chosen paths carried
        // under the "select_result" extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        return paths;
    }

    private static List<CookPost> posts() {
        // The empty anonymous subclass keeps `CookPost` as a type argument that reflection can
        // read at runtime.
        return find(new Found<CookPost>() { }, "typeId", "1");
    }

    @Test
    public void publishesTextWithUploadedImagesAsNewPostListedOnTheOpenFoodShowTab() throws IOException {
        login("cook");
        MainActivity main = startMain();
        main.findViewById(R.id.ll_post).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_post);
        // The tab already lists one item before publishing, so a successful publish must raise the
        // count to 2.
        assertEquals(1, list.getAdapter().getItemCount());
        main.findViewById(R.id.iv_report).performClick();
        // The click only records the start request; the screen is built from the intent that
        // `started` returns for it.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                started(ReportActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("my cake");
        List<String> paths = pick(activity, "a.jpg", "b.jpg");
        activity.findViewById(R.id.tv_report).performClick();
        idle();
        List<CookPost> rows = posts();
        assertEquals(1, rows.size());
        CookPost post = rows.get(0);
        assertEquals("cook", post.getUserName());
        assertEquals("my cake", post.getContent());
        assertEquals("0", post.getZanCount());
        assertEquals(2, post.getImges().size());
        for (int i = 0; i < 2; i++) {
            File uploaded = new File(Uri.parse(post.getImges().get(i)).getPath());
            // Each stored image must be a new uploaded copy rather than the picked file, yet keep
            // the picked name as its suffix: for example, a path ending in a.jpg for the first
            // pick.
            assertNotEquals(paths.get(i), uploaded.getPath());
            assertTrue(uploaded.getName().endsWith(new File(paths.get(i)).getName()));
        }
        assertTrue(activity.isFinishing());
        idle();
        // The second idle lets the main screen refresh its list; the new post shows at position 1,
        // after the item that was already there.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("my cake", ((TextView) row(list, 1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void refusesMissingTextOrImagesAndStaysOpenWhenTheSaveFails() throws IOException {
        login("cook");
        ReportActivity activity = start(ReportActivity.class);
        pick(activity, "a.jpg");
        activity.findViewById(R.id.tv_report).performClick();
        // This tap has an image but no text, so the text refusal comes first.
        assertEquals("给自己的花写个简介吧,亲~", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("my cake");
        // Tag "zz_delete_0" removes the image at index 0, the only one, so the next tap has text
        // but no images.
        activity.findViewById(R.id.zz_image_box).findViewWithTag("zz_delete_0").performClick();
        activity.findViewById(R.id.tv_report).performClick();
        idle();
        assertEquals("有图有真相哦，亲~", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote a row, and the screen stays open for another try.
        assertEquals(0, posts().size());
        assertFalse(activity.isFinishing());

        pick(activity, "b.jpg");
        activity.findViewById(R.id.tv_report).performClick();
        offline(); // the image is up; the post's save then finds no network
        idle();
        assertEquals("发布出错,请重新尝试", ShadowToast.getTextOfLatestToast());
        // After the failed save the error toast shows, and the screen stays open so the user can
        // retry.
        assertFalse(activity.isFinishing());
    }
}
