package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Loads a list of frame images off the main thread and hands back one looping AnimationDrawable. */
public class FrameLoader {

    private ArrayList<String> frameUrls = new ArrayList<>();
    private int frameDuration;
    private int width;
    private int height;
    private Callback callback;

    public void setFrameUrls(ArrayList<String> frameUrls) {
        this.frameUrls = frameUrls;
    }

    /** Milliseconds each frame shows. */
    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    /** Pixel size the frames are scaled to; 0 keeps their own size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Calls back on the main thread: onLoaded with every frame, or onError if there are none or any fails. */
    public void start(Context context) {
        // The application context keeps no Activity alive while the thread runs.
        final Context app = context.getApplicationContext();
        // Both callbacks are posted to the main looper, so they may touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final AnimationDrawable drawable = new AnimationDrawable();
            try {
                // An empty list goes to onError rather than producing an empty animation.
                if (frameUrls.isEmpty()) {
                    throw new IllegalStateException("no frames");
                }
                for (String url : frameUrls) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                    // One frame that fails to load fails the whole animation, and the frames
                    // already loaded are dropped.
                    if (bitmap == null) {
                        throw new IllegalStateException("cannot load " + url);
                    }
                    // Frames are scaled only when both sizes are positive; if either is 0 they
                    // keep their own size.
                    if (width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                    drawable.addFrame(new BitmapDrawable(app.getResources(), bitmap), frameDuration);
                }
                // Loops until stopped.
                drawable.setOneShot(false);
            } catch (Exception e) {
                main.post(() -> {
                    // callback is read when the posted task runs, so a callback changed in the
                    // meantime is the one called.
                    if (callback != null) callback.onError();
                });
                return;
            }
            main.post(() -> {
                if (callback != null) callback.onLoaded(drawable);
            });
        }, "FrameLoader").start();
    }

    public interface Callback {
        void onLoaded(AnimationDrawable drawable);

        void onError();
    }
}
