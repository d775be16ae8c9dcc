/*
 * Shows the life category screen. It requests the whole category list in one call and turns each
 * top-level category into a row that previews at most three entries. initData sets mType to "life"
 * and sends the request; pull-to-refresh sends it again; load-more is turned off. onSucceed
 * rebuilds workBeans in three passes: first the top-level categories, then their child categories,
 * then discussions that fill any preview slots still free. A header holds a search field that
 * opens the search screen instead of taking typed input, and a 403 reply sends the user to login.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.SearchActivity;
import com.alnenor.pilotsassociation.adapter.WorkAdapter;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.alnenor.pilotsassociation.entity.WorkBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeFragment extends BaseFragment  {
    private EditText et_content;
    private XRecyclerView mRecycleView_work2;
    private WorkAdapter workAdapter;
    /**
     * Rows shown by the adapter, created in initData and cleared and rebuilt on each successful
     * category reply.
     */
    private List<WorkBean> workBeans;
    /**
     * Set to "life" in initData; passed to the adapter and to the search screen.
     */
    private String mType;
    private TextView mTitle;

    public static LifeFragment newInstance() {

        Bundle bundle = new Bundle();
        LifeFragment fragment = new LifeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getContentView() {
        return R.layout.fragment_work;
    }

    @Override
    public void initData() {
        workBeans = new ArrayList<>();
        mType = "life";
        requestCateList();
    }
    private void requestCateList(){
        // An empty map is serialised as the body, so the request carries no filter.
        Map<String, String> map =new HashMap<>();
        String mapString = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(mapString, HttpConfig.LIFELIST);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_LIFELIST, request, this, false, true);
    }

    @Override
    public void initViews() {
        mTitle = danceViewHolder.getTextView(R.id.tv_title);
        mTitle.setText(getString(R.string.life));

        mRecycleView_work2 = danceViewHolder.getXRecyclerView(R.id.mRecycleView_work2);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView_work2.setLayoutManager(manager);

        // Header inflated without a parent, then added to the list as its header row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_work_head, null, false);
        initHeadView(view);
        mRecycleView_work2.addHeaderView(view);
        mRecycleView_work2.setPullRefreshEnabled(true);
        mRecycleView_work2.setRefreshProgressStyle(22);
        // The whole list comes in one reply, so load-more stays off and onLoadMore does nothing.
        mRecycleView_work2.setLoadingMoreEnabled(false);
        mRecycleView_work2.setLoadingMoreProgressStyle(7);
        mRecycleView_work2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestCateList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        workAdapter = new WorkAdapter(getContext(), mType);
        workAdapter.fillList(new ArrayList<WorkBean>());
        mRecycleView_work2.setAdapter(workAdapter);
    }
    private void initHeadView(View view) {
        et_content = view.findViewById(R.id.et_content);
        RecyclerView mRecycleView_work1 = view.findViewById(R.id.mRecycleView_work1);
        // The header's second list is hidden on this screen.
        mRecycleView_work1.setVisibility(View.GONE);


        // With TYPE_NULL the field does not raise the keyboard, so a tap only opens SearchActivity
        // with 1 and mType.
        et_content.setInputType(InputType.TYPE_NULL);
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.lunch(getContext(),1,mType);
            }
        });
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa","成功response："+response);
        BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
        if (baseBean.code == 0) {
            // Only the category list reply is handled; any other tag with code 0 is ignored.
            if (what == HttpConfig.REQUEST_LIFELIST) {
                mRecycleView_work2.refreshComplete();
                CateList list = GsonUtils.fromJson(response, CateList.class);
                // Cleared first so that a refresh rebuilds the rows instead of adding them again.
                workBeans.clear();
                for (CateBean cate:list.data.faZjCates){
                    // A category is top-level when parentId is empty or the string "0"; each one
                    // becomes a row with an empty preview list.
                    if (  TextUtils.isEmpty(cate.parentId) || cate.parentId.equals("0")){
                        WorkBean workBean = new WorkBean();
                        workBean.createBy = cate.createBy;
                        workBean.searchValue = cate.searchValue;
                        workBean.createTime = cate.createTime;
                        workBean.updateBy = cate.updateBy;
                        workBean.updateTime = cate.updateTime;
                        workBean.remark = cate.remark;
                        workBean.id = cate.id;
                        workBean.parentId = cate.parentId;
                        workBean.image = cate.image;
                        workBean.name = cate.name;
                        workBean.level = cate.level;
                        workBean.delFlag = cate.delFlag;
                        workBean.listTwo = new ArrayList<>();
                        workBeans.add(workBean);
                    }
                }
                // Second pass: each child category is added to the row whose id equals its
                // parentId, in reply order, until that row holds 3. For example, 5 children of one
                // row keep only the first 3.
                for (CateBean cate:list.data.faZjCates){
                    for (WorkBean workBean:workBeans){
                        if (cate.parentId != null && cate.parentId.equals(workBean.id)){
                            if (workBean.listTwo.size()<3){
                                workBean.listTwo.add(cate);
                            }
                        }
                    }
                }
                // Third pass: discussions whose findCatId matches a row's id fill the preview
                // slots left over. A row with 2 child categories and 4 matching discussions ends
                // up with 2 children and 1 discussion.
                for (WorkBean  workBean:workBeans){

                    Log.e("aaa", "--id--"+workBean.id+"-----parentId------"+workBean.parentId);
                    if(list.data.fazjdiscuss != null){
                        for (DisscuessBean disscuessBean:list.data.fazjdiscuss){
                                // Discussions with an empty findCatId, and rows with an empty id,
                                // are skipped.
                                if (!TextUtils.isEmpty(disscuessBean.findCatId) && !TextUtils.isEmpty(workBean.id)){
                                    Log.e("aaa", "--讨论组id--"+disscuessBean.findCatId+"-----parentId------"+workBean.parentId);
                                    if (disscuessBean.findCatId.equals(workBean.id)){
                                        if (workBean.listTwo.size()<3){
                                            CateBean cateBean = new CateBean();
                                            cateBean.id = disscuessBean.id;
                                            // jjImages may list several images separated by
                                            // commas; only the first is kept, so "x,y" becomes
                                            // "x". An empty value becomes null.
                                            String jjImage=disscuessBean.jjImages;
                                            if (!TextUtils.isEmpty(jjImage)){
                                                if (jjImage.contains(",")){
                                                    String[] split = jjImage.split(",");
                                                    jjImage = split[0];
                                                }
                                            }else {
                                                jjImage=null;
                                            }
                                            cateBean.image = jjImage;
                                            cateBean.name = disscuessBean.title;
                                            workBean.listTwo.add(cateBean);
                                        }

                                    }
                                }

                        }
                    }
                }
                // The adapter is filled with the same workBeans list object that the next reply
                // will clear and rebuild.
                workAdapter.fillList(workBeans);
            }
        }else if (baseBean.code==403){//非法token
            LoginActivity.lunch(getActivity());
            mRecycleView_work2.refreshComplete();
        }else {
            ToastUtils.showShort(baseBean.msg);
            // Only the category list request started the refresh indicator, so only its reply
            // stops it.
            if (what == HttpConfig.REQUEST_LIFELIST){
                mRecycleView_work2.refreshComplete();
            }
        }
    }
    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
        // Every failure stops the refresh spinner, because only the category request starts it.
        mRecycleView_work2.refreshComplete();
    }

}
