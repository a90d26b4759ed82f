/*
 * Tests that the web screen takes its title from INTENT_OBJ and its URL from INTENT_OBJ_OTHER1.
 * The shadow WebView records the last loaded URL without fetching it.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sysarel.hzlp.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WebActivityTest {
    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent().putExtra(BaseActivity.INTENT_OBJ, "隐私政策")
                .putExtra(BaseActivity.INTENT_OBJ_OTHER1, "http://policy.example/privacy-policy.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The title bar may hold other text, so only containment is checked.
        assertTrue(Views.text(activity.findViewById(R.id.title_bar)).contains("隐私政策"));
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://policy.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
