/*
 * Stand-in for ImageSelector's ImageConfig (library com.yancy.imageselector): the picker's
 * settings, made through its Builder.
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.graphics.Color;

public class ImageConfig {

    Activity activity;
    ImageLoader imageLoader;
    int steepToolBarColor = Color.DKGRAY;
    int titleBgColor = Color.DKGRAY;
    int titleSubmitTextColor = Color.WHITE;
    int titleTextColor = Color.WHITE;
    boolean mutiSelect;
    int maxSize = 9;

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder(Activity activity, ImageLoader imageLoader) {
            config.activity = activity;
            config.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            config.maxSize = size;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
