package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import d2.ad.AdEntity;

public class AdClicker {

    /** Opens the ad's link (its page, or its download) with whatever app views it; does nothing without a link. */
    public static void open(Context context, AdEntity entity) {
        // A null entity or an empty link ends the call before any Intent is built.
        if (entity == null || TextUtils.isEmpty(entity.getLink())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getLink()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can open the link, the click is dropped without an error.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
