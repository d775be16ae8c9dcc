/*
 * Shows the user's fans in a pull-to-refresh list that loads pages of pageSize records. Every
 * fetch goes through requestData; flag records whether the reply should replace the list (refresh)
 * or be appended (load more or first load). onLoadMore uses the size of the last reply, kept in
 * fans, to decide between asking for the next page and showing a no-data footer. On a server
 * error, bad JSON or a network failure, pageNum is replaced by what PageUtils.failed returns.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.FansAdapter;
import com.alnenor.pilotsassociation.entity.Fans;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class FansActivity extends BaseActivity {

    private XRecyclerView xRecycleView;
    private FansAdapter fansAdapter;
    /**
     * 1-based page number; refresh resets it to 1 and each successful load-more step increments
     * it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 1 means the next reply replaces the list; 0, the start value, means it is appended, so the
     * first load goes through appendList.
     */
    private int flag;
    /**
     * Last parsed reply, read by onLoadMore to judge whether another page exists.
     */
    private Fans fans;

    @Override
    protected void initDatas() {
        requestData();
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        String json = GsonUtils.toJson(map);
        // The body is an empty map; paging travels in the separate pageNum and pageSize arguments.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.FANSLIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_FANSLIST, request, this, false, true);
    }

    @Override
    public void initViews() {
        mTitle.setText("我的粉丝");

        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView_fans);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(mLayoutManager);
        xRecycleView.addItemDecoration(new SpacesItemDecoration(this, 1));
        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);
        xRecycleView.setLoadingMoreProgressStyle(7);

        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                flag = 1;
                pageNum = 1;
                //request
                requestData();
            }

            @Override
            public void onLoadMore() {
                flag = 0;
                // A page shorter than pageSize is taken as the last one: with pageSize 10, a reply
                // of 7 records adds the no-data footer instead of requesting page 2.
                if (fans.data.records == null || fans.data.records.size() != pageSize) {
                    xRecycleView.loadMoreComplete();
                    //没有数据
                    View footView = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv_loading = (TextView) footView.findViewById(R.id.tv_loading);
                    View progressBar = footView.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tv_loading.setText(getResources().getString(R.string.noData));
                    // The footer shows the no-data text with its progress bar hidden.
                    fansAdapter.addFooterView(footView);
                } else {
                    pageNum++;
                    requestData();
                }
            }
        });

        fansAdapter = new FansAdapter(this);
        // Starts with an empty list so the first reply can be appended.
        fansAdapter.fillList(new ArrayList<>());
        xRecycleView.setAdapter(fansAdapter);
    }

    public static void lunch(Context context) {
        Intent intent = new Intent(context, FansActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fans;
    }


    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            Log.e("aaa", "---我的粉丝--" + response);
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            if (bean.code == 0) {
                if (what == HttpConfig.REQUEST_FANSLIST) {
                    fans = GsonUtils.fromJson(response, Fans.class);
                    // A refresh reply replaces all rows; any other reply is added after the
                    // existing ones.
                    if (flag == 1) {
                        xRecycleView.refreshComplete();
                        fansAdapter.fillList(fans.data.records);
                    } else {
                        xRecycleView.loadMoreComplete();
                        fansAdapter.appendList(fans.data.records);
                    }
                }
            } else {
                ToastUtils.showShort(bean.msg);
                // The server's msg is shown and pageNum is taken from PageUtils.failed.
                pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
            pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }
}
