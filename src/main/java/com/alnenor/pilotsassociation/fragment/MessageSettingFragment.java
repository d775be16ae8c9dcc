/*
 * Shows a paged list of notice messages that can be pulled down to refresh or pushed up to load
 * more. Every load goes through requestData, which posts the current pageNum and pageSize. The
 * reply arrives in onSucceed or onFailed. The fields pageNum, flag and record carry state between
 * the refresh and load-more callbacks and the response handler. A caller must set flag and pageNum
 * before calling requestData, because onSucceed reads flag to decide whether the parsed records
 * replace the list or are added to its end.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.MessageNoticeDetailActivity;
import com.alnenor.pilotsassociation.adapter.MessageNoticeAdapter;
import com.alnenor.pilotsassociation.entity.MessageNotice;
import com.alnenor.pilotsassociation.entity.MessageNoticeRecord;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingFragment extends BaseFragment {


    /**
     * Page numbers start at 1. pageSize is sent with every request, and onLoadMore also compares
     * against it to judge whether another page may exist.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * flag 1 means the next successful reply replaces the list and ends the refresh spinner; flag
     * 0 means it appends and ends the load-more footer.
     */
    private int flag;

    private XRecyclerView xRecycleView;
    private MessageNoticeAdapter noticeAdapter;
    /**
     * Holds the most recently parsed page; onLoadMore reads its record count to decide whether to
     * ask for the next page.
     */
    private MessageNoticeRecord record;

    /**
     * No arguments are stored in the bundle, and nothing in this class reads them.
     */
    public static MessageSettingFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageSettingFragment fragment = new MessageSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        requestData();

    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The request body is an empty JSON object; paging travels only as the separate pageNum
        // and pageSize arguments.
        Map map = new HashMap();
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.NOTICEMESSAGE);
        // onSucceed does not check what; this is the fragment's only request.
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_NOTICEMESSAGE, request, this, false, true);
    }



    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment always reloads the list from page 1 and replaces it.
        flag = 1;
        pageNum = 1;
        requestData();
    }

    @Override
    public void initViews() {
        xRecycleView = danceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xRecycleView.setLayoutManager(linearLayoutManager);
        xRecycleView.setPullRefreshEnabled(true);//设置下拉刷新
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);//设置上拉加载
        xRecycleView.setLoadingMoreProgressStyle(7);
        noticeAdapter = new MessageNoticeAdapter(getContext());
        noticeAdapter.fillList(new ArrayList<MessageNotice>());
        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down resets to page 1 in replace mode, so the reply overwrites whatever
                // pages were loaded before.
                flag = 1;
                pageNum = 1;
                requestData();


            }

            @Override
            public void onLoadMore() {
                flag = 0;
                // Another page is requested only when the last reply was a full page. For example,
                // 10 records on page 1 leads to a request for page 2, while 7 records stops paging
                // and shows the no-data footer.
                if (record != null && record.records != null && record.records.size() == pageSize) {
                    pageNum++;
                    requestData();
                } else {
                    xRecycleView.loadMoreComplete();
                    // A new footer view is inflated and added each time this branch runs.
                    View footView = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView textView = footView.findViewById(R.id.tv_loading);
                    ProgressBar progressBar = footView.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    textView.setText(getResources().getString(R.string.noData));
                    noticeAdapter.addFooterView(footView);
                }

            }
        });
        xRecycleView.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the adapter's own data list, and the notice's id is what
                // the detail screen receives.
                MessageNotice messageNotice = noticeAdapter.getDataList().get(position);
                MessageNoticeDetailActivity.lunch(getContext(),messageNotice.id);
            }
        });

    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa", "--系统消息列表---" + response);
        BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
        // Only code 0 counts as success; any other code shows the server's msg and passes pageNum
        // through PageUtils.failed.
        if (baseBean.code == 0) {

            try {
                // This is a plain substring test on the raw text. The "data" field is then pulled
                // out as a string with org.json and parsed by Gson into the record type.
                if (response.contains("data")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String dataStr = jsonObject.getString("data");
                    record = GsonUtils.fromJson(dataStr, MessageNoticeRecord.class);
                     if (flag==1){
                         xRecycleView.refreshComplete();
                         noticeAdapter.fillList(record.records);
                     }  else {
                         xRecycleView.loadMoreComplete();
                         noticeAdapter.appendList(record.records);
                     }
                } else {
                    // With no data in the reply, only the spinner for the current mode is stopped;
                    // the list and the previous record stay as they were.
                    if (flag==1){
                        xRecycleView.refreshComplete();
                    }  else {
                        xRecycleView.loadMoreComplete();
                    }
                }

            } catch (JSONException e) {
                ToastUtils.showShort("数据解析异常");
            }
        } else {
            ToastUtils.showShort(baseBean.msg);
            pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String response) {
        super.onFailed(what, responseCode, response);
        ToastUtils.showShort(response);
        // A transport failure adjusts pageNum the same way as a non-zero server code, by taking
        // the value PageUtils.failed returns.
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }



    @Override
    public int getContentView() {
        return R.layout.fragment_message_setting;
    }
}
