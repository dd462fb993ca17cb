/*
 * App update screen reached through ARouter at "/ui/update" with the .apk address as the "url"
 * extra. It shows nothing: it hands the download to the platform's DownloadManager, which saves
 * the file under the app's external Downloads folder with the url's last path segment as its
 * name and shows its progress as a notification, then says so in a toast and closes.
 */
package co.telnofen.bxsdkdemo.ui.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;

import co.telnofen.bxsdkdemo.ui.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 应用更新下载
 */
@Route(path = "/ui/update")
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = Uri.parse(getIntent().getStringExtra("url"));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("应用更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        ToastUtils.showShort("开始下载更新，请稍候~", this);
        finish();
    }
}
