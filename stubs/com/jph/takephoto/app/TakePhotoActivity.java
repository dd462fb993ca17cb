/*
 * Stand-in for TakePhoto's TakePhotoActivity (library com.jph.takephoto). getTakePhoto opens the
 * gallery; the picked image comes back as a local file path: a file: Uri gives its path, any other
 * Uri is copied into a file under the cache folder. A usable path reaches takeSuccess, anything
 * else takeFail; a cancelled pick reaches neither.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity extends Activity {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this);
        }
        return takePhoto;
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TakePhoto.PICK_REQUEST || resultCode == RESULT_CANCELED) {
            return;
        }
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        String path = null;
        try {
            path = uri == null ? null : ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
        } catch (IOException | RuntimeException e) {
            // reported below as a failure
        }
        if (path == null || !new File(path).isFile()) {
            takeFail(TResult.of(null), "no readable image: " + uri);
        } else {
            takeSuccess(TResult.of(new TImage(path)));
        }
    }

    private String copyToCache(Uri uri) throws IOException {
        File file = new File(getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        // A null stream fails with a NullPointerException, taken as a failed pick.
        try (InputStream input = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
