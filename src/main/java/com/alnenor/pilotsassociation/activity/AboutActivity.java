/*
 * Shows the about screen. It sets the title, shows the app's version name, and makes two rows open
 * the QR code screen and the update log screen.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.AppUtils;

/**
 * 关于飞协
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rv_one ;
    private RelativeLayout rv_two ;

    private TextView tv_version ;


    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {
        mTitle.setText("关于飞协");

        rv_one = mDanceViewHolder.getRelativeLayout(R.id.rv_one) ;
        rv_two = mDanceViewHolder.getRelativeLayout(R.id.rv_two) ;

        tv_version = mDanceViewHolder.getTextView(R.id.tv_version) ;

        rv_one.setOnClickListener(this);
        rv_two.setOnClickListener(this);


        // The label is the literal "Version " followed by whatever version name AppUtils reports.
        String appVersionName = AppUtils.getAppVersionName();
        tv_version.setText("Version "+appVersionName);


    }


    /**
     * Starts this screen from any Context without extras, so the screen needs nothing from its
     * caller.
     */
    public static void lunch(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initViews send clicks here, and any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.rv_one:
                QRcodeActivity.lunch(this);
                break;
            case R.id.rv_two:
                UpdateLogActivity.lunch(this);
                break;
        }
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }







}
