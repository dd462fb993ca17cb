/*
 * Stand-in for MediaView (library com.ihsanbal.wiv), built in code: shows a post's image URLs side
 * by side through Picasso and reports the index of a tapped one. An empty or null list shows
 * nothing. Each image is tagged "media_<index>".
 */
package com.ihsanbal.wiv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaView extends LinearLayout {

    public interface OnMediaClickListener {
        void onMediaClick(View view, int index);
    }

    private OnMediaClickListener listener;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    public void setMedias(List<String> medias) {
        removeAllViews();
        setVisibility(medias == null || medias.isEmpty() ? GONE : VISIBLE);
        if (medias == null) {
            return;
        }
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < medias.size(); i++) {
            final int index = i;
            ImageView iv = new ImageView(getContext());
            iv.setTag("media_" + i);
            iv.setBackgroundColor(Color.LTGRAY);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(0, height, 1);
            lp.setMargins(gap, gap, gap, gap);
            addView(iv, lp);
            if (!TextUtils.isEmpty(medias.get(i))) {
                Picasso.with(getContext()).load(medias.get(i)).centerCrop().fit().into(iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMediaClick(view, index);
                    }
                }
            });
        }
    }
}
