/*
 * Test helpers that share static state. serve starts a local HTTP server, logs each request into
 * requests and sets the com.selvoro.server property that ServerComm reads to redirect its URLs.
 * waitFor pumps the main looper until answers from background threads have been delivered. handle
 * registers fake activities in the package manager so that intents resolve. png makes real image
 * files of a given size.
 */
package com.selvoro.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a server on localhost, apps that handle intents, real PNG files. */
public class Support {

    /** "METHOD /path?query body" of each request that the server took, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Serves each path its answer (text, or a PNG for byte[]), 404 for any other, and points the
     * app at it through the com.selvoro.server setting.
     */
    public static HttpServer serve(Map<String, Object> answers) throws IOException {
        requests.clear();
        // Port 0 lets the system choose a free port, so tests can't collide on a fixed one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Example: a GET with no body logs as "GET /list.txt?x=1&y=2 " with a trailing space.
            // getRequestURI keeps the query string.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            Object answer = answers.get(path);
            // An unknown path gives a null answer, which ends as a 404 with no body, so its string
            // bytes are never sent.
            byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "text/plain");
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer == null ? new byte[0] : body);
            }
        });
        server.start();
        System.setProperty("com.selvoro.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's server calls come back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. The final assert fails the test if the
        // condition still doesn't hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Installs an app that takes the action's intents (with that scheme or type, when given). */
    public static void handle(String action, String scheme, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is needed because both startActivity and the MATCH_DEFAULT_ONLY query
        // only match filters that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        // The component name depends only on the action, so a second call for the same action adds
        // another filter to the same fake activity.
        ComponentName component = new ComponentName("handler." + action, "Handler");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the size matters. The pixels are whatever a new BufferedImage holds.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
