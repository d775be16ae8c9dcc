/*
 * Shows the agreement text with two clickable titles and records the user's choice. myTextLink
 * makes two ranges of R.string.read clickable, one starting at the first 《 and one at the last.
 * Each link opens WebActivity with the agreement or privacy URL and closes this screen. Exiting
 * stores false under "isFirst2" and quits the app, while confirming stores true and closes the
 * screen.
 */
package com.alnenor.pilotsassociation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.AppUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.http.HttpConfig;

/**
 * 隐私政策
 */

public class PrivacyAgreement extends Activity implements View.OnClickListener {
    private TextView tv_content;
    private TextView tv_exit;
    private TextView tv_sumit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, otherwise requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_agreement);
        initView();
    }
    private void initView() {
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_exit=(TextView)findViewById(R.id.tv_exit);
        tv_sumit=(TextView)findViewById(R.id.tv_sumit);
        myTextLink();
        tv_exit.setOnClickListener(this);
        tv_sumit.setOnClickListener(this);
    }

    private void myTextLink() {
        String mTestString=getString(R.string.read);
        SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();
        mStringBuilder.append(mTestString);
        // The first link starts at the first 《 and covers a fixed 14 characters; for example,
        // index 5 gives the range 5 to 19. The length does not adjust to the text, and a string
        // without 《 gives -1, which makes setSpan throw.
        int indext1 = mTestString.indexOf("《");
        //设置《服务协议》可以点击
        mStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                String url= HttpConfig.BASEURL+HttpConfig.AGREEMENT;
                WebActivity.lunch(PrivacyAgreement.this,url,getString(R.string.pilotAgreement));
                // Finishing after opening the page means returning from WebActivity does not come
                // back here, and no isFirst2 value is stored on this path.
                PrivacyAgreement.this.finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(false);
            }
        }, indext1, indext1 + 14, 0);
        //设置《隐私政策》可以点击
        int indext2 = mTestString.lastIndexOf("《");
        // The second link starts at the last 《. If the text has only one, both spans cover the
        // same 14 characters.
        mStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                String url= HttpConfig.BASEURL+HttpConfig.YINSI;
                WebActivity.lunch(PrivacyAgreement.this,url,getString(R.string.privacyPolicy));
                PrivacyAgreement.this.finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(false);
            }
        }, indext2, indext2 +14, 0);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());//此行代码一定要写，否则不起作用
        tv_content.setText(mStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        // Each button writes isFirst2 before leaving: exit stores false and quits through
        // AppUtils.exitApp, and confirm stores true and only finishes.
        switch (v.getId()){
            case R.id.tv_exit:
                SPUtils.getInstance().put("isFirst2",false);
                AppUtils.exitApp();
                break;
            case R.id.tv_sumit:
                SPUtils.getInstance().put("isFirst2",true);
                finish();
                break;
            default:
                break;
        }
    }
}
