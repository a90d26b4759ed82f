// Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad service, not served by Maven Central; only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Its entry view reports a click as a feed click on the first entry. */
public class KsEntryElement {

    KsEntryElement() {
    }

    public View getEntryView(Context context, OnFeedClickListener listener) {
        FrameLayout view = new FrameLayout(context);
        view.setOnClickListener(v -> listener.handleFeedClick(0, 0, v));
        return view;
    }

    public @interface EntranceType {
    }

    public interface OnFeedClickListener {
        void handleFeedClick(@EntranceType int entranceType, int position, View view);
    }
}
