/*
 * Checks PostFragment's list of cooking posts: the new and hot tabs, the header shortcuts, the
 * like control and taps that open a post. Posts are saved before the fragment is shown in a plain
 * FragmentActivity, and the list has a header at position 0 with post rows after it. A like sends
 * a logged-out user to LoginActivity instead.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;
import co.telnofen.bxsdkdemo.ui.post.PostActivity;
import co.telnofen.bxsdkdemo.ui.post.PostDetailActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostFragmentTest {

    /**
     * Each post has the same author, a like count of 3 stored as a string and one image, so tests
     * differ only by typeId and content.
     */
    private static CookPost post(String typeId, String content) {
        CookPost post = new CookPost();
        post.setTypeId(typeId);
        post.setUserName("cook");
        post.setContent(content);
        post.setZanCount("3");
        post.setImges(Collections.singletonList("file:///pic.jpg"));
        return save(post);
    }

    private RecyclerView show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PostFragment()).commitNow();
        idle();
        return activity.findViewById(R.id.rv_post);
    }

    /**
     * Two items means the header and one post, so each tab must list only one of the two saved
     * posts.
     */
    private static String content(RecyclerView list) {
        assertEquals(2, list.getAdapter().getItemCount());
        return ((TextView) row(list, 1).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Compares the drawable resource the background was made from and the text color, which
     * together mark a tab as chosen or not.
     */
    private static void tab(RecyclerView list, int id, int background, int color) {
        TextView tab = list.getRootView().findViewById(id);
        assertEquals(background, shadowOf(tab.getBackground()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(tab.getContext(), color), tab.getCurrentTextColor());
    }

    @Test
    public void tabsListNewOrHotPostsAndRestyle() {
        // A typeId 1 post is expected under the new tab and a typeId 2 post under the hot tab.
        post("1", "new one");
        post("2", "hot one");
        RecyclerView list = show();
        assertEquals("new one", content(list));
        // The tab labels sit outside the list, so they are looked up from the root view.
        list.getRootView().findViewById(R.id.tv_hot).performClick();
        idle();
        assertEquals("hot one", content(list));
        tab(list, R.id.tv_hot, R.drawable.bg_post_enable_right, R.color.mainColor);
        // The unchosen tab takes the disabled drawable of its own side and white text.
        tab(list, R.id.tv_new, R.drawable.bg_post_disable_left, R.color.white);
        list.getRootView().findViewById(R.id.tv_new).performClick();
        idle();
        assertEquals("new one", content(list));
        tab(list, R.id.tv_new, R.drawable.bg_post_enable_left, R.color.mainColor);
        tab(list, R.id.tv_hot, R.drawable.bg_post_disable_right, R.color.white);
    }

    @Test
    public void headerShortcutsOpenPostListsOfTheirType() {
        View top = row(show(), 0);
        int[] ids = {R.id.ll_cook_time, R.id.ll_cook_burn, R.id.ll_class_meal};
        String[] titles = {"餐桌食光", "玩转烘焙", "美食课堂"};
        for (int i = 0; i < ids.length; i++) {
            top.findViewById(ids[i]).performClick();
            Intent intent = started(PostActivity.class);
            // The shortcuts open types 3, 4 and 5, one after another.
            assertEquals(String.valueOf(i + 3), intent.getStringExtra("typeId"));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
    }

    @Test
    public void likeCountsUpWhenLoggedInElseOpensLogin() {
        CookPost post = post("1", "new one");
        View item = row(show(), 1);
        TextView count = item.findViewById(R.id.tv_zanCount);
        // Logged out, a like opens the login screen and the count stays at 3.
        item.findViewById(R.id.ll_zan).performClick();
        started(LoginActivity.class);
        assertEquals("3", count.getText().toString());
        login("cook");
        item.findViewById(R.id.ll_zan).performClick();
        idle();
        // Logged in, the shown count goes from 3 to 4 after the update has run.
        assertEquals("4", count.getText().toString());
        List<CookPost> rows = find(new Found<CookPost>() { });
        assertEquals(post.getObjectId(), rows.get(0).getObjectId());
        // The stored row has the new count too, not only the view.
        assertEquals("4", rows.get(0).getZanCount());
    }

    @Test
    public void rowAndImageTapsOpenThatPostsDetail() {
        CookPost post = post("1", "new one");
        View item = row(show(), 1);
        item.performClick();
        assertEquals(post.getObjectId(), started(PostDetailActivity.class).getStringExtra("id"));
        // media_0 is the tag of the first image view in the row; it opens the same detail as the
        // row.
        item.findViewWithTag("media_0").performClick();
        assertEquals(post.getObjectId(), started(PostDetailActivity.class).getStringExtra("id"));
    }
}
