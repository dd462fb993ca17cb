/*
 * Checks that the post list screen shows the title from its intent and lists only posts whose type
 * id matches the typeId extra.
 */
package co.telnofen.bxsdkdemo.ui.post;

import static co.telnofen.bxsdkdemo.Support.row;
import static co.telnofen.bxsdkdemo.Support.save;
import static co.telnofen.bxsdkdemo.Support.start;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /**
     * Stores a post with just a type id and content, the two fields this test filters on and
     * reads.
     */
    private static void post(String typeId, String content) {
        CookPost post = new CookPost();
        post.setTypeId(typeId);
        post.setContent(content);
        save(post);
    }

    @Test
    public void listsPostsOfTheGivenTypeOnly() {
        // One post of type 3 and one of type 4 are stored, so starting with typeId 3 must list one
        // row: the table post.
        post("3", "table");
        post("4", "baking");
        PostActivity activity = start(PostActivity.class, "typeId", "3", "title", "餐桌食光");
        assertEquals("餐桌食光", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_post);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("table", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
    }
}
