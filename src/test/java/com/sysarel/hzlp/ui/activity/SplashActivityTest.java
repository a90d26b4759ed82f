/*
 * Tests the splash screen's consent dialog. Accepting starts a countdown to MainActivity and
 * finishes the splash; declining finishes it with nothing started. The second start in the accept
 * test shows that consent is remembered between starts.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    private SplashActivity startAndAnswer(String button) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is looked up right after setup(), so the latest dialog is the consent one.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The button is found by its label, so this depends on the dialog's text.
        Views.withText(consent.getWindow().getDecorView(), button).performClick();
        return activity;
    }

    @Test
    public void acceptingConsentCountsDownToMain() {
        SplashActivity activity = startAndAnswer("同意并继续");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1.5 s of looper time the countdown is still running.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // By 3.5 s in total the countdown has started MainActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the consent is kept: the next start shows no dialog and counts down at once
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog is answered here; 3.5 s is enough only if the countdown begins on start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningConsentLeaves() {
        SplashActivity activity = startAndAnswer("拒绝");
        assertTrue(activity.isFinishing());
        // 4 s is longer than the accept path needs, so no countdown is running after a refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
