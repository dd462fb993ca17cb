/*
 * Checks the hot-topic recipe screen under Robolectric. Rows are saved through the shared test
 * support, the activity is started with a topic id and a title, and the test reads the list and
 * the intent that a row tap starts.
 */
package co.telnofen.bxsdkdemo.ui.hot;

import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic's recipes, only rows of its topicId; a tap opens the recipe by the row's id. */
@RunWith(RobolectricTestRunner.class)
public class HotMenuDetailActivityTest {

    /**
     * Saves one recipe row under the given topic with fixed view and favourite counts, so that a
     * row can be checked against the count text 12.
     */
    private static HotMenuTopicDetail detail(String topicId, String title) {
        HotMenuTopicDetail row = new HotMenuTopicDetail();
        row.setTopicId(topicId);
        row.setFoodTitle(title);
        row.setSawCount("12");
        row.setFavCount("3");
        return save(row);
    }

    @Test
    public void listsTheTopicsRecipesAndOpensOne() {
        // Two rows share t1 and one sits in t2, so a correct filter shows 2 rows. Tofu is the
        // second t1 row saved, so it is expected at position 1.
        detail("t1", "pork");
        detail("t2", "fish");
        HotMenuTopicDetail tofu = detail("t1", "tofu");
        HotMenuDetailActivity activity = start(HotMenuDetailActivity.class, "id", "t1", "title", "Home dishes");
        assertEquals("Home dishes", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_hotmenudetail);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12", ((TextView) row(list, 1).findViewById(R.id.tv_saw_count)).getText().toString());
        row(list, 1).performClick();
        Intent intent = started(HotMenuActivity.class);
        assertEquals(tofu.getObjectId(), intent.getStringExtra("id"));
        assertEquals("tofu", intent.getStringExtra("title"));
    }
}
