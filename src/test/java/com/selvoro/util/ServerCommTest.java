/*
 * Runs ServerComm end to end against Support's local server. Each call uses a fresh ServerComm on
 * plain HTTP with the params x=1&y=2, and the test waits for each answer before making the next
 * call, so the answers list and the server's request log line up with the order of the calls.
 */
package com.selvoro.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import com.selvoro.testsupport.Support;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCommTest {

    /**
     * Text answers are recorded as given, with null as "null", and images as "widthxheight".
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void answersTextImageOrNullOnFailure() throws Exception {
        HttpServer server = Support.serve(Map.of("/list.txt", "a,b", "/ad.png", Support.png(30, 20)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // The https scheme is switched to http, and the property swaps the host for the local
            // server's.
            connect(activity, "https://ads.example/list.txt");
            Support.waitFor(() -> answers.size() == 1);
            connect(activity, "https://ads.example/ad.png?k=v");
            Support.waitFor(() -> answers.size() == 2);
            connect(activity, "https://ads.example/missing.txt");
            Support.waitFor(() -> answers.size() == 3);
        } finally {
            server.stop(0);
        }
        // The three answers are the text body, the decoded 30x20 PNG, and null for the 404 on the
        // missing path.
        assertEquals(List.of("a,b", "30x20", "null"), answers);
        assertEquals("GET /list.txt?x=1&y=2 ", Support.requests.get(0));
        // A URL that already has a query gets the params appended after &.
        assertEquals("GET /ad.png?k=v&x=1&y=2 ", Support.requests.get(1));
    }

    private void connect(Activity activity, String url) {
        ServerComm com = new ServerComm(activity);
        com.setServerUrl(url);
        // HTTP, because the local server doesn't speak TLS.
        com.setProtocol(ServerComm.Protocol.PROTOCOL_HTTP);
        com.setServerCommListener(new ServerComm.OnServerCommListener() {
            @Override
            public void onServerAsciiResponse(String serverResponse) {
                answers.add(String.valueOf(serverResponse));
            }

            @Override
            public void onServerBitmapResponse(Bitmap serverResponse) {
                answers.add(serverResponse.getWidth() + "x" + serverResponse.getHeight());
            }
        });
        com.connect("x=1&y=2");
    }
}
