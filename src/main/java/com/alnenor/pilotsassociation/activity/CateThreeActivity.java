/*
 * Third step of the category picker: lists the items under a second-level category and reports the
 * full three-level choice. It reads the first- and second-level CateBean from intent extras,
 * requests the items under the second one, and shows the reply's faZjCates. A tap posts a
 * CateMessage on the default EventBus carrying all three ids and names, then closes the screen.
 * The choice therefore reaches subscribers rather than an activity result.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CateOneAdater;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
import com.alnenor.pilotsassociation.entity.eventbus.CateMessage;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 选择部落分类
 */

public class CateThreeActivity extends BaseActivity{
    private CateBean cateOne;
    private CateBean cateTwo;
    private RecyclerView mRecycleView_one;
    private CateOneAdater threeAdater;
    @Override
    protected void initDatas() {
        // lunch puts both extras. requestData and the click handler dereference them, so the
        // screen must be opened through lunch.
        cateOne = (CateBean) getIntent().getSerializableExtra("cateOne");
        cateTwo = (CateBean) getIntent().getSerializableExtra("cateTwo");
        requestData();
    }

    private void requestData(){
        Map<String,String> map=new HashMap<>();
        // The only filter is the second-level id; cateOne is kept only for the outgoing message.
        map.put("cateId", cateTwo.id);
        String info = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(info, HttpConfig.DISSCUSSLIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_DISSCUSSLIST, request, this, false, true);
    }
    @Override
    public void initViews() {
        mRecycleView_one = mDanceViewHolder.getRecycleview(R.id.mRecycleView_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView_one.setLayoutManager(linearLayoutManager);
        mRecycleView_one.addItemDecoration(new SpacesItemDecoration(this,1));
        // Reuses the first step's adapter class and layout (activity_cate_one).
        threeAdater = new CateOneAdater(this);
        threeAdater.fillList(new ArrayList<>());
        mRecycleView_one.setAdapter(threeAdater);
        threeAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CateBean threeBean = threeAdater.getDataList().get(position);
                // Arguments are ordered as the three ids, then the three names.
                EventBus.getDefault().post(new CateMessage(cateOne.id,cateTwo.id,threeBean.id,
                        cateOne.name,cateTwo.name,threeBean.name));
                CateThreeActivity.this.finish();

            }
        });
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);

        try {
            BaseBean baseBean = GsonUtils.fromJson(response,BaseBean.class);
            if (baseBean.code==0){
                Log.e("aaa","分类列表3："+response);
                // Only one kind of request is ever sent, so the what code is not checked.
                CateList cates = GsonUtils.fromJson(response, CateList.class);
                threeAdater.fillList(cates.data.faZjCates);

            }else{
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // A parse error or null data lands here with a toast and leaves the list empty.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int errorCode, String response) {
        super.onFailed(what, errorCode, response);
        ToastUtils.showShort(response);
    }

    /**
     * Started with startActivity, not for a result; the selection comes back through the EventBus
     * post.
     */
    public static void lunch(Context context, CateBean cateOne, CateBean cateTwo) {
        Intent intent = new Intent(context, CateThreeActivity.class);
        intent.putExtra("cateOne",cateOne);
        intent.putExtra("cateTwo",cateTwo);
        context.startActivity(intent);
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_cate_one;
    }


}
