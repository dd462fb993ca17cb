/*
 * Runs resolveHtml for a URL on a background thread, then loads the returned HTML into the WebView
 * on the UI thread, with baseUrl used to resolve relative links.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import android.os.AsyncTask;
import android.webkit.WebView;

public abstract class BaseWebTask extends AsyncTask<String, Void, String> {

    private WebView mWebView;
    private String baseUrl;

    public BaseWebTask(WebView webView, String baseUrl) {
        mWebView = webView;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first execute argument is used; any further URLs are ignored.
        String url = strings[0];
        return resolveHtml(url);
    }

    @Override
    protected void onPostExecute(String s) {
        mWebView.loadDataWithBaseURL(baseUrl,s,"text/html","utf-8", null);
    }

    public abstract String resolveHtml(String url);
}
