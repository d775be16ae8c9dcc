/*
 * Shows the people the server suggests the user may know; tapping a row opens that person's page.
 * initDatas posts an empty JSON object to MYBEKNOWLIST once, and the list has no paging or
 * refresh. onSucceed fills the adapter with the reply's data when the code is 0. A 403 sends the
 * user to login, and any other code shows the server's message.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.PeopleMoreAdapter;
import com.alnenor.pilotsassociation.entity.PeopleBean;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;

/**
 * 可能认识的人: the whole list of the circle tab's header; a tap opens that user's home page.
 */
public class PersonMoreActivity extends BaseActivity {

    private PeopleMoreAdapter adapter;

    public static void lunch(Context context) {
        context.startActivity(new Intent(context, PersonMoreActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_person_more;
    }

    @Override
    protected void initDatas() {
        // The body is an empty JSON object, and no page number or size is sent.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(GsonUtils.toJson(new HashMap<>()), HttpConfig.MYBEKNOWLIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_MYBEKNOWLIST, request, this, false, true);
    }

    @Override
    public void initViews() {
        mTitle.setText(getString(R.string.mayBeKnow));
        RecyclerView recyclerView = mDanceViewHolder.getRecycleview(R.id.mRecycleView_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeopleMoreAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads userId from the adapter's current list, so the position refers to the list
                // last filled.
                UserInfoActivity.lunch(PersonMoreActivity.this, adapter.getDataList().get(position).userId, 2);
            }
        });
    }

    @Override
    public void onSucceed(int what, String response) {
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // A 403 opens login on top and leaves this screen in place underneath.
            if (baseBean.code == 0) {
                // fillList replaces the whole list with the reply's data.
                adapter.fillList(GsonUtils.fromJson(response, PeopleBean.class).data);
            } else if (baseBean.code == 403) {
                LoginActivity.lunch(this);
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Any failure to parse the reply, or to read it, ends in this toast.
            ToastUtils.showShort("服务器数据异常");
        }
    }
}
