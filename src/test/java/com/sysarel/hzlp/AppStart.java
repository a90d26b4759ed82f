/*
 * Launches the app from its launcher intent and walks through consent and the countdown to the
 * first screen after the splash, saving a screenshot at each step and printing each activity it
 * opens. open turns an intent into a fully set-up activity, and next reads the intent an activity
 * started and prints it. start chains the two, so the splash's started intent becomes the next
 * screen. Between steps the main looper's clock is advanced by fixed amounts, because the
 * countdown only moves when that clock does.
 */
package com.sysarel.hzlp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README: mvn test -Dtest=AppStart): launches the app as Android does, the manifest's
 * Application and launcher activity, against the backend stand-in; goes through the consent and
 * the countdown, saves a screenshot of each screen to target/screens/ and prints what comes next.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", server: " + System.getProperty("api.url"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // The consent dialog must be the latest dialog shown while the splash was set up; if there
        // is none, consent is null and the screenshot line throws.
        Dialog consent = ShadowDialog.getLatestDialog();
        Views.screenshot(splash, "1-splash");
        Views.screenshot(consent.getWindow().getDecorView(), "2-consent");
        // withText returns null when no view shows this text, so a changed button label fails here
        // with a NullPointerException.
        Views.withText(consent.getWindow().getDecorView(), "同意并继续").performClick();
        // Advances the looper clock 1200 ms so the countdown is part-way through when the
        // screenshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Views.screenshot(splash, "3-countdown");
        // A further 2500 ms (3700 ms after consent) lets the countdown finish, so the splash
        // starts its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // If the splash started nothing, next returns null and open throws on getComponent.
        Activity main = open(next(splash));
        Views.settle(1500);
        Views.screenshot(main, "4-" + main.getClass().getSimpleName());
        next(main);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Showing: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Next activity after " + activity.getClass().getSimpleName() + ": "
                + (next == null ? "none" : next.getComponent().getClassName()));
        return next;
    }
}
