package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnenor.pilotsassociation.R;

/**
 * 网页: shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    public static void lunch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {
        mTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = mDanceViewHolder.getWebView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
