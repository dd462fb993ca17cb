/*
 * Opens the "url" extra directly in a WebView screen reached by the "/web/jump" route. Unlike the
 * other web screens it fetches and trims nothing itself: the WebView loads the live page and
 * follows links in place. initView wires no title or back control; it only shows a progress
 * overlay until loading is nearly done, then loads the URL.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import co.telnofen.bxsdkdemo.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/web/jump")
public class JumpWeb extends Activity {

    private String url;
    private FrameLayout mFlProgress;
    private WebView mWebMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_jump);
        // The url extra is required, since loadUrl at the end of initView uses it as is.
        url = getIntent().getStringExtra("url");
        initView();

    }

    private void initView() {
        mFlProgress = findViewById(R.id.fl_progress);
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // Same threshold as the other web screens: the overlay shows below 90 and hides
                // from 90 on, so 89 shows it and 90 hides it.
                if (newProgress < 90) {
                    mFlProgress.setVisibility(View.VISIBLE);
                } else {
                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });

        mWebMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load each clicked link itself, so navigation
                // stays inside this screen instead of opening another app.
                return false;
            }
        });

        // Loading starts only after both clients are attached, so the first progress events and
        // link clicks already go through them.
        mWebMain.loadUrl(url);
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps http subresources out of https pages on API 21 and above; older versions keep
            // their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }

}
