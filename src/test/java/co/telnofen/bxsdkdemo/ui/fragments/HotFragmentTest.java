/*
 * Checks that the hot tab of MainActivity lists all saved topics and that tapping one opens its
 * detail screen. Rows are saved first, so that the list built when the tab opens already holds
 * them.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.startMain;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.hot.HotMenuDetailActivity;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;

import com.google.gson.Gson;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot tab lists every topic and opens one. */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

    @Test
    public void hotTabListsEveryTopicAndOpensIt() {
        HotMenuTopic topic = null;
        for (int i = 0; i < 6; i++) {
            // Gson fills only the title; the objectId that the intent is checked against comes
            // from the save.
            topic = save(new Gson().fromJson("{\"title\":\"topic " + i + "\"}", HotMenuTopic.class));
        }
        MainActivity main = startMain();
        main.findViewById(R.id.ll_hot).performClick();
        idle();
        RecyclerView topics = main.findViewById(R.id.rv_hot);
        // Six rows for six topics, so this list has no header row.
        assertEquals(6, topics.getAdapter().getItemCount());
        row(topics, 5).performClick();
        Intent intent = started(HotMenuDetailActivity.class);
        assertEquals(topic.getObjectId(), intent.getStringExtra("id"));
        assertEquals("topic 5", intent.getStringExtra("title"));
    }
}
