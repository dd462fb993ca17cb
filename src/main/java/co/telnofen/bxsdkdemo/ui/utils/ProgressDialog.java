/*
 * Builds progress dialogs from the dialog_progress layout with the AlertDialog style; each create
 * call returns a new dialog, while the holder is one lazily made instance.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.app.AlertDialog;
import android.content.Context;

import co.telnofen.bxsdkdemo.R;

public class ProgressDialog {

    private static ProgressDialog instance;

    private ProgressDialog(){}

    public static ProgressDialog getInstance() {
        if (instance == null) {
            instance = new ProgressDialog();
        }
        return instance;
    }

    public AlertDialog create(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setView(R.layout.dialog_progress);
        AlertDialog dialog = builder.create();
        // Outside touches do not close it; it stays until code dismisses it or the back key
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
