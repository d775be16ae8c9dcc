/*
 * Binds a list of WorkBean sections, each row showing the section name above a nested three-column
 * grid of its listTwo categories rendered by WorkChildAdapter. A tap on the row's more label opens
 * either a fixed web page or WorkChildActivity for that section, decided by the section name.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.WebActivity;
import com.alnenor.pilotsassociation.activity.WorkChildActivity;
import com.alnenor.pilotsassociation.entity.WorkBean;
import com.jalmedor.recycleviewlibrary.BaseAdapter;

public class WorkAdapter extends BaseAdapter<WorkBean, WorkHolder> {

    private String mType;
    private Context mContext;

    public WorkAdapter(Context context, String type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getCustomViewType(int position) {
        // Every row uses the same layout, so the single view type 0 is returned for all positions.
        return 0;
    }

    @Override
    public WorkHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work, parent, false);
        return  new WorkHolder(v);
    }

    @Override
    public void bindCustomViewHolder(final WorkHolder holder, int position) {
        final WorkBean bean = getItem(position);
        holder.tv_work_title.setText(bean.name);
        // A fresh layout manager and child adapter are made on every bind, since a recycled holder
        // may still carry the grid of a previous section; the child list is filled before the
        // adapter is attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        holder.mRecycleViewChildren.setLayoutManager(gridLayoutManager);

        WorkChildAdapter workChildAdapter =new WorkChildAdapter(mContext);
        workChildAdapter.fillList(bean.listTwo);
        holder.mRecycleViewChildren.setAdapter(workChildAdapter);
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty name is replaced with an empty string in the bean itself, so the
                // equals check below cannot throw on null.
                if (TextUtils.isEmpty(bean.name)) {
                    bean.name = "";
                }
                // Only the one fixed title opens the web page, passing the name as page title; any
                // other name, including an empty one, goes to WorkChildActivity with the section
                // id.
                if (bean.name.equals("飞协商城")) {
                    WebActivity.lunch(mContext,  "https://mp.weixin.qq.com/s/-XLH6gUlGyU5NlY5Z4o4Rw",bean.name);
                } else {
                    WorkChildActivity.lunch(mContext, bean.id,bean.name);
                }
            }
        });

    }
}
