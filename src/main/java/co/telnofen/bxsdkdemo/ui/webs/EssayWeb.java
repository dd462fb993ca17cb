/*
 * Shows a fetched page trimmed down to its article container, in a WebView screen reached by the
 * "/web/essay" route. onCreate reads the "title" and "url" extras. initView then wires the back
 * button, title, progress overlay and WebView settings before starting HomeTask. HomeTask
 * downloads the page with Jsoup off the main thread, strips the surrounding blocks and returns the
 * HTML to BaseWebTask. BaseWebTask loads that HTML with BASE_URL as the base, so relative links
 * and images resolve.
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
import org.jsoup.select.Elements;

@Route(path = "/web/essay")
public class EssayWeb extends Activity {

    /**
     * Base for relative URLs inside the fetched HTML; it is not the address that gets downloaded.
     */
    public static final String BASE_URL = "https://m.meishij.net";
    private String title;
    private String url;
    private TextView mTvTitle;
    private FrameLayout mFlProgress;
    private WebView mWebMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_essay);
        // Both extras are read before initView, which uses title for the header and url for the
        // fetch.
        title = getIntent().getStringExtra("title");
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
                // The overlay stays up until progress reaches 90 of 100; for example, 85 keeps it
                // visible and 90 hides it.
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
                // Returning true cancels every navigation the page requests, so links inside the
                // loaded article do nothing.
                return true;
            }
        });

        HomeTask task = new HomeTask(mWebMain, BASE_URL);
        // The URL reaches doInBackground as its first argument; the WebView gets content only in
        // onPostExecute.
        task.execute(url);
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps http resources such as images out of a page whose base is https.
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

                // Removes every top-level body div whose class does not contain "artical_main",
                // leaving only the article container. A class like "artical_main_x" would also
                // survive, since the check is a substring match.
                Elements items = doc.select("body>div");
                for (Element item : items) {
                    if (!item.className().contains("artical_main")) {
                        item.remove();
                    }
                }

                // Inside the kept container, the top block and the element with id "meishi" are
                // then dropped when present, and skipped when missing.
                Element topItem = doc.selectFirst("body > div.artical_main > div.zt2017_top");
                if (topItem != null) {
                    topItem.remove();
                }

                Element pickItem = doc.selectFirst("#meishi");
                if (pickItem != null) {
                    pickItem.remove();
                }

                // Serializes the whole trimmed document, head included.
                body = doc.toString();
            } catch (IOException e) {
                // On any failure body stays empty, so the WebView shows a blank page.
                e.printStackTrace();
            } catch (Throwable throwable) {
            }
            return body;

        }
    }
}
