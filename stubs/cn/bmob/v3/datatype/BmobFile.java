/*
 * Stand-in for the Bmob SDK (cloud store), working locally: an "upload" copies the file into the
 * app's files folder (bmob_files/) and its URL is the file: URL of that copy.
 */
package cn.bmob.v3.datatype;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {

    private final File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    public String getFileUrl() {
        return url;
    }

    /** Copies the file into the store's folder and sets the URL of the copy; fails offline. */
    private void upload() throws BmobException {
        BmobException offline = Bmob.offline();
        if (offline != null) {
            throw offline;
        }
        File dir = new File(Bmob.filesDir(), "bmob_files");
        dir.mkdirs();
        File copy = new File(dir, UUID.randomUUID().toString().replace("-", "") + "_" + file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            copy.delete();
            throw new BmobException("Cannot read file " + file + ": " + e.getMessage());
        }
        url = Uri.fromFile(copy).toString();
    }

    public void uploadblock(final UploadFileListener listener) {
        BmobException error = null;
        try {
            upload();
        } catch (BmobException e) {
            error = e;
        }
        final BmobException answer = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(answer);
            }
        });
    }

    /** Uploads the files in order, answering after each one; the first failure stops the batch. */
    public static void uploadBatch(String[] paths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        final int total = paths.length;
        for (final String path : paths) {
            final BmobFile item = new BmobFile(new File(path));
            try {
                item.upload();
            } catch (BmobException e) {
                final String msg = e.getMessage();
                Bmob.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(1, msg);
                    }
                });
                return;
            }
            files.add(item);
            urls.add(item.url);
            // Copies, since the answers run later: each one sees the lists as they were then.
            final List<BmobFile> filesNow = new ArrayList<>(files);
            final List<String> urlsNow = new ArrayList<>(urls);
            Bmob.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(filesNow.size(), 100, total, filesNow.size() * 100 / total);
                    listener.onSuccess(filesNow, urlsNow);
                }
            });
        }
    }
}
