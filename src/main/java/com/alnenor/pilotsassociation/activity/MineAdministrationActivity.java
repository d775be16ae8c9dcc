/*
 * Lists DisscusAdminBean rows from the DISCUSSADMIN endpoint, ten per page, in an XRecyclerView.
 * Tapping a row opens MineAdministrationDetailActivity with the row's id. onResume and
 * pull-to-refresh restart at page 1. Load-more asks for the next page only when the last reply
 * held a full page, and otherwise adds a no-data footer. onSucceed chooses between replacing and
 * appending by testing pageNum == 1, and an empty first page gets its own footer. Error codes,
 * exceptions while handling a reply, and failed requests all take the next pageNum from
 * PageUtils.failed.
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
import com.alnenor.pilotsassociation.adapter.MineAdministrationAdapter;
import com.alnenor.pilotsassociation.entity.DisscusAdmin;
import com.alnenor.pilotsassociation.entity.DisscusAdminBean;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class MineAdministrationActivity extends BaseActivity {

    private com.jcodecraeer.xrecyclerview.XRecyclerView xRecycleView;
    private MineAdministrationAdapter administrationAdapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private int flag;
    /**
     * The whole last reply, with rows under data.records; onLoadMore reads its size to decide
     * whether to request another page.
     */
    private DisscusAdmin disscusAdmin;

    @Override
    protected void initDatas() {
        requestData();
    }

    private void requestData() {
        Map map = new HashMap();
        String jsonString = GsonUtils.toJson(map);
        // Paging travels as pageNum and pageSize; the JSON body is empty.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, jsonString, HttpConfig.DISCUSSADMIN);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_DISCUSSADMIN, request, this, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here reloads page 1 every time the screen returns, for example after the
        // detail screen.
        flag = 1;
        pageNum = 1;
        requestData();
    }


    @Override
    public void initViews() {
        mTitle.setText(getString(R.string.mine3));
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(layoutManager);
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
                requestData();
            }

            @Override
            public void onLoadMore() {
                flag = 0;
                // For example, 10 rows with pageSize 10 moves to page 2, while 4 rows ends paging
                // with the noData footer.
                if (disscusAdmin.data.records != null && disscusAdmin.data.records.size() == pageSize) {
                    pageNum++;
                    requestData();
                } else {
                    xRecycleView.loadMoreComplete();
                    View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tvLoading = view.findViewById(R.id.tv_loading);
                    ProgressBar progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tvLoading.setText(getResources().getString(R.string.noData));
                    administrationAdapter.addFooterView(view);
                }
            }
        });
        administrationAdapter = new MineAdministrationAdapter(this);
        // The adapter starts with an empty list until the first reply fills it.
        administrationAdapter.fillList(new ArrayList<>());
        xRecycleView.setAdapter(administrationAdapter);
        administrationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the adapter's data list directly.
                DisscusAdminBean bean = administrationAdapter.getDataList().get(position);
                MineAdministrationDetailActivity.lunch(MineAdministrationActivity.this, bean.id);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_administration;
    }

    public static void lunch(Context context) {
        Intent intent = new Intent(context, MineAdministrationActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            Log.e("aaa", "我的管理：" + result);
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                // Only replies to the DISCUSSADMIN request are handled; other request codes with
                // code 0 are ignored.
                if (what == HttpConfig.REQUEST_DISCUSSADMIN) {
                    // The entire reply is parsed into DisscusAdmin, with the rows nested under its
                    // data field.
                    disscusAdmin = GsonUtils.fromJson(result, DisscusAdmin.class);
                    // Page 1, whether from onResume or a refresh, replaces the list; later pages
                    // append.
                    if (pageNum == 1) {
                        xRecycleView.refreshComplete();
                        administrationAdapter.fillList(disscusAdmin.data.records);
                        // An empty first page shows a "暂无数据" footer instead of a blank list. A
                        // null records list throws and ends in the catch block below.
                        if (disscusAdmin.data.records.size() == 0) {
                            View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                            TextView tvLoading = view.findViewById(R.id.tv_loading);
                            ProgressBar progressBar = view.findViewById(R.id.progressBar);
                            progressBar.setVisibility(View.GONE);
                            tvLoading.setText("暂无数据");
                            administrationAdapter.addFooterView(view);
                        }


                    } else {
                        xRecycleView.loadMoreComplete();
                        administrationAdapter.appendList(disscusAdmin.data.records);
                    }

                }
            } else {
                ToastUtils.showShort(baseBean.msg);
                pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
            pageNum = PageUtils.failed(xRecycleView, pageNum);
        }

    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
        // A network failure takes the next pageNum from PageUtils.failed, the same as a server
        // error code.
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

}
