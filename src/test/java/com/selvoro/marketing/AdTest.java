/*
 * Runs the start screen's banner against a local server that answers the ad list and house ad
 * paths. It also checks the server's request log, the banner's child views and the refresh Timer
 * of the AdX network, read through reflection. Ad keeps serverUrl in a static field, so it is
 * reset to null before each test, which makes every test behave like the first Ad of a new
 * process.
 */
package com.selvoro.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import com.selvoro.app.StartActivity;
import com.selvoro.sticker.zombiephotoboothfree.R;
import com.selvoro.testsupport.Support;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The banner under the start screen, as StartActivity runs it against a server on localhost. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * The static ad list path. Its answer is a comma-separated list of network class names.
     */
    private static final String STATIC_LIST = "/android/ad/talking/ad_top_v5.txt";
    private HttpServer server;

    @Before
    public void firstInstanceOfTheProcess() throws Exception {
        // A static field: set(null, ...) writes it without an instance.
        Field serverUrl = Ad.class.getDeclaredField("serverUrl");
        serverUrl.setAccessible(true);
        serverUrl.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void emptyStaticListSwitchesToDynamicOneWhoseFirstFillingNetworkShows() throws Exception {
        // An empty static list makes Ad ask the dynamic list. That list names Amazon and then
        // AdMob, and the banner should end up showing the AdMob AdView.
        server = Support.serve(Map.of(STATIC_LIST, "", "/android/ad/talking/ad_top.pl",
                "com.selvoro.marketing.Amazon,com.selvoro.marketing.AdMob"));
        LinearLayout banner = start().findViewById(R.id.LinearLayoutStartAd);

        Support.waitFor(() -> banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        // Exactly two POSTs are expected, the static list and then the dynamic list, each with
        // version=5 and the package in the body.
        assertEquals(2, Support.requests.size());
        assertTrue(Support.requests.get(0).startsWith("POST " + STATIC_LIST + " version=5&package="));
        assertTrue(Support.requests.get(1).startsWith("POST /android/ad/talking/ad_top.pl version=5&"));
    }

    @Test
    public void houseAdShowsWhenEveryNetworkFailsOrOfflineAndOpensItsRedirect() throws Exception {
        // Flurry and InMobi both fail here, so the house ad list bn.txt and its image
        // zombiebooth.png are fetched instead.
        server = Support.serve(Map.of(STATIC_LIST, "com.selvoro.marketing.Flurry,com.selvoro.marketing.InMobi",
                "/android/ad/house/bn.txt", "zombiebooth\n", "/android/ad/house/zombiebooth.png", Support.png(60, 10)));
        StartActivity first = start();
        // Waits until the house ad list has been stored in the HouseAd preferences, which means it
        // has been fetched.
        Support.waitFor(() -> first.getSharedPreferences("HouseAd", Context.MODE_PRIVATE).contains("bn"));
        assertEquals(View.VISIBLE, houseAd(first).getVisibility());
        server.stop(0);

        // With the server stopped and no active network, a second start screen must still show the
        // house ad from what the first one stored.
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The click only starts a redirect once an app takes https links.
        Support.handle(Intent.ACTION_VIEW, "https", null);
        StartActivity offline = start();
        assertNotNull(houseAd(offline).getDrawable());
        houseAd(offline).performClick();

        String redirect = shadowOf(offline).getNextStartedActivity().getDataString();
        assertTrue(redirect, redirect.startsWith("https://ads.example/android/ad/banner/house_redirect_banner.pl?package="));
        assertTrue(redirect, redirect.endsWith("&redirect_id=zombiebooth"));
    }

    @Test
    public void adXRefreshAfterALoadIsCancelledWhenTheStartScreenIsDestroyed() throws Exception {
        server = Support.serve(Map.of(STATIC_LIST, "com.selvoro.marketing.AdX"));
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        LinearLayout banner = controller.get().findViewById(R.id.LinearLayoutStartAd);
        Support.waitFor(() -> banner.getChildAt(0) instanceof AdView && banner.getChildAt(0).getVisibility() == View.VISIBLE);
        // Follows StartActivity.ad, then its adX field, then that field's refreshAdXTimer.
        Timer refresh = (Timer) field(field(field(controller.get(), "ad"), "adX"), "refreshAdXTimer");

        controller.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so this shows
        // destroy cancelled the refresh.
        assertThrows(IllegalStateException.class, () -> refresh.schedule(new TimerTask() {
            @Override
            public void run() { }
        }, 1));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own runtime class, so fields inherited from a
        // superclass are not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static ImageView houseAd(StartActivity activity) {
        LinearLayout banner = activity.findViewById(R.id.LinearLayoutStartAd);
        // The house ad image is the first child of a FrameLayout, which is itself the banner's
        // first child.
        return (ImageView) ((FrameLayout) banner.getChildAt(0)).getChildAt(0);
    }
}
