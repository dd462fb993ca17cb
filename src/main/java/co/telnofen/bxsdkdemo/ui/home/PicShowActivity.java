/*
 * Picture viewer reached through ARouter at "/home/picshow". PictureShow.showImage passes the
 * image URLs as the "imges" string list extra; each URL becomes one page of the ViewPager, an
 * ImageView made in code and loaded with Picasso.
 */
package co.telnofen.bxsdkdemo.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片浏览界面
 */
@Route(path = "/home/picshow")
public class PicShowActivity extends Activity {

    /**
     * Null when the intent has no "imges" extra; the pager then has no pages.
     */
    private List<String> imges;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_show);
        // This is read before the adapter is set, because getCount uses it as soon as the pager
        // asks.
        imges = getIntent().getStringArrayListExtra("imges");
        ViewPager vpPic = findViewById(R.id.vp_pic);
        vpPic.setAdapter(new PicAdapter());
    }

    public class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per URL; for example, three URLs give pages 0 to 2.
            return imges == null ? 0 : imges.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page object, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made each time the pager creates a page, and destroyItem removes
            // it again.
            ImageView ivPic = new ImageView(PicShowActivity.this);
            Picasso.with(PicShowActivity.this).load(imges.get(position))
                    .placeholder(R.drawable.ic_pic_default)
                    .fit().centerInside().into(ivPic);
            // The view is added at full width and height so that fit() has the page's size to
            // scale to.
            container.addView(ivPic, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return ivPic;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view the pager no longer keeps, undoing the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
