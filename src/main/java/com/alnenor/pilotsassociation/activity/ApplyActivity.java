/*
 * Shows the user's applications as a paged list with pull-to-refresh and load-more. requestData
 * posts the current pageNum and pageSize. onSucceed either replaces the adapter's contents (page
 * 1) or appends to them (later pages), and keeps the last parsed reply in apply. onLoadMore reads
 * that reply to decide whether another page can exist, and each failure path hands pageNum and the
 * list view to PageUtils.failed. BaseActivity runs initDatas before initViews, so the first
 * request is queued before the list and adapter are built.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.ApplyAdapter;
import com.alnenor.pilotsassociation.entity.Apply;
import com.alnenor.pilotsassociation.utils.PageUtils;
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

/**
 * 我的申请
 */

public class ApplyActivity extends BaseActivity {
    private XRecyclerView xRecycleView;
    private ApplyAdapter applyAdapter;
    /**
     * Page counter sent with every request. It is reset to 1 on refresh and advanced only in
     * onLoadMore.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Most recent parsed reply. onLoadMore reads its record count, and it stays null until the
     * first successful reply.
     */
    private Apply apply;
    @Override
    protected void initDatas() {
        requestData();
    }

    /**
     * Posts an empty JSON object with the current page.
     */
    private void requestData(){
        // The body is always an empty JSON object; paging travels through the pageNum and pageSize
        // arguments of forPostRequest.
        String info = GsonUtils.toJson(new HashMap<>());
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, info, HttpConfig.MYAPPLE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_MYAPPLE, request, this, false, true);
    }
    @Override
    public void initViews() {
        // Replaces the default title set in BaseActivity.initTitleView.
        mTitle.setText(getString(R.string.mine4));
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(layoutManager);
        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);//设置下拉刷新的样式
        xRecycleView.setLoadingMoreEnabled(true);//设置是否可加载更多
        xRecycleView.setLoadingMoreProgressStyle(7);//设置加载下一页的样式
        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // A page holding exactly pageSize records means more may follow. With pageSize 10,
                // a reply of 10 records advances to page 2, while a reply of 7 records stops here
                // and shows the no-more-data footer instead.
                if (apply.data.records!=null&&apply.data.records.size()==pageSize){
                    pageNum++;
                    requestData();
                }else {
                    xRecycleView.loadMoreComplete();
                    View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv_loading = view.findViewById(R.id.tv_loading);
                    ProgressBar progressBar=view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tv_loading.setText(getResources().getString(R.string.noData));
                    applyAdapter.addFooterView(view);
                }
            }
        });

        applyAdapter = new ApplyAdapter(this);
        // Starts empty so the list has an adapter before the first reply arrives.
        applyAdapter.fillList(new ArrayList<>());
        xRecycleView.setAdapter(applyAdapter);
    }

    /**
     * Opens the screen with no extras.
     */
    public static void lunch(Context context) {
        context.startActivity(new Intent(context, ApplyActivity.class));
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);

        try {
            BaseBean baseBean = GsonUtils.fromJson(response,BaseBean.class);
            if (baseBean.code==0){
                switch (what) {
                    case HttpConfig.REQUEST_MYAPPLE://我的申请
                        Log.e("aaa","我的申请："+response);
                        apply = GsonUtils.fromJson(response, Apply.class);
                        // Page 1 comes from the first load or from a refresh, so it replaces the
                        // list and ends the refresh spinner. Any other page is appended and ends
                        // the load-more spinner.
                        if (pageNum==1){
                            xRecycleView.refreshComplete();
                            applyAdapter.fillList(apply.data.records);
                            // An empty first page gets a footer with its progress bar hidden and a
                            // no-data text.
                            if (apply.data.records.size()==0){
                                View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                                TextView tv_loading = view.findViewById(R.id.tv_loading);
                                ProgressBar progressBar=view.findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.GONE);
                                tv_loading.setText("暂无数据");
                                applyAdapter.addFooterView(view);
                            }
                        }else {
                            xRecycleView.loadMoreComplete();
                            applyAdapter.appendList(apply.data.records);
                        }
                        break;

                }
            }else{
                // A non-zero code means the server rejected the request. Its msg is shown, and
                // pageNum is replaced by whatever PageUtils.failed returns for the list view.
                ToastUtils.showShort(baseBean.msg);
                pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        } catch (Exception e) {
            // Also reached when parsing fails or a field of the reply is null, so malformed data
            // takes the same path as a rejected request.
            ToastUtils.showShort("服务器数据异常");
            pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int errorCode, String response) {
        super.onFailed(what, errorCode, response);
        ToastUtils.showShort(response);
        // After the base class shows its toast, paging state goes through PageUtils.failed, as in
        // the failure paths of onSucceed.
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply;
    }
}
