/*
 * Stand-in for ZzImageBox (library me.zhouzhuo.zzimagebox), built in code: holds local image paths
 * and shows them as thumbnails, four to a row, each with a delete mark, followed by an add tile.
 * Tags for finding the parts: "zz_add", "zz_image_<position>", "zz_delete_<position>".
 */
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the path list as its only state and rebuilds every row from it on each addImage or
 * removeImage call, so tags and click positions match list indexes. Tapping the delete mark only
 * reports to the listener, with a null tag and type 0; the image stays until the caller calls
 * removeImage.
 */
public class ZzImageBox extends LinearLayout {

    private static final int PER_ROW = 4;

    public interface OnImageClickListener {
        void onImageClick(int position, String filePath, String tag, int type, ImageView iv);

        void onDeleteClick(int position, String filePath, String tag, int type);

        void onAddClick();
    }

    private final List<String> images = new ArrayList<>();
    private OnImageClickListener listener;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void addImage(String path) {
        images.add(path);
        refresh();
    }

    public void removeImage(int position) {
        if (position >= 0 && position < images.size()) {
            images.remove(position);
            refresh();
        }
    }

    public List<String> getAllImages() {
        return new ArrayList<>(images);
    }

    private void refresh() {
        removeAllViews();
        int size = dp(72);
        LinearLayout row = null;
        for (int i = 0; i <= images.size(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(i < images.size() ? thumbnail(i) : addTile(), lp);
        }
    }

    private View thumbnail(final int position) {
        final String path = images.get(position);
        FrameLayout frame = new FrameLayout(getContext());
        final ImageView iv = new ImageView(getContext());
        iv.setTag("zz_image_" + position);
        iv.setBackgroundColor(Color.LTGRAY);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Picasso.with(getContext()).load(new File(path)).centerCrop().fit().into(iv);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position, path, null, 0, iv);
                }
            }
        });
        TextView delete = label("zz_delete_" + position, "×", Color.RED, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position, path, null, 0);
                }
            }
        });
        frame.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
        return frame;
    }

    private View addTile() {
        TextView add = label("zz_add", "+", Color.GRAY, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
        add.setTextSize(32);
        return add;
    }

    private TextView label(String tag, String text, int background, OnClickListener onClick) {
        TextView label = new TextView(getContext());
        label.setTag(tag);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(background);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(onClick);
        return label;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
