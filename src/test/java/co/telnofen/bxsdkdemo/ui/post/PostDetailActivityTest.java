/*
 * Tests the post detail screen, whose single list holds the post header, one row per image, a like
 * row and then the post's comments. Tapping the like row raises the count both on screen and in
 * the store. A send is refused when empty and sends a logged-out user to log in while keeping the
 * text. Otherwise it stores the comment under the post's object id, clears the box and reloads the
 * list.
 */
package co.telnofen.bxsdkdemo.ui.post;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailCmt;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The stored post has two images and a like count of 3, which fixes the list layout that the
     * tests count on.
     */
    private static CookPost post() {
        CookPost post = new CookPost();
        post.setTypeId("1");
        post.setUserName("cook");
        post.setContent("my soup");
        post.setZanCount("3");
        post.setImges(Arrays.asList("file:///a.jpg", "file:///b.jpg"));
        return save(post);
    }

    private static PostDetailCmt cmt(String cmtId, String text) {
        PostDetailCmt cmt = new PostDetailCmt();
        cmt.setCmtId(cmtId);
        cmt.setCmt(text);
        return save(cmt);
    }

    @Test
    public void showsPostImagesLikesAndItsCommentsAndLikeCountsUp() {
        CookPost post = post();
        cmt(post.getObjectId(), "yum");
        // A comment under another id must not appear in this post's list.
        cmt("other", "elsewhere");
        PostDetailActivity activity = start(PostDetailActivity.class, "id", post.getObjectId());
        RecyclerView list = activity.findViewById(R.id.rv_post_detail);
        // Five items: the header at 0, the images at 1 and 2, the like row at 3, and the one
        // matching comment at 4.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("cook", text(row(list, 0), R.id.tv_username));
        assertEquals("my soup", text(row(list, 0), R.id.tv_content));
        assertNotNull(row(list, 1).findViewById(R.id.iv_post_img));
        assertNotNull(row(list, 2).findViewById(R.id.iv_post_img));
        assertEquals("yum", text(row(list, 4), R.id.tv_cmt));
        View zan = row(list, 3);
        assertEquals("3", text(zan, R.id.tv_zanCount));
        zan.findViewById(R.id.ll_zan).performClick();
        idle();
        assertEquals("4", text(zan, R.id.tv_zanCount));
        // Only one post exists in the store, so the first post found is the one just liked.
        assertEquals("4", find(new Found<CookPost>() { }).get(0).getZanCount());
    }

    @Test
    public void aPostThatIsGoneShowsNothing() {
        PostDetailActivity activity = start(PostDetailActivity.class, "id", "gone");
        // An unknown id yields an empty list, not even the header row.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_post_detail)).getAdapter().getItemCount());
    }

    private static List<PostDetailCmt> cmts(String cmtId) {
        return find(new Found<PostDetailCmt>() { }, "cmtId", cmtId);
    }

    @Test
    public void sendRefusesEmptyTextAsksLoggedOutUsersToLogInElseSavesAndReloads() {
        CookPost post = post();
        PostDetailActivity activity = start(PostDetailActivity.class, "id", post.getObjectId());
        EditText box = activity.findViewById(R.id.et_cmt);
        View send = activity.findViewById(R.id.iv_send);
        send.performClick();
        assertEquals("不要忘了填写内容哦!", ShadowToast.getTextOfLatestToast());
        box.setText("lovely");
        send.performClick();
        idle();
        // With text but no login, the send opens the login screen, stores nothing and keeps the
        // typed text for a retry.
        started(LoginActivity.class);
        assertEquals(0, cmts(post.getObjectId()).size());
        assertEquals("lovely", box.getText().toString());
        login("fan");
        send.performClick();
        idle();
        assertEquals(1, cmts(post.getObjectId()).size());
        assertEquals("", box.getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_post_detail);
        // Before the send the post had no comments, so the list had 4 items. The new comment makes
        // it 5, at position 4, with the name of the logged-in user.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("fan", text(row(list, 4), R.id.tv_username));
        assertEquals("lovely", text(row(list, 4), R.id.tv_cmt));
    }
}
