/*
 * Drives the recipe comment screen. A comment typed and sent is stored under the menu id from the
 * intent and stamped with the logged-in user, and the list reloads to show it. An empty send is
 * refused with a toast and stores nothing.
 */
package co.telnofen.bxsdkdemo.ui.hot;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.MenuCmt;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuCmtActivityTest {

    /**
     * Reads the stored comments of menu m1 only, which is the id both tests start the screen with.
     */
    private static List<MenuCmt> comments() {
        return find(new Found<MenuCmt>() { }, "menuId", "m1");
    }

    @Test
    public void sentCommentIsSavedAndListReloads() {
        // A comment on m2 is stored first, so the empty list and the later count of 1 prove that
        // the screen filters by menu id.
        MenuCmt other = new MenuCmt();
        other.setMenuId("m2");
        other.setCmt("elsewhere");
        save(other);
        login("cook");
        MenuCmtActivity activity = start(MenuCmtActivity.class, "id", "m1", "title", "Dumplings");
        RecyclerView list = activity.findViewById(R.id.rv_menu_cmt);
        assertEquals(0, list.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.et_cmt);
        input.setText("tasty");
        activity.findViewById(R.id.iv_send).performClick();
        // Idle is called before anything is read, so that work queued by the click has run.
        idle();
        List<MenuCmt> saved = comments();
        assertEquals(1, saved.size());
        assertEquals("tasty", saved.get(0).getCmt());
        assertEquals("cook", saved.get(0).getUserName());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("tasty", ((TextView) row(list, 0).findViewById(R.id.tv_cmt)).getText().toString());
        // A successful send also empties the input box, besides saving the comment and reloading
        // the list.
        assertEquals("", input.getText().toString());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsRefused() {
        login("cook");
        MenuCmtActivity activity = start(MenuCmtActivity.class, "id", "m1");
        activity.findViewById(R.id.iv_send).performClick();
        idle();
        assertEquals("评论要有内容哦!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments().size());
    }
}
