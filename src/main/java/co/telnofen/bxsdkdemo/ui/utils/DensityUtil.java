/*
 * Converts a size in dp to whole pixels with the display density of the given context, rounding
 * to the nearest pixel.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
