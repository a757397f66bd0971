/*
 * Drives StartActivity under Robolectric and follows each screen it starts, by reading the
 * shadow's queue of started intents and sometimes building the next activity from that intent.
 * Every test gets a fresh local server that answers 404 to everything, so server-driven parts fall
 * back without network access. Some tests install fake handler apps through Support.handle first,
 * because a link or store page is only opened when some activity can take it.
 */
package com.selvoro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.selvoro.inapp.sticker.StickerActivity;
import com.selvoro.marketing.AppList;
import com.selvoro.marketing.Postad;
import com.selvoro.marketing.Pread;
import com.selvoro.marketing.Rating;
import com.selvoro.marketing.VideoAd;
import com.selvoro.sticker.zombiephotoboothfree.R;
import com.selvoro.testsupport.Support;
import com.sun.net.httpserver.HttpServer;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start screen's jobs and the marketing screens they open, from StartActivity's launch. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private HttpServer server;
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void launch() throws Exception {
        // An empty answer map makes every request a 404. serve also sets com.selvoro.server, so
        // the app's requests reach this server and not the real host.
        server = Support.serve(Map.of());
        // setup runs create, start, postCreate, resume and visible, so anything the activity
        // starts at launch is already queued when a test begins.
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void preadOpensAtLaunchThenAppListFromFirstAd() {
        // Pread is started for a result at launch. Its result decides what the start screen opens
        // next.
        Intent pread = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Pread.class.getName(), pread.getComponent().getClassName());

        // Even a cancelled Pread result makes StartActivity open AppList with CallBy set to
        // FirstAd.
        shadowOf(activity).receiveResult(pread, Activity.RESULT_CANCELED, null);
        Intent appList = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppList.class.getName(), appList.getComponent().getClassName());
        assertEquals("FirstAd", appList.getStringExtra("CallBy"));
        AppList list = Robolectric.buildActivity(AppList.class, appList).setup().get();
        // AppList's WebView is the first child of the content view. Its last loaded URL should
        // carry CallBy and package as query params.
        WebView page = (WebView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/applist.pl?CallBy=FirstAd&package="));
    }

    @Test
    public void otherAppsPagesLoadAndTheirLinksOpenOutside() throws Exception {
        WebView first = activity.findViewById(R.id.WebViewAdStart1);
        assertTrue(shadowOf(first).getLastLoadedUrl().contains("slot=1&package="));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.WebViewAdStart2)).getLastLoadedUrl().contains("slot=2&"));
        // Clears the queue so that the later null check sees only what the link click started.
        shadowOf(activity).clearNextStartedActivities();

        // Before any app handles https VIEW intents, the client still reports the link as
        // consumed, but nothing is started. After Support.handle installs a handler, the same
        // click starts a VIEW intent carrying the link.
        assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "https://ads.example/app"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Support.handle(Intent.ACTION_VIEW, "https", null);
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "https://ads.example/app");
        assertEquals("https://ads.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookOpensRedirectWithUserParams() {
        activity.findViewById(R.id.ImageViewFacebook).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        // The URL is passed as the assertion message, so a failure prints it.
        assertTrue(url, url.contains("/facebook/redirect.pl?package=com.selvoro.sticker.zombiephotoboothfree&version=1.0&"));
    }

    @Test
    public void logoAndStartButtonOpenTheEditorThroughVideoAd() {
        // Both the logo and the start button must take the same path, through VideoAd.
        for (int id : new int[] {R.id.ImageViewStartLogo, R.id.ImageViewStartButton}) {
            activity.findViewById(id).performClick();
            Intent videoAd = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoAd.class.getName(), videoAd.getComponent().getClassName());
            VideoAd played = Robolectric.buildActivity(VideoAd.class, videoAd).setup().get();
            // With no target extra, VideoAd goes on to StickerActivity and finishes itself.
            assertEquals(StickerActivity.class.getName(), shadowOf(played).getNextStartedActivity().getComponent().getClassName());
            assertTrue(played.isFinishing());
        }
        shadowOf(activity).clearNextStartedActivities();
        // The *TERMINATE* target makes VideoAd finish without starting anything, so the queue is
        // cleared first to keep the null check to this activity.
        Intent terminate = new Intent().putExtra("ExtraActivityTarget", "*TERMINATE*");
        VideoAd ended = Robolectric.buildActivity(VideoAd.class, terminate).setup().get();
        assertNull(shadowOf(ended).getNextStartedActivity());
        assertTrue(ended.isFinishing());
    }

    @Test
    public void backAsksRatingOnlyOnceThenShowsPostad() {
        // The first back press opens Rating and finishes the start screen.
        activity.onBackPressed();
        assertEquals(Rating.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second StartActivity in the same test opens Postad on back instead. The rating prompt
        // has been remembered past the first activity.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(Postad.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingOpensThisPackagesStorePage() throws Exception {
        // On the first pass no app takes market: links, so Rating opens the https store page.
        // handle at the end installs one, so the second pass expects a market: URL.
        for (String scheme : new String[] {"https", "market"}) {
            Rating rating = Robolectric.buildActivity(Rating.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the button click posted to the main looper before reading the started
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            String store = shadowOf(rating).getNextStartedActivity().getDataString();
            assertTrue(store, store.startsWith(scheme + ":"));
            assertTrue(store, store.endsWith("id=com.selvoro.sticker.zombiephotoboothfree"));
            assertTrue(rating.isFinishing());
            Support.handle(Intent.ACTION_VIEW, "market", null);
        }
    }

    @Test
    public void screensStartAndStopReachAnalytics() {
        // setup already logged the start, so pausing and stopping should add the stop entry as the
        // second message under that tag.
        controller.pause().stop();
        assertEquals("start StartActivity", ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg);
        assertEquals("stop StartActivity", ShadowLog.getLogsForTag("GoogleAnalytics").get(1).msg);
    }
}
