/*
 * Checks HotMenuActivity, the recipe screen: its section rows, the like and favourite toggles and
 * the comment entry. Menus are saved with saveMenu and a user is signed up before the screen
 * starts. Each toggle is checked both by its icon's drawable resource and by counting CookLike or
 * CookFav rows of that user and menu.
 */
package co.telnofen.bxsdkdemo.ui.hot;

import static co.telnofen.bxsdkdemo.Support.find;
import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.noneStarted;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.Support.Found;
import co.telnofen.bxsdkdemo.ui.bean.CookFav;
import co.telnofen.bxsdkdemo.ui.bean.CookLike;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotMenuActivityTest {

    /**
     * items and steps fix the length of the material and step sections, so a test can predict row
     * positions.
     */
    static void saveMenu(String menuId, int items, int steps) {
        HotMenu menu = new HotMenu();
        menu.setMenuId(menuId);
        menu.setTitle("Dumplings");
        menu.setTips("rest the dough");
        List<HotMenu.FoodMaterialItem> fm = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            fm.add(new HotMenu.FoodMaterialItem());
            fm.get(i).setCateName("item" + i);
        }
        List<HotMenu.StepItem> st = new ArrayList<>();
        for (int i = 0; i < steps; i++) {
            st.add(new HotMenu.StepItem());
            st.get(i).setStepDesc("step" + i);
        }
        menu.setFoodMItems(fm);
        menu.setStepDatas(st);
        save(menu);
    }

    private static int icon(HotMenuActivity activity, int id) {
        // Which drawable the icon was made from tells liked from not liked and favoured from not
        // favoured.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int likes(String userId) {
        // Counts this user's CookLike rows for menu m1.
        return find(new Found<CookLike>() { }, "userId", userId, "menuId", "m1").size();
    }

    private static int favs(String userId) {
        return find(new Found<CookFav>() { }, "userId", userId, "menuId", "m1").size();
    }

    @Test
    public void recipeShowsSectionsAndLikeToggles() {
        saveMenu("m1", 2, 3);
        // A second menu is saved so that the screen must load its menu by the id extra.
        saveMenu("m2", 1, 1);
        String me = login("cook").getObjectId();
        HotMenuActivity activity = start(HotMenuActivity.class, "id", "m1", "title", "old");
        // The title comes from the loaded menu, not from the old title extra.
        assertEquals("Dumplings", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_hotmenu);
        // With 2 items and 3 steps: 1 + 1 + 2 + 1 + 1 + 3 + 1 + 1 = 11 rows, the materials at 2
        // and 3, the steps at 6 to 8 and the tips at 10.
        assertEquals(1 + 1 + 2 + 1 + 1 + 3 + 1 + 1, list.getAdapter().getItemCount());
        assertEquals("item1", ((TextView) row(list, 3).findViewById(R.id.tv_catename)).getText().toString());
        assertEquals("step0", ((TextView) row(list, 6).findViewById(R.id.tv_step_desc)).getText().toString());
        assertEquals("rest the dough", ((TextView) row(list, 10).findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(R.drawable.ic_menu_detail_like, icon(activity, R.id.iv_like));

        activity.findViewById(R.id.ll_like).performClick();
        idle();
        // The first tap saves one like and switches the icon; the second deletes it and switches
        // back.
        assertEquals(1, likes(me));
        assertEquals(R.drawable.ic_menu_detail_liked, icon(activity, R.id.iv_like));
        activity.findViewById(R.id.ll_like).performClick();
        idle();
        assertEquals(0, likes(me));
        assertEquals(R.drawable.ic_menu_detail_like, icon(activity, R.id.iv_like));
    }

    @Test
    public void favouriteTogglesAndIsFoundAgainForItsUserOnly() {
        saveMenu("m1", 1, 1);
        String me = login("cook").getObjectId();
        HotMenuActivity activity = start(HotMenuActivity.class, "id", "m1");
        activity.findViewById(R.id.ll_fav).performClick();
        idle();
        assertEquals(1, favs(me));
        assertEquals(R.drawable.ic_menu_detail_faved, icon(activity, R.id.iv_fav));
        // another user's favourite is not this user's
        login("other");
        // The favourite belongs to cook, so for user other the icon stays unfavoured.
        assertEquals(R.drawable.ic_menu_detail_fav, icon(start(HotMenuActivity.class, "id", "m1"), R.id.iv_fav));

        // Logs cook back in through LoginUtils, so the new screen reads cook's saved favourite.
        LoginUtils.getInstance().login("cook", "secret", activity);
        idle();
        HotMenuActivity again = start(HotMenuActivity.class, "id", "m1");
        assertEquals(R.drawable.ic_menu_detail_faved, icon(again, R.id.iv_fav));
        // The favourite shows again while the like stays off, so the two are kept apart.
        assertEquals(R.drawable.ic_menu_detail_like, icon(again, R.id.iv_like));
        again.findViewById(R.id.ll_fav).performClick();
        idle();
        assertEquals(0, favs(me));
        assertEquals(R.drawable.ic_menu_detail_fav, icon(again, R.id.iv_fav));
    }

    @Test
    public void likeAndFavouriteOfAMenuThatDidNotLoadSaveNothing() {
        login("cook");
        // No menu has id gone, so the screen has no menu loaded when the taps come.
        HotMenuActivity activity = start(HotMenuActivity.class, "id", "gone");
        activity.findViewById(R.id.ll_like).performClick();
        activity.findViewById(R.id.ll_fav).performClick();
        idle();
        // Neither tap saved a row in either table.
        assertEquals(0, find(new Found<CookLike>() { }).size() + find(new Found<CookFav>() { }).size());
    }

    @Test
    public void loggedOutControlsOpenLoginAndCommentOpensWithMenu() {
        saveMenu("m1", 1, 1);
        HotMenuActivity activity = start(HotMenuActivity.class, "id", "m1", "title", "Dumplings");
        // Like, favourite and comment each open LoginActivity while logged out.
        for (int id : new int[] {R.id.ll_like, R.id.ll_fav, R.id.ll_cmt}) {
            activity.findViewById(id).performClick();
            idle();
            started(LoginActivity.class);
        }
        assertEquals(0, find(new Found<CookLike>() { }).size() + find(new Found<CookFav>() { }).size());

        login("cook");
        activity.findViewById(R.id.ll_cmt).performClick();
        Intent intent = started(MenuCmtActivity.class);
        // The comment screen gets the menu id and title as extras.
        assertEquals("m1", intent.getStringExtra("id"));
        assertEquals("Dumplings", intent.getStringExtra("title"));
        // The comment tap started nothing besides the comment screen.
        noneStarted();
    }
}
