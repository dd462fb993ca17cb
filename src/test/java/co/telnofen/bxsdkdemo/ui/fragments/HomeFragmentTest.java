/*
 * Checks the home tab of MainActivity and the three pages in its child fragment container. Each
 * test saves Bmob rows through put, opens the app through page, finds a RecyclerView, lays out
 * rows with Support.row and then clicks them. Each click is checked through the next activity the
 * app started and its string extras. Taps on the tab labels must be followed by idle so that the
 * page swap runs before the child container is read.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.startMain;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;
import co.telnofen.bxsdkdemo.ui.home.StrategyActivity;
import co.telnofen.bxsdkdemo.ui.hot.HotMenuActivity;
import co.telnofen.bxsdkdemo.ui.hot.HotMenuDetailActivity;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;
import co.telnofen.bxsdkdemo.ui.webs.EssayWeb;
import co.telnofen.bxsdkdemo.ui.webs.StrategyWeb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab and its three pages: feed, follow list, strategies. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * JUnit makes a new test object for each test, so this is null at the start of every test and
     * page starts the app only once within it.
     */
    private MainActivity main;

    /** Saves a row whose columns are given as name, value pairs. */
    static <T extends BmobObject> T put(Class<T> type, String... columns) {
        // All values go in as JSON strings, and Gson fills the bean's fields of those names, so a
        // column is set without calling its setter.
        JsonObject row = new JsonObject();
        for (int i = 0; i < columns.length; i += 2) {
            row.addProperty(columns[i], columns[i + 1]);
        }
        return save(new Gson().fromJson(row, type));
    }

    /** Starts the app (once), taps a home tab (0: none) and answers the page shown. */
    private Fragment page(int tab) {
        if (main == null) {
            main = startMain();
        }
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(home instanceof HomeFragment);
        // tab is the id of a tab label view, and 0 is a value no view id takes here, so page(0)
        // reads the page shown at launch.
        if (tab != 0) {
            home.getView().findViewById(tab).performClick();
            idle();
        }
        // Pages live in the home fragment's child manager, not in the activity's manager.
        return home.getChildFragmentManager().findFragmentById(R.id.fl_home_content);
    }

    private RecyclerView list(int tab, int listId) {
        return page(tab).getView().findViewById(listId);
    }

    private void assertStarted(Class<?> type, String... extras) {
        Intent intent = started(type);
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void homeTabSwitchesBetweenItsThreePagesKeepingEach() {
        Fragment recmd = page(0);
        assertTrue(recmd instanceof HomeRecmdFragment);
        assertTrue(page(R.id.tv_sub) instanceof SubFragment);
        TextView sub = main.findViewById(R.id.tv_sub);
        TextView recmdTab = main.findViewById(R.id.tv_recmd);
        // The chosen label takes home_text_en and the others home_text_dis.
        assertEquals(ContextCompat.getColor(main, R.color.home_text_en), sub.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.home_text_dis), recmdTab.getCurrentTextColor());
        assertTrue(page(R.id.tv_strategy) instanceof StrategyFragment);
        // Going back to the first page must show the very same fragment object, so switching tabs
        // keeps each page alive.
        assertSame(recmd, page(R.id.tv_recmd));
    }

    @Test
    public void feedShowsMenusAfterTheFirst150ThenLimitedBlocksAndOpensEach() {
        // With 151 menus the header row is expected to hold only one menu view, m150, the one
        // after the first 150.
        for (int i = 0; i < 151; i++) {
            put(HotMenu.class, "menuId", "m" + i, "title", "menu " + i);
        }
        HotMenuTopic topic = put(HotMenuTopic.class, "title", "topic 0");
        for (int i = 1; i < 5; i++) {
            put(HotMenuTopic.class, "title", "topic " + i);
        }
        for (int i = 0; i < 9; i++) {
            put(HotMenuTopicDetail.class, "foodTitle", "dish " + i, "url", "https://example.com/d" + i);
        }
        for (int i = 0; i < 11; i++) {
            put(FoodStategy.class, "typeId", "" + i % 5, "title", "tip " + i, "url", "https://example.com/s" + i);
        }
        RecyclerView feed = list(0, R.id.rv_home_recmd);
        // 5 topics, 9 details and 11 strategies give 1 header, 4 topic rows (positions 1 to 4), 8
        // detail rows (5 to 12) and 10 strategy rows (13 to 22), so each section keeps fewer rows
        // than were saved.
        assertEquals(1 + 4 + 8 + 10, feed.getAdapter().getItemCount());

        ViewGroup menus = row(feed, 0).findViewById(R.id.ll_home_menus);
        assertEquals(1, menus.getChildCount());
        menus.getChildAt(0).performClick();
        assertStarted(HotMenuActivity.class, "id", "m150", "title", "menu 150");
        row(feed, 1).performClick();
        assertStarted(HotMenuDetailActivity.class, "id", topic.getObjectId(), "title", "topic 0");
        row(feed, 5).performClick();
        assertStarted(EssayWeb.class, "url", "https://example.com/d0", "title", "dish 0");
        // Position 22 is the tenth strategy, tip 9, so the eleventh row is left out whatever its
        // typeId.
        row(feed, 22).performClick();
        assertStarted(StrategyWeb.class, "url", "https://example.com/s9", "title", "tip 9");
    }

    @Test
    public void feedSetsTopicDetailsTwoPerRowWithGapsOnlyAroundThem() {
        // Four topics fill positions 1 to 4, so the two details fall at 5 and 6 and the strategy
        // at 7.
        for (int i = 0; i < 4; i++) {
            put(HotMenuTopic.class, "title", "topic " + i);
        }
        put(HotMenuTopicDetail.class, "foodTitle", "left");
        put(HotMenuTopicDetail.class, "foodTitle", "right");
        put(FoodStategy.class, "title", "tip");
        RecyclerView feed = list(0, R.id.rv_home_recmd);
        View left = row(feed, 5);
        View right = row(feed, 6);
        // The two details share one line, with a gap between them, while the strategy row below
        // them spans the full 1080 pixel width.
        assertEquals(left.getTop(), right.getTop());
        assertTrue(right.getLeft() > left.getRight());
        assertEquals(1080, row(feed, 7).getWidth());
        assertTrue(row(feed, 7).getTop() >= left.getBottom());

        int ten = DensityUtil.dp2px(main, 10);
        int five = DensityUtil.dp2px(main, 5);
        // Each detail gets 10dp on its outer side and on top and 5dp toward its neighbour, so the
        // gap between the pair is 10dp; a topic row gets no inset.
        assertEquals(new Rect(ten, ten, five, 0), decor(feed, left));
        assertEquals(new Rect(five, ten, ten, 0), decor(feed, right));
        assertEquals(new Rect(), decor(feed, row(feed, 1)));
    }

    private static Rect decor(RecyclerView list, View child) {
        Rect rect = new Rect();
        // Asks the layout manager for the insets that the list's item decorations give this child.
        list.getLayoutManager().calculateItemDecorationsForChild(child, rect);
        return rect;
    }

    @Test
    public void followPageListsEveryTopicAndOpensIt() {
        HotMenuTopic last = null;
        for (int i = 0; i < 5; i++) {
            last = put(HotMenuTopic.class, "title", "topic " + i);
        }
        RecyclerView topics = list(R.id.tv_sub, R.id.rv_sub);
        assertEquals(5, topics.getAdapter().getItemCount());
        row(topics, 4).performClick();
        assertStarted(HotMenuDetailActivity.class, "id", last.getObjectId(), "title", "topic 4");
    }

    @Test
    public void strategyPageTilesOpenTypes1To4AndRowsAreTypeZero() {
        put(FoodStategy.class, "typeId", "1", "title", "other type");
        put(FoodStategy.class, "typeId", "0", "title", "general", "url", "https://example.com/g");
        RecyclerView strategies = list(R.id.tv_strategy, R.id.rv_food_strategy);
        // The typeId 1 row is left out, so the count is the header plus the single type 0 row.
        assertEquals(2, strategies.getAdapter().getItemCount());
        View header = row(strategies, 0);
        int[] tiles = {R.id.ll_strategy_grow, R.id.ll_strategy_girl, R.id.ll_strategy_ys, R.id.ll_strategy_boy};
        String[] titles = {"成长秘笈", "精致女神", "食疗养生", "男神养成"};
        for (int i = 0; i < 4; i++) {
            header.findViewById(tiles[i]).performClick();
            // Tile i opens type i + 1 with that tile's own title, so the types run 1 to 4.
            assertStarted(StrategyActivity.class, "typeId", "" + (i + 1), "title", titles[i]);
        }
        row(strategies, 1).performClick();
        assertStarted(StrategyWeb.class, "url", "https://example.com/g", "title", "general");
    }
}
