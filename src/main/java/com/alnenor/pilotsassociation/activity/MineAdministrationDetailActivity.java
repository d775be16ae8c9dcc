/*
 * Lists the applicants waiting to join one discussion group, a page at a time, for the id passed
 * in the "discussId" extra. initDatas reads the id and asks for page 1. A pull to refresh resets
 * pageNum to 1, and load-more raises it by one; both then call requestData. onSucceed replaces the
 * list for page 1 and appends later pages. It keeps the latest reply in detail so load-more can
 * judge whether another page may exist. pageNum is the state they share: it picks both the spinner
 * to stop and whether to replace or append.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.MineAdministrationDetailAdapter;
import com.alnenor.pilotsassociation.entity.DisscusAdminDetail;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
 * The applicants waiting to join one of my groups, paged; the adapter approves or refuses them.
 */
public class MineAdministrationDetailActivity extends BaseActivity {

    private XRecyclerView xRecycleView;
    private MineAdministrationDetailAdapter adapter;
    private String discussId;
    /**
     * pageNum starts at 1. pageSize is both the page length asked for and the test for a full page
     * in onLoadMore.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * The last parsed reply, null until one succeeds.
     */
    private DisscusAdminDetail detail;

    public static void lunch(Context context, String discussId) {
        Intent intent = new Intent(context, MineAdministrationDetailActivity.class);
        intent.putExtra("discussId", discussId);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void initDatas() {
        discussId = getIntent().getStringExtra("discussId");
        requestData();
    }

    /**
     * Posts the group id as JSON together with pageNum and pageSize; onSucceed matches the reply
     * by REQUEST_AUDITWAIT.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("discussId", discussId);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_AUDITWAIT, ParameterUtils.getSingleton()
                .forPostRequest(pageNum, pageSize, GsonUtils.toJson(map), HttpConfig.AUDITWAIT), this, false, true);
    }

    @Override
    public void initViews() {
        mTitle.setText("入群审核");
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        xRecycleView.setLayoutManager(new LinearLayoutManager(this));
        xRecycleView.addItemDecoration(new SpacesItemDecoration(this, 1));
        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Only a full last page suggests more. With pageSize 10, a reply of 10 records
                // asks for page 2; a reply of 7 ends with the no-data footer instead.
                if (detail != null && detail.data.records.size() == pageSize) {
                    pageNum++;
                    requestData();
                } else {
                    xRecycleView.loadMoreComplete();
                    addFoot(getString(R.string.noData));
                }
            }
        });
        adapter = new MineAdministrationDetailAdapter(this);
        // Gives the adapter an empty list before the first reply arrives.
        adapter.fillList(new ArrayList<>());
        xRecycleView.setAdapter(adapter);
    }

    /**
     * Inflates the footer row with its progress bar hidden, so only the text shows.
     */
    private void addFoot(String text) {
        View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(text);
        adapter.addFooterView(view);
    }

    @Override
    public void onSucceed(int what, String response) {
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // Any nonzero code shows the server's message and leaves the list as it is.
            if (baseBean.code != 0) {
                ToastUtils.showShort(baseBean.msg);
            } else if (what == HttpConfig.REQUEST_AUDITWAIT) {
                detail = GsonUtils.fromJson(response, DisscusAdminDetail.class);
                // pageNum still holds the page this reply answers, so it decides between replace
                // and append and which spinner to stop.
                if (pageNum == 1) {
                    xRecycleView.refreshComplete();
                    adapter.fillList(detail.data.records);
                    if (detail.data.records.isEmpty()) {
                        addFoot(getString(R.string.noData));
                    }
                } else {
                    xRecycleView.loadMoreComplete();
                    adapter.appendList(detail.data.records);
                }
            }
        } catch (Exception e) {
            // Parse failures land here, and so does a reply without data or records, since reading
            // them then throws.
            ToastUtils.showShort("服务器数据异常");
        }
    }
}
