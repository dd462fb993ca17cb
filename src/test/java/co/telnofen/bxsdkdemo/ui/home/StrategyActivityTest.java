/*
 * Checks that StrategyActivity lists only the strategies whose typeId matches its typeId extra,
 * shows its title extra, and opens StrategyWeb with a row's url and title. Rows are saved before
 * the screen starts.
 */
package co.telnofen.bxsdkdemo.ui.home;

import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.webs.StrategyWeb;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The strategies of one type, with no header row; a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class StrategyActivityTest {

    private static void strategy(String typeId, String title) {
        // The url ends in the title, so each row's url can be predicted from its title.
        save(new Gson().fromJson("{\"typeId\":\"" + typeId + "\",\"title\":\"" + title
                + "\",\"url\":\"https://example.com/" + title + "\"}", FoodStategy.class));
    }

    @Test
    public void listsOnlyRowsOfTheTypeAndOpensOne() {
        strategy("2", "skin");
        strategy("3", "soup");
        // Two of the three rows are type 2, so the list must drop the type 3 row.
        strategy("2", "salad");
        StrategyActivity activity = start(StrategyActivity.class, "typeId", "2", "title", "精致女神");
        assertEquals("精致女神", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_strategy);
        // Two items for two matching rows, so there is no header row here.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is skin, the first saved type 2 row.
        row(list, 0).performClick();
        Intent intent = started(StrategyWeb.class);
        assertEquals("https://example.com/skin", intent.getStringExtra("url"));
        assertEquals("skin", intent.getStringExtra("title"));
    }
}
