/*
 * Shows a paged list of circle posts: the ones the user liked when sign is 1, otherwise the
 * browsing history. The two requests differ only in URL and tag and share the pageNum, pageSize
 * and circle state. Pull-to-refresh resets to page 1. Load-more asks for the next page only when
 * the last page came back full. onSucceed replaces the list for page 1 and appends for later
 * pages. Every failure path sets pageNum to what PageUtils.failed returns.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CircleAdapter;
import com.alnenor.pilotsassociation.entity.Circle;
import com.alnenor.pilotsassociation.entity.CircleBean;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThumbActivity extends BaseActivity {

    /**
     * pageNum starts at 1. pageSize is both the requested page length and the test for whether
     * more pages may exist.
     */
    private int pageNum = 1, pageSize = 10;
    private XRecyclerView xRecycleView;

    private CircleAdapter circleAdapter;
    /**
     * Holds the most recently parsed page. onLoadMore reads it to decide whether to request more.
     */
    private Circle circle;
    /**
     * For sign, 1 means liked articles and any other value means browsing history.
     */
    private int flag, sign;

    @Override
    protected void initDatas() {

        // A missing extra reads as 0, which gives the history list.
        sign = getIntent().getIntExtra("sign", 0);
        if (sign == 1) {
            requestData(); //我点赞的文章
        } else {
            requestHistoryData(); //我浏览的文章
        }

    }


    //请求数据
    private void requestData() {

        Map<String, Object> params = new HashMap<>();
        String json = GsonUtils.toJson(params);
        // Paging travels as separate arguments and the body is an empty JSON object.
        Request<String> listRequest = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.LIKECIRCLE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_LIKECIRCLE, listRequest, this, false, true);
    }


    //请求浏览文章历史
    private void requestHistoryData() {

        Map<String, Object> params = new HashMap<>();
        String json = GsonUtils.toJson(params);
        Request<String> historyRequest = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.HISTORYCIRCLE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_HISTORYCIRCLE, historyRequest, this, false, true);
    }

    @Override
    public void initViews() {

        // The title depends on sign, which is read in initDatas.
        if (sign == 1) {
            mTitle.setText("我点赞的文章");
        } else {
            mTitle.setText("我浏览的文章");
        }


        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(linearLayoutManager);

        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);
        xRecycleView.setLoadingMoreProgressStyle(7);
        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                flag = 1;
                // Resetting to 1 makes onSucceed take the replace branch instead of appending.
                pageNum = 1;

                if (sign == 1) {
                    requestData();
                } else {
                    requestHistoryData();
                }
            }

            @Override
            public void onLoadMore() {
                flag = 0;

                // A full page means there may be more. For example, 10 records on page 1 leads to
                // a request for page 2, while 7 records, or no successful response yet, ends
                // loading and adds the no-data footer.
                if (circle != null && circle.data.records != null && circle.data.records.size() == pageSize) {

                    pageNum++;
                    if (sign == 1) {
                        requestData();
                    } else {
                        requestHistoryData();
                    }

                } else {
                    xRecycleView.loadMoreComplete();
                    View foot = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView textView = foot.findViewById(R.id.tv_loading);
                    foot.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    textView.setText(getResources().getString(R.string.noData));
                    circleAdapter.addFooterView(foot);
                }
            }
        });


        circleAdapter = new CircleAdapter(this, "");
        // The list starts empty and is replaced by the first page.
        circleAdapter.fillList(new ArrayList<>());
        xRecycleView.setAdapter(circleAdapter);


        circleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {

                // The click position is used directly as the index into the adapter's data list.
                CircleBean bean = circleAdapter.getDataList().get(adapterPosition);
                CircleDetailActivity.lunch(ThumbActivity.this, bean.id);

            }
        });

    }


    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);

        try {
            Log.e("aaa", "我点赞的文章：" + response);
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // Any other code, or any exception, goes to the failure handling below.
            if (baseBean.code == 0) {

                if (what == HttpConfig.REQUEST_LIKECIRCLE) {  //点赞的文章
                    circle = GsonUtils.fromJson(response, Circle.class);
                    // Page 1 replaces the list and ends the refresh spinner. An empty first page
                    // also gets the "暂无数据" footer. Later pages are appended and end the load-more
                    // spinner.
                    if (pageNum == 1) {

                        xRecycleView.refreshComplete();
                        circleAdapter.fillList(circle.data.records);
                        if (circle.data.records.size() == 0) {
                            View foot = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                            TextView textView = foot.findViewById(R.id.tv_loading);
                            foot.findViewById(R.id.progressBar).setVisibility(View.GONE);
                            textView.setText("暂无数据");
                            circleAdapter.addFooterView(foot);
                        }

                    } else {

                        xRecycleView.loadMoreComplete();
                        circleAdapter.appendList(circle.data.records);
                    }

                } else if (what == HttpConfig.REQUEST_HISTORYCIRCLE) { //浏览历史
                    Log.e("aaa", "我浏览的文章：" + response);
                    // Same handling as the liked branch, but for browsing history.
                    circle = GsonUtils.fromJson(response, Circle.class);
                    if (pageNum == 1) {

                        xRecycleView.refreshComplete();
                        circleAdapter.fillList(circle.data.records);
                        if (circle.data.records.size() == 0) {
                            View foot = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                            TextView textView = foot.findViewById(R.id.tv_loading);
                            foot.findViewById(R.id.progressBar).setVisibility(View.GONE);
                            textView.setText("暂无数据");
                            circleAdapter.addFooterView(foot);
                        }

                    } else {
                        xRecycleView.loadMoreComplete();
                        circleAdapter.appendList(circle.data.records);
                    }


                }
            } else {
                ToastUtils.showShort(baseBean.msg);
                // pageNum becomes whatever PageUtils.failed returns for this view and page, the
                // same as in the catch and onFailed.
                pageNum = PageUtils.failed(xRecycleView, pageNum);
            }

        } catch (Exception e) {
            // This also catches a response whose data or records are null, since size() is called
            // on them.
            ToastUtils.showShort("服务器数据异常");
            pageNum = PageUtils.failed(xRecycleView, pageNum);

        }


    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }


    public static void lunch(Context context, int sign) {

        Intent intent = new Intent(context, ThumbActivity.class);
        // The value stored here becomes sign in initDatas.
        intent.putExtra("sign", sign);
        context.startActivity(intent);

    }

    @Override
    public int getContentViewId() {
        // Uses the activity_apply layout, which must contain the xRecycleView id.
        return R.layout.activity_apply;
    }

}
