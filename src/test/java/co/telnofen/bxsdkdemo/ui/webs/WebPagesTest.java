/*
 * Serves fixed HTML pages from an in-process HTTP server on a free local port, then starts
 * EssayWeb, StrategyWeb and JumpWeb with "url" and "title" extras. The article screens fetch their
 * page off the main thread, so `loaded` polls the WebView shadow until data has been loaded with a
 * base url. The unwanted blocks carry uppercase markers such as NAV or PULL, which must not
 * survive trimming. A path missing from `pages` answers 404, and the screens then load an empty
 * page.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The article screens fetch a page, trim it and load the rest; the jump screen loads the url. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Maps a request path to its page body; each test fills it before starting a screen, and the
     * server thread reads it.
     */
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 makes the system pick a free port; `url` reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            if (page == null) {
                // A length of -1 sends headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                // The length is counted in UTF-8 bytes, not characters, so it matches what is
                // written.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits (at most 5 s) for the fetched page to reach the WebView. */
    private static ShadowWebView.LoadDataWithBaseURL loaded(Activity activity) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_main));
        // 100 rounds of 50 ms give at most 5 s; idle in each round runs the load once the fetch
        // has posted it to the main looper.
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("no page loaded", web.getLastLoadDataWithBaseURL());
        return web.getLastLoadDataWithBaseURL();
    }

    /** Pages that load over https take no http subresources. */
    private static void assertNoMixedContent(Activity activity) {
        WebView web = activity.findViewById(R.id.web_main);
        // Every screen must refuse http subresources on an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    private static void assertNone(String html, String... texts) {
        for (String text : texts) {
            assertFalse(text + " kept", html.contains(text));
        }
    }

    @Test
    public void essayKeepsOnlyTheArticleWithoutItsTopAndPicks() throws Exception {
        // Only the artical_main block is kept; the nav and footer outside it and the zt2017_top
        // and #meishi blocks inside it must all go.
        pages.put("/essay", "<html><body><div class=\"nav\">NAV</div>"
                + "<div class=\"artical_main\"><div class=\"zt2017_top\">TOP</div><p>Braise slowly.</p>"
                + "<div id=\"meishi\">PICKS</div></div><div class=\"footer\">FOOT</div></body></html>");
        EssayWeb activity = start(EssayWeb.class, "url", url("/essay"), "title", "Pork");
        assertEquals("Pork", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = loaded(activity);
        // The trimmed HTML is loaded against the screen's own base url, so relative links resolve
        // against that site.
        assertEquals(EssayWeb.BASE_URL, page.baseUrl);
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data.contains("<p>Braise slowly.</p>"));
        assertNone(page.data, "NAV", "TOP", "PICKS", "FOOT");
        assertNoMixedContent(activity);
    }

    @Test
    public void strategyDropsHeaderCommentsImageAndPull() throws Exception {
        // The content sits three levels under #__layout; the head_content, comments, image and
        // pull_content siblings must all go.
        pages.put("/strategy", "<html><body><div id=\"__layout\"><div><div>"
                + "<div class=\"head_content\">HEAD</div><div class=\"content\">Steam the fish.</div>"
                + "<div class=\"comments\">CMTS</div><div class=\"image\">IMG</div>"
                + "<div class=\"pull_content\">PULL</div></div></div></div></body></html>");
        StrategyWeb activity = start(StrategyWeb.class, "url", url("/strategy"), "title", "Fish");
        assertEquals("Fish", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = loaded(activity);
        assertEquals(StrategyWeb.BASE_URL, page.baseUrl);
        assertTrue(page.data.contains("Steam the fish."));
        assertNone(page.data, "HEAD", "CMTS", "IMG", "PULL");
        assertNoMixedContent(activity);
    }

    @Test
    public void aFailedFetchLoadsAnEmptyPage() throws Exception {
        // A 404 still loads, but with empty data, so `loaded` finds a page rather than timing out.
        assertEquals("", loaded(start(EssayWeb.class, "url", url("/missing"), "title", "x")).data);
        assertEquals("", loaded(start(StrategyWeb.class, "url", url("/missing"), "title", "x")).data);
    }

    @Test
    public void jumpLoadsTheUrlItself() {
        JumpWeb activity = start(JumpWeb.class, "url", url("/ad"));
        // JumpWeb loads the url directly without fetching it, so no polling is needed.
        assertEquals(url("/ad"), shadowOf((WebView) activity.findViewById(R.id.web_main)).getLastLoadedUrl());
        assertNoMixedContent(activity);
    }
}
