/*
 * Caches the three views of one work section row: the nested category grid, the more label and the
 * title. Both constructors look them up by the same ids, so the item_work layout inflated by
 * WorkAdapter must provide all three with matching view types.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class WorkHolder extends BaseHolder {
    public RecyclerView mRecycleViewChildren;
    public TextView tv_more;
    public TextView tv_work_title;

    public WorkHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        mRecycleViewChildren = (RecyclerView)getView(R.id.mRecycleViewChildren);
        tv_more = (TextView)getView(R.id.tv_more);
        tv_work_title = (TextView)getView(R.id.tv_work_title);
    }

    public WorkHolder(View v) {
        super(v);
        mRecycleViewChildren = (RecyclerView)getView(R.id.mRecycleViewChildren);
        tv_more = (TextView)getView(R.id.tv_more);
        tv_work_title = (TextView)getView(R.id.tv_work_title);


    }
}
