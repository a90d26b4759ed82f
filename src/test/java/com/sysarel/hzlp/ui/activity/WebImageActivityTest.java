/*
 * Tests the image screen, which takes its title from INTENT_OBJ and loads an image URL from
 * INTENT_OBJ_OTHER1 against the test server set in the api.url property. It checks that a bitmap
 * arrives and that the view's height is set to its width for this square poster.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WebImageActivityTest {
    @Test
    public void showsTitleAndTheImageScaledToWidth() {
        Intent intent = new Intent().putExtra(BaseActivity.INTENT_OBJ, "活动详情")
                .putExtra(BaseActivity.INTENT_OBJ_OTHER1, System.getProperty("api.url") + "img/poster-1.png");
        WebImageActivity activity = Robolectric.buildActivity(WebImageActivity.class, intent).setup().get();
        // Runs pending work so the image download and decode complete before the checks.
        Views.run();
        assertTrue(Views.text(activity.findViewById(R.id.title_bar)).contains("活动详情"));
        ImageView image = activity.findViewById(R.id.iv_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The poster is square, so equal width and height are what make the height-equals-width
        // check below hold.
        assertEquals(image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        // FIT_XY stretches the bitmap to the view bounds, so the set height decides the displayed
        // shape.
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        assertEquals(image.getWidth(), image.getLayoutParams().height); // a square image at the view's width
    }
}
