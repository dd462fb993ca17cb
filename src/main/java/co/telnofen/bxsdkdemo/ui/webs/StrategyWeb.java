/*
 * Shows a fetched page with its header, comments, image and pull blocks removed, in a WebView
 * screen reached by the "/web/strategy" route. onCreate reads the "title" and "url" extras.
 * initView sets the title, back button, progress overlay and WebView settings, then starts this
 * class's own HomeTask, which is separate from EssayWeb's despite the shared name. HomeTask
 * fetches the page with Jsoup in the background and returns the trimmed HTML. BaseWebTask loads
 * that HTML with BASE_URL as the base for relative links.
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
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@Route(path = "/web/strategy")
public class StrategyWeb extends Activity {

    /**
     * Base for resolving relative paths in the fetched HTML, not the address that is downloaded.
     */
    public static final String BASE_URL = "https://m3.haodou.com";
    private String title;
    private String url;
    private TextView mTvTitle;
    private FrameLayout mFlProgress;
    private WebView mWebMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_strategy);
        title = getIntent().getStringExtra("title");
        // url is passed unchanged to Jsoup in resolveHtml; the WebView itself never loads it.
        url = getIntent().getStringExtra("url");
        initView();

    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(title);
        mFlProgress = findViewById(R.id.fl_progress);
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // The overlay stays visible below 90 and hides from 90 on; for example, 89 shows
                // it and 95 hides it.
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
                // Returning true blocks every navigation from links inside the loaded HTML.
                return true;
            }
        });

        HomeTask task = new HomeTask(mWebMain, BASE_URL);
        // The WebView stays blank until the background fetch finishes and onPostExecute loads the
        // result.
        task.execute(url);
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

    public class HomeTask extends BaseWebTask {
        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        @Override
        public String resolveHtml(String url) {

            String body = "";
            try {
                Document doc = Jsoup.connect(url).get();

                // Each of the four selectors looks for a div three levels under the "#__layout"
                // element. Only the first match of each is removed, and a missing block is
                // skipped, so the page still loads when its layout differs.
                Element headerItem = doc.selectFirst("#__layout > div > div > div.head_content");
                if (headerItem != null) {
                    headerItem.remove();
                }

                Element commentItem = doc.selectFirst("#__layout > div > div > div.comments");
                if (commentItem != null) {
                    commentItem.remove();
                }

                Element imgItem = doc.selectFirst("#__layout > div > div > div.image");
                if (imgItem != null) {
                    imgItem.remove();
                }

                Element pullItem = doc.selectFirst("#__layout > div > div > div.pull_content");
                if (pullItem != null) {
                    pullItem.remove();
                }

                // The output keeps the head and any scripts left in the page, and since JavaScript
                // is enabled they can run.
                body = doc.toString();
            } catch (IOException e) {
                // An IOException or any other Throwable leaves body empty, which loads a blank
                // page.
                e.printStackTrace();
            } catch (Throwable throwable) {
            }
            return body;

        }
    }
}
