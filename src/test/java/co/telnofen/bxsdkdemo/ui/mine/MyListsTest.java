/*
 * Checks four lists of the logged-in user's own items: liked, favourite and commented recipes, and
 * the user's own posts. Each test stores one row for another user and one for the account returned
 * by login. It then expects exactly the user's row, with its text, and checks what a tap opens:
 * either the recipe with id m1, or the post detail by the post's object id.
 */
package co.telnofen.bxsdkdemo.ui.mine;

import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.CookFav;
import co.telnofen.bxsdkdemo.ui.bean.CookLike;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.MenuCmt;
import co.telnofen.bxsdkdemo.ui.hot.HotMenuActivity;
import co.telnofen.bxsdkdemo.ui.post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each list holds the logged-in user's rows only, and a row opens what it points at. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /** The one row shown, after checking that it is the only one and shows the text. */
    private static View onlyRow(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals(text, ((TextView) row.findViewById(textId)).getText().toString());
        return row;
    }

    /**
     * Every recipe row saved below uses menu id m1, so a tap must open the recipe screen with that
     * id.
     */
    private static void opensMenu(View row) {
        row.performClick();
        assertEquals("m1", started(HotMenuActivity.class).getStringExtra("id"));
    }

    @Test
    public void likedRecipes() {
        // A row for another user id must be left out, which onlyRow confirms by expecting exactly
        // one row.
        CookLike other = new CookLike();
        other.setUserId("someone");
        save(other);
        CookLike mine = new CookLike();
        // The user id is the object id of the account login returns, which is what the list is
        // expected to match.
        mine.setUserId(login("cook").getObjectId());
        mine.setMenuId("m1");
        mine.setTitle("Dumplings");
        save(mine);
        // Likes and favourites share the recipe list and title views, while comments use the
        // comment list and comment text view.
        opensMenu(onlyRow(start(MyLikeMenu.class), R.id.rv_hotmenudetail, R.id.tv_title, "Dumplings"));
    }

    @Test
    public void favouriteRecipes() {
        CookFav other = new CookFav();
        other.setUserId("someone");
        save(other);
        CookFav mine = new CookFav();
        mine.setUserId(login("cook").getObjectId());
        mine.setMenuId("m1");
        mine.setTitle("Noodles");
        save(mine);
        opensMenu(onlyRow(start(MyFavMenu.class), R.id.rv_hotmenudetail, R.id.tv_title, "Noodles"));
    }

    @Test
    public void myComments() {
        MenuCmt other = new MenuCmt();
        other.setUserId("someone");
        save(other);
        MenuCmt mine = new MenuCmt();
        mine.setUserId(login("cook").getObjectId());
        mine.setMenuId("m1");
        mine.setCmt("tasty");
        save(mine);
        opensMenu(onlyRow(start(MyCmtMenu.class), R.id.rv_menu_cmt, R.id.tv_cmt, "tasty"));
    }

    @Test
    public void myPosts() {
        CookPost other = new CookPost();
        other.setUserId("someone");
        save(other);
        CookPost mine = new CookPost();
        mine.setUserId(login("cook").getObjectId());
        mine.setContent("my bread");
        save(mine);
        // A post row opens the post detail screen rather than a recipe, keyed by the post's own
        // object id.
        onlyRow(start(MyReport.class), R.id.rv_post, R.id.tv_content, "my bread").performClick();
        assertEquals(mine.getObjectId(), started(PostDetailActivity.class).getStringExtra("id"));
    }
}
