/*
 * Shows the "url" extra in a WebView with JavaScript on, titled by the "title" extra. The WebView
 * handles navigation itself, except for a URL ending in the CHALPARULE path plus "?apply". That
 * URL is not loaded; it becomes a post to INITIATIONADD. onSucceed handles every reply the same
 * way: code 0 sets RESULT_OK and closes the screen, and any other code shows the server's message.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

/**
 * 网页: shows the page of the "url" extra under the "title" extra. The association's rules page
 * ends in a link to "?apply": following it sends the membership application and, once accepted,
 * returns RESULT_OK to MemberActivity.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other URLs return false and load inside this WebView rather than in an outside
                // browser.
                if (!url.endsWith(HttpConfig.CHALPARULE + "?apply")) {
                    return false;
                }
                CallServer.getRequestInstance().add(WebActivity.this, HttpConfig.REQUEST_INITIATIONADD,
                        ParameterUtils.getSingleton().forPostRequest("{}", HttpConfig.INITIATIONADD), WebActivity.this, false, true);
                // Returning true stops the WebView from loading the apply link itself.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onSucceed(int what, String response) {
        // INITIATIONADD is the only request this screen sends, so the reply is not checked against
        // what.
        BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
        if (baseBean.code == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showShort(baseBean.msg);
        }
    }
}
