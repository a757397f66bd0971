/*
 * Builds whatever activity the manifest names as the launcher and prints its view tree. Each line
 * shows the view's class, its resource entry name, whether it is hidden, a WebView's URL and a
 * TextView's text. The last line names the activity it queued to start next. The main looper is
 * pumped for a while first, so answers from background server calls are already on screen. Nothing
 * is asserted. The output is for reading.
 */
package com.selvoro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from its launcher intent, and prints what the start screen
 * holds and which screen it opens next. Not a test (the name keeps it out of mvn test): see the
 * README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same launcher intent Android would send, so the test needs no hard-coded
        // activity class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails with ClassCastException if the launcher component isn't an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        for (int i = 0; i < 100; i++) { // two seconds for the banner's server calls
            // Each step sleeps so background threads can answer, and then idles the looper, which
            // runs what they posted to the UI thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen " + screen.getName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
        // Throws NullPointerException if the start screen queued no activity.
        System.out.println("Opens next: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // View.NO_ID views get no name, because getResourceEntryName needs a real resource id.
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId()))
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + (view instanceof WebView ? " " + ((WebView) view).getUrl() : "")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        // Recurses depth first and adds two spaces of indent per level, so children print under
        // their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
