/*
 * Dismisses an AlertDialog only when it exists and is showing, so callers may pass null.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.app.AlertDialog;

public class DialogUtils {

    public static void hideDialog(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
