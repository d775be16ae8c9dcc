/*
 * Screen with empty data and view setup that only shows the activity_controller layout.
 */
package com.alnenor.pilotsassociation.activity;

import com.alnenor.pilotsassociation.R;

public class MedicalActivity extends BaseActivity {
    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_controller;
    }
}
