/*
 * Screen with empty setup hooks whose layout id getter returns 0.
 */
package com.alnenor.pilotsassociation.activity;

public class PublishSearchActivity extends BaseActivity {


    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {

    }


    @Override
    public int getContentViewId() {
        return 0;
    }
}
