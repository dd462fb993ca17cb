/*
 * Stand-in for ImageSelector's ImageLoader (library com.yancy.imageselector): the caller's way of
 * drawing a local image into a picker cell.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
