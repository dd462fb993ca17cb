/*
 * Stand-in for ImageSelector's ImageSelector (library com.yancy.imageselector): opens
 * ImageSelectorActivity for a result (request code 1002) from the config's activity. The config
 * (its ImageLoader is not parcelable) waits in a static field for the picker to read.
 */
package com.yancy.imageselector;

import android.content.Intent;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;

    static ImageConfig config;

    public static void open(ImageConfig imageConfig) {
        config = imageConfig;
        imageConfig.activity.startActivityForResult(
                new Intent(imageConfig.activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
