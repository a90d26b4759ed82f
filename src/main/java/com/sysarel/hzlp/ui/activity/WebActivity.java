/*
 * Web page screen: the title comes from the INTENT_OBJ extra and the address from
 * INTENT_OBJ_OTHER1.
 */
package com.sysarel.hzlp.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;

/**
 * 网页：标题栏显示标题，WebView 打开链接
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public int getContentId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        setTitle(getIntent().getStringExtra(INTENT_OBJ));
    }

    @Override
    public void initData() {
        // Uses mWebView, so initView must have run before this.
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_OBJ_OTHER1));
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

}
