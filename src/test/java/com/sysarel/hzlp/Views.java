package com.sysarel.hzlp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Looper;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** Test helpers: let replies arrive, load more past a refusal, read what a view tree shows, find a view by its text, save a screenshot. */
public final class Views {
    private Views() {
    }

    /**
     * Runs the main looper for at least the given real time and until no request of the app is in
     * flight (at most 15 s more), so that replies of the stand-in server (which arrive on OkHttp's
     * threads and are posted to the main thread) reach the screen, also on a busy machine.
     */
    public static void settle(long millis) {
        settle(millis, 0);
    }

    /**
     * As {@link #settle(long)}, while the main looper's clock also runs on, as list screens need:
     * SmartRefresh sends its refresh or load-more request at the end of an animation and closes it
     * after delays. Returns once no request is in flight and the clock has run 2 s since one was.
     */
    public static void run() {
        settle(0, 50);
    }

    /** Steps the main looper (by the given clock millis each step, 0: only what is due) until quiet. */
    private static void settle(long millis, long step) {
        long start = System.currentTimeMillis();
        okhttp3.Dispatcher http = com.hjq.http.EasyConfig.getInstance().getClient().dispatcher();
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // With step 0, three quiet passes in a row end the wait; with step 50, 2000 / 50 = 40
        // passes, i.e. 2 s of looper clock.
        int quiet = 0, enough = step == 0 ? 3 : (int) (2000 / step);
        // Real-time cap of millis plus 15 s, so a request that never ends stops the wait instead
        // of hanging the test.
        while (quiet < enough && System.currentTimeMillis() - start < millis + 15000) {
            if (step == 0) main.idle();
            else main.idleFor(Duration.ofMillis(step));
            // Running and queued calls of the app's OkHttp client both count as in flight.
            boolean busy = http.runningCallsCount() + http.queuedCallsCount() > 0;
            // A busy pass, or any pass before millis of real time has gone, resets the count.
            quiet = busy || System.currentTimeMillis() - start < millis ? 0 : quiet + 1;
            try {
                // Gives OkHttp's threads real time to finish and post their replies to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs whatever the last pass posted.
        main.idle();
    }

    /**
     * Has the stand-in server refuse the next call of the endpoint while the layout loads more, checks
     * that the layout closes that load, then loads more again: the same page is to be asked for.
     */
    public static void loadMoreAfterRefusal(View layout, String endpoint) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) layout;
        ApiServer.shared().failNext(endpoint);
        refresh.autoLoadMore();
        run();
        // The refused call must close the load, not leave the layout loading.
        assertEquals(RefreshState.None, refresh.getState());
        refresh.autoLoadMore();
        run();
    }

    /** The text of the TextView with the given id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** All text shown in the tree, joined by '|'. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // EditTexts and Buttons are TextViews too; an empty one still adds '|', so it shows as
            // "||".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The first view whose text equals the given text, or null. */
    public static View withText(View view, String text) {
        // Unlike collect, this also finds hidden views; depth first, so the first match in child
        // order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the window into target/screens/NAME.png (needs @GraphicsMode(NATIVE) to hold real pixels). */
    public static void screenshot(View root, String name) throws IOException {
        // A view not laid out yet has size 0, and createBitmap refuses 0.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void screenshot(Activity activity, String name) throws IOException {
        screenshot(activity.getWindow().getDecorView(), name);
    }
}
