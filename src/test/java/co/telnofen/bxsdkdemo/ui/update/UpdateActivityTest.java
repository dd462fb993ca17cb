/*
 * Starts the update screen with a "url" extra and inspects the DownloadManager shadow. It checks
 * that exactly one request was queued for that url and that it is saved under the url's last path
 * segment. The request must show a notification while running and after completing. The test also
 * checks for a toast and that the screen finishes right after queuing.
 */
package co.telnofen.bxsdkdemo.ui.update;

import static co.telnofen.bxsdkdemo.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The update screen hands the apk url to DownloadManager and closes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void enqueuesTheApkDownloadAndFinishes() {
        String url = "https://example.com/release/bxsdk-2.0.apk";
        UpdateActivity activity = start(UpdateActivity.class, "url", url);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(url), request.getUri());
        // The destination keeps the file name from the url's last segment, so the path ends in
        // "/bxsdk-2.0.apk".
        assertTrue(request.getDestination().getPath().endsWith("/bxsdk-2.0.apk"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertEquals("开始下载更新，请稍候~", ShadowToast.getTextOfLatestToast());
        // The screen closes as soon as the request is queued and does not wait for the download.
        assertTrue(activity.isFinishing());
    }
}
