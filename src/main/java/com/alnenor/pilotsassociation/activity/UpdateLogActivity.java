/*
 * Shows the app's changelog as a list. initViews sets up a RecyclerView with an empty
 * UpdateLogAdapter, and initDatas posts the request. The reply comes back through onSucceed or
 * onFailed, which BaseActivity's callback methods receive because this activity is passed as the
 * listener. onSucceed first reads the shared status fields, then parses the full version-log
 * payload into the adapter. It relies on initViews having created mAdapter before a response
 * arrives.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.UpdateLogAdapter;
import com.alnenor.pilotsassociation.entity.VersionLogResponse;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.SpacesItemDecoration;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新日志
 */
public class UpdateLogActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private UpdateLogAdapter mAdapter;

    @Override
    protected void initDatas() {
        requestUpdateLog();
    }

    /**
     * Posts an empty JSON object to the changelog endpoint.
     */
    private void requestUpdateLog() {
        Map<String, Object> map = new HashMap<>(  );
        String content = GsonUtils.toJson(map);
        Log.e("aaa","---"+content);
        Request<String> mRequest = ParameterUtils.getSingleton().forPostRequest(content,
                HttpConfig.RENEWAL);
        // Passing this as the listener routes the reply to onSucceed or onFailed with what set to
        // REQUEST_RENEWAL, which onSucceed uses to pick the parsing branch.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_RENEWAL, mRequest, this, false, true);
    }

    @Override
    public void initViews() {
        mTitle.setText("更新日志");
        recyclerView = mDanceViewHolder.getRecycleview(R.id.recyclerView);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(ms);
        SpacesItemDecoration decoration=new SpacesItemDecoration(this,1);
        recyclerView.addItemDecoration(decoration);

        mAdapter = new UpdateLogAdapter(this);
        // Starts the adapter on an empty list so the RecyclerView has something to bind before the
        // network reply fills it.
        mAdapter.fillList(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_updatelog;
    }

    /**
     * Starts the screen with no extras, since the request body is always the same empty object.
     */
    public static void lunch(Context context){
        Intent intent=new Intent(context,UpdateLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa","---更新日志成功---"+response);
        try {
            BaseBean baseBean= GsonUtils.fromJson(response,BaseBean.class);
            // A code of 0 means the server accepted the call; any other code only toasts the
            // server's msg and leaves the list as it was.
            if (baseBean.code==0){
                switch (what) {
                    case HttpConfig.REQUEST_RENEWAL:
                        // The same response string is parsed a second time, now as
                        // VersionLogResponse, to get the typed data list that BaseBean does not
                        // carry.
                        VersionLogResponse mData = GsonUtils.fromJson(response, VersionLogResponse.class);
                        mAdapter.fillList(mData.data);
                        break;
                }
            }else{
                ToastUtils.showShort(baseBean.msg);
            }
        }catch (Exception e){
            // A malformed body is only logged, so the list stays empty and the user sees no
            // message.
            Log.e("aaa","------"+e.getMessage());
        }
    }

    @Override
    public void onFailed(int what, int rspCode, String msg) {
        super.onFailed(what, rspCode, msg);
        // Network-level failures only toast the message; nothing retries the request.
        ToastUtils.showShort(msg);
    }
}
