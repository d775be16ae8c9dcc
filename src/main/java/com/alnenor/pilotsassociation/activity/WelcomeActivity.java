package com.alnenor.pilotsassociation.activity;

import android.view.View;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.SPUtils;

/**
 * 欢迎页: shown by SplashActivity on the first run. It stores "isFirst" so later runs skip it,
 * then goes on to login.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {
        mHeadLayout.setVisibility(View.GONE);
        mDanceViewHolder.getTextView(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().put("isFirst", true);
                LoginActivity.lunch(WelcomeActivity.this);
                finish();
            }
        });
    }
}
