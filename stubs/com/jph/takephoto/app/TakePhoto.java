/*
 * Stand-in for TakePhoto's TakePhoto (library com.jph.takephoto): opens the platform's image
 * chooser for a result; TakePhotoActivity turns the answer into takeSuccess / takeFail.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;

public class TakePhoto {

    public static final int PICK_REQUEST = 3021;

    private final Activity activity;

    public TakePhoto(Activity activity) {
        this.activity = activity;
    }

    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_REQUEST);
    }
}
