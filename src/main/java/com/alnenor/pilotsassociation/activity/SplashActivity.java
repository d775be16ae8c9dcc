/*
 * Fades the splash layout in over three seconds and then chooses the next screen from two saved
 * flags. If isFirst is not set, it opens the welcome screen. Otherwise isLogin picks the main
 * screen or the login screen. The splash then finishes itself.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.SPUtils;

public class SplashActivity extends BaseActivity {

    private RelativeLayout relativeLayout;



    @Override
    public void initViews() {

        // The shared header is hidden so the splash layout fills the screen.
        mHeadLayout.setVisibility(View.GONE);

        relativeLayout = mDanceViewHolder.getRelativeLayout(R.id.relativeLayout);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f); //从几乎透明到完全不透明
        // The 3000 ms fade is the only delay before the next screen opens.
        animation.setDuration(3000);
        relativeLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // This screen only reads isFirst and never writes it.
                if (SPUtils.getInstance().getBoolean("isFirst")) { //非第一次进入
                    if (SPUtils.getInstance().getBoolean("isLogin")) {  //已登录
                        PAMainActivity.lunch(SplashActivity.this);
                    } else {
                        LoginActivity.lunch(SplashActivity.this);
                    }

                } else {  //第一次进入 欢迎
                    // The welcome screen is started with the MAIN action and the LAUNCHER
                    // category.
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, WelcomeActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);

                }
                // Runs after every branch, so Back never returns to the splash.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    @Override
    protected void initDatas() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }


}
