/*
 * Opens a web ad's page full screen. startActivity copies the WebAdInfo's url and title into
 * intent extras, onCreate builds a WebView from them, back walks the page's history before
 * leaving, and onDestroy releases the WebView.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.web.WebAdInfo;

/** Shows a web ad (AdManager.openWebAd): the page of a WebAdInfo in a WebView. */
public class WebActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    public static void startActivity(Activity activity, WebAdInfo info) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Only these two strings travel in the intent, not the WebAdInfo itself.
        intent.putExtra(EXTRA_URL, info.getUrl());
        intent.putExtra(EXTRA_TITLE, info.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty title keeps the activity's default one.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url the page stays blank rather than failing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView together with the activity releases its resources.
            webView.destroy();
        }
        super.onDestroy();
    }
}
