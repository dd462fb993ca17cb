/*
 * Shows the given text as a short toast in the given context.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String str, Context context) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
