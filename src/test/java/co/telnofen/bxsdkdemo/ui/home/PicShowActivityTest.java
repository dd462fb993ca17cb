/*
 * Checks that PictureShow.showImage starts PicShowActivity with the image list and that the viewer
 * makes one ViewPager page for each image. The intent it started is then used to build the
 * activity itself.
 */
package co.telnofen.bxsdkdemo.ui.home;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.utils.PictureShow;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PictureShow opens the viewer, which shows one page per image. */
@RunWith(RobolectricTestRunner.class)
public class PicShowActivityTest {

    @Test
    public void showImageOpensTheViewerWithOnePagePerImage() {
        // An ArrayList, because the list travels as a string array list extra.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://example.com/a.jpg", "https://example.com/b.jpg"));
        PictureShow.showImage(images);
        Intent intent = started(PicShowActivity.class);
        // The extra key is spelled imges.
        assertEquals(images, intent.getStringArrayListExtra("imges"));

        PicShowActivity activity = Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vp_pic);
        assertEquals(2, pager.getAdapter().getCount());
        // Pages are only made at measure and layout, so the pager is given a 720 by 1280 size
        // first.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1280);
        // With two images both pages are made at once, as ViewPager keeps the page next to the
        // shown one.
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.getChildAt(1) instanceof ImageView);
    }
}
