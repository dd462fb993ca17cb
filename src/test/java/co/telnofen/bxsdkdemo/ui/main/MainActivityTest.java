package co.telnofen.bxsdkdemo.ui.main;

import static co.telnofen.bxsdkdemo.Support.idle;
import static co.telnofen.bxsdkdemo.Support.login;
import static co.telnofen.bxsdkdemo.Support.noneStarted;
import static co.telnofen.bxsdkdemo.Support.startMain;
import static co.telnofen.bxsdkdemo.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.fragments.HomeFragment;
import co.telnofen.bxsdkdemo.ui.fragments.HotFragment;
import co.telnofen.bxsdkdemo.ui.fragments.MineFragment;
import co.telnofen.bxsdkdemo.ui.fragments.PostFragment;
import co.telnofen.bxsdkdemo.ui.login.LoginActivity;
import co.telnofen.bxsdkdemo.ui.post.ReportActivity;
import co.telnofen.bxsdkdemo.ui.update.UpdateActivity;
import co.telnofen.bxsdkdemo.ui.webs.JumpWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The ad config host (config.example) points at this machine through src/test/resources/hosts. */
    private HttpsServer server;
    /**
     * Volatile because the server handler reads it on the server's own thread, while the test
     * thread may replace it.
     */
    private volatile String config;
    /**
     * Counts finished config responses, so a test can tell that a hidden ad still followed a real
     * fetch.
     */
    private final AtomicInteger served = new AtomicInteger();

    /** A certificate for config.example, made once for the run, which the app trusts. */
    private static SSLContext tls;

    private static SSLContext tls() throws Exception {
        // Cached in a static field so that keytool runs at most once per JVM; each test's server
        // reuses the same context.
        if (tls != null) {
            return tls;
        }
        File keys = File.createTempFile("config", ".p12");
        keys.deleteOnExit();
        // The empty temp file is removed so that keytool creates the keystore at that path itself,
        // instead of meeting an existing file that is not a keystore. deleteOnExit still applies
        // to the file keytool writes.
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=config.example", "-ext", "SAN=dns:config.example",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret").inheritIO().start();
        // A non-zero keytool exit fails the test here, rather than later with an unreadable
        // keystore.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store feeds both the key and the trust managers, so the one certificate is both
        // presented by the server and accepted by clients.
        trustManagers.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Making this the default socket factory is what lets HttpsURLConnection requests accept
        // the test certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }

    /** Serves the config over https. */
    private void serveConfig(String json) throws Exception {
        config = json;
        // Later calls in the same test only swap the body; the server already bound to port 443
        // keeps running until stopServer.
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/getAppConfig.php", exchange -> {
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The count rises only after the body has been written and the stream closed.
            served.incrementAndGet();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Waits (bounded) for the answer to reach the main thread; true when the ad shows. */
    private boolean adShown(MainActivity activity) throws InterruptedException {
        View ad = activity.findViewById(R.id.iv_ad);
        // At most 100 rounds of 20 ms, about two seconds. Each round drains the main looper so
        // that a response handed to the main thread can change the view. A hidden ad costs the
        // full wait.
        for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return ad.getVisibility() == View.VISIBLE;
    }

    private Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void tabsSwitchAndAskLoggedOutUsersToLogIn() {
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.findViewById(R.id.ll_hot).performClick();
        idle();
        assertTrue(shown(activity) instanceof HotFragment);
        // The hot tab opens no other screen, while the post and mine tabs below each start the
        // login screen for a logged-out user.
        noneStarted();
        activity.findViewById(R.id.ll_post).performClick();
        idle();
        assertTrue(shown(activity) instanceof PostFragment);
        started(LoginActivity.class);
        activity.findViewById(R.id.ll_mine).performClick();
        idle();
        assertTrue(shown(activity) instanceof MineFragment);
        started(LoginActivity.class);
    }

    @Test
    public void publishOpensReportWhenLoggedInElseLogin() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.iv_report).performClick();
        started(LoginActivity.class);
        login("cook");
        activity.findViewById(R.id.iv_report).performClick();
        started(ReportActivity.class);
    }

    @Test
    public void adShowsForShowWebAndOpensItsPage() throws Exception {
        serveConfig("{\"success\":true,\"showWeb\":\"1\",\"url\":\"http://ads.example/page.html\"}");
        MainActivity activity = startMain();
        assertTrue(adShown(activity));
        activity.findViewById(R.id.iv_ad).performClick();
        assertEquals("http://ads.example/page.html", started(JumpWeb.class).getStringExtra("url"));
    }

    @Test
    public void adForAnApkOpensTheUpdate() throws Exception {
        serveConfig("{\"success\":true,\"showWeb\":\"1\",\"url\":\"http://ads.example/app.apk\"}");
        MainActivity activity = startMain();
        assertTrue(adShown(activity));
        activity.findViewById(R.id.iv_ad).performClick();
        assertEquals("http://ads.example/app.apk", started(UpdateActivity.class).getStringExtra("url"));
    }

    @Test
    public void adHiddenWhenNotShowWebOrNoOrBadConfig() throws Exception {
        // The first start has no server, so no config is served. The next two are served a showWeb
        // of 0 and then a non-JSON body, and served ends at 2, which proves both of those were
        // fetched.
        assertFalse(adShown(startMain()));
        serveConfig("{\"success\":true,\"showWeb\":\"0\",\"url\":\"http://ads.example/page.html\"}");
        assertFalse(adShown(startMain()));
        serveConfig("<html>Server error</html>");
        assertFalse(adShown(startMain()));
        assertEquals(2, served.get());
    }
}
