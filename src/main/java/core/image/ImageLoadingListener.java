package core.image;

import android.graphics.Bitmap;
import android.view.View;

/** Progress of one ImageLoader.load, called on the main thread. */
public interface ImageLoadingListener {

    void onLoadingStarted(String url, View view);

    void onLoadingFailed(String url, View view, FailReason reason);

    void onLoadingComplete(String url, View view, Bitmap bitmap);

    /** The view was given another URL before this one finished. */
    void onLoadingCancelled(String url, View view);
}
