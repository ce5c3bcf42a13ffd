/*
 * Tests the tips tab's share button against a local HttpServer, using a page with a title and
 * images, a page with neither, and a port where nothing listens. share runs the activity's
 * background work on a paused executor, so the test decides when it finishes. It then reads the
 * text of the chooser intent that the OnekeyShare stub starts. Example: the title "Storm hits
 * coast_News" at site/story gives "Storm hits coast" + TAIL + site + "/story".
 */
package zsql.iqilu.com.zsql;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The image address expected when the page has no img tag or cannot be read.
     */
    private static final String LOGO = "http://file.newsportal.example/custom/new/v2013/img/res/logo.jpg";
    /**
     * The fixed text expected between the title and the address in the shared text.
     */
    private static final String TAIL = "_手机新闻网。点击查看详细信息:";
    private HttpServer server;
    private String site;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free loopback port; site is built from the port it got.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page("/story", "<html><head><title>Storm hits coast_News</title></head><body>"
                + "<img src=\"http://img.example/first.jpg\"><img src=\"http://img.example/second.jpg\"></body></html>");
        page("/plain", "<html><body>No picture</body></html>");
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void page(String path, String html) {
        server.createContext(path, exchange -> {
            byte[] body = html.getBytes(UTF_8);
            // Sends the exact body length so the client reads the whole body and then sees its
            // end.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the tips tab on url, taps share and gives the text of the share sheet that opens. */
    private static String share(String url) {
        PausedExecutorService executor = new PausedExecutorService();
        // Sends AsyncTask work to this executor, which runs nothing until runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url))
                .setup().get();
        activity.findViewById(R.id.btn_share).performClick();
        // runAll does the background page fetch. idle then delivers the result on the main thread,
        // and that starts the chooser.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareTakesTitleAndFirstImage() {
        assertEquals("Storm hits coast" + TAIL + site + "/story", share(site + "/story"));
        // Of two img tags, the first one's address is taken.
        assertEquals("http://img.example/first.jpg", ShareInfo.getImgUrl());
    }

    @Test
    public void shareFallsBackToLogo() throws Exception {
        assertEquals(TAIL + site + "/plain", share(site + "/plain"));
        assertEquals(LOGO, ShareInfo.getImgUrl());

        // Binds a port and closes it again, which leaves a port nothing listens on, so the fetch
        // fails.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        String nobody = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        // ShareInfo keeps the image address statically between shares, so it is cleared first;
        // otherwise the logo from the share above would pass this check by itself.
        ShareInfo.setImgUrl(null);
        // A page that cannot be read gives an empty title, so the text starts straight with TAIL.
        assertEquals(TAIL + nobody, share(nobody));
        assertEquals(LOGO, ShareInfo.getImgUrl());
    }

    @Test
    public void htmlTitleReadsPageTitle() {
        // get without setup only constructs the activity, which is enough for getHtmlTitle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("Storm hits coast_News", activity.getHtmlTitle(site + "/story"));
        assertEquals("", activity.getHtmlTitle(site + "/plain"));
    }
}
