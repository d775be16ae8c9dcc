/*
 * Lets the user drill down through categories and returns the chosen path to the caller. It first
 * loads the top-level types. Each tap then either requests the children of the tapped item or,
 * when the item's parentId is null, ends with the selection. selectCateList records every tapped
 * item in order and is returned without its first entry, as the "selectCateList" extra with
 * RESULT_OK. Both request types reply to onSucceed, which tells them apart by the what code.
 */
package com.alnenor.pilotsassociation.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CateOneAdater;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.alnenor.pilotsassociation.entity.TypeBean;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.recycleviewlibrary.SpacesItemDecoration;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择部落分类
 */

public class CateOneActivity extends BaseActivity{
    private RecyclerView mRecycleView_one;
    private CateOneAdater oneAdater;
    @Override
    protected void initDatas() {
        // Created before the first request and never cleared, so it gathers every tap for the life
        // of the screen.
        selectCateList=new ArrayList<>();
        requestTypeData();
    }

    private void requestTypeData(){
        String info = GsonUtils.toJson(new HashMap<>());
        Request<String> request = ParameterUtils.getSingleton().forPostRequest( info, HttpConfig.CIRCLETYPELIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLETYPELIST, request, this, false, true);
    }

    private void requestData(String id){
        Map<String,String> map=new HashMap<>();
        // A null or empty id sends an empty object with no cateId key.
        if (!TextUtils.isEmpty(id)){
            map.put("cateId", id);
        }
        String info = GsonUtils.toJson(map);
        Log.e("aaa","--分类---"+info);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(info, HttpConfig.CIRCLECATELIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLECATELIST, request, this, false, true);
    }
    @Override
    public void initViews() {
        mRecycleView_one = mDanceViewHolder.getRecycleview(R.id.mRecycleView_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView_one.setLayoutManager(linearLayoutManager);
        mRecycleView_one.addItemDecoration(new SpacesItemDecoration(this,1));
        oneAdater = new CateOneAdater(this);
        oneAdater.fillList(new ArrayList<>());
        mRecycleView_one.setAdapter(oneAdater);
        oneAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CateBean cateBean = oneAdater.getDataList().get(position);
                selectCateList.add(cateBean);
                // Top-level types always carry parentId "0" (set in onSucceed), so a first tap
                // always requests children. Example: tapping type A, then item B whose parentId is
                // null, gives [A, B]; index 0 is dropped and [B] is returned. If B has a parentId,
                // the list grows to [A, B, C] and [B, C] is returned.
                if (cateBean.parentId==null){
                    Intent intent=new Intent();
                    selectCateList.remove(0);
                    // The cast holds because the list is the ArrayList created in initDatas.
                    intent.putExtra("selectCateList", (Serializable) selectCateList);
                    // The list is read from the "selectCateList" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    requestData(cateBean.id);
                }

            }
        });
    }

    List<CateBean>selectCateList;
    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            Log.e("aaa","分类列表："+response);
            BaseBean baseBean = GsonUtils.fromJson(response,BaseBean.class);
            if (baseBean.code==0){
                switch (what) {
                    case HttpConfig.REQUEST_CIRCLETYPELIST:
                        List<CateBean> cateBeanList = GsonUtils.fromJson(response, TypeBean.class).data;
                        for (CateBean cateBean:cateBeanList){
                            // Gives every top-level type a non-null parentId, so a tap on it
                            // requests its children instead of finishing.
                            cateBean.parentId="0";
                        }
                        oneAdater.fillList(cateBeanList);
                        break;
                    // Every reply other than the type list is treated as a child-category reply.
                    default://分类1

                        CateList cates = GsonUtils.fromJson(response, CateList.class);
                        // Children come from faZjCates. Discussions from fazjdiscuss are appended
                        // as items carrying only an id and a name, with the title used as the
                        // name.
                        List<CateBean> faZjCates = cates.data.faZjCates != null ? cates.data.faZjCates : new ArrayList<CateBean>();
                        List<DisscuessBean> fazjdiscuss=cates.data.fazjdiscuss;
                        if (fazjdiscuss!=null&&fazjdiscuss.size()>0){
                            for (DisscuessBean disscuess:fazjdiscuss){
                                CateBean cpeBean=new CateBean();
                                cpeBean.id=disscuess.id;
                                cpeBean.name=disscuess.title;
                                faZjCates.add(cpeBean);
                            }
                        }

                        // With no children and no discussions there is nothing further to pick.
                        // The screen closes without setResult, which leaves the caller with
                        // RESULT_CANCELED and no data.
                        if (faZjCates!=null&&faZjCates.size()!=0){
                            oneAdater.fillList(faZjCates);
                        }else {
                            finish();
                        }

                        break;

                }
            }else{
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Parse errors or null fields in any reply end here with a toast, and the list stays
            // as it was.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int errorCode, String response) {
        super.onFailed(what, errorCode, response);
        ToastUtils.showShort(response);
    }

    /**
     * Starts the screen for a result under requestCode; the caller receives the path in
     * onActivityResult.
     */
    public static void lunch(Activity context,int requestCode) {
        context.startActivityForResult(new Intent(context, CateOneActivity.class),requestCode);
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_cate_one;
    }


}
