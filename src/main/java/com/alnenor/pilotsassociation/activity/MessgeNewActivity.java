/*
 * Pages through system notices in an XRecyclerView, ten at a time. flag marks whether the pending
 * reply is a refresh (1) or a load-more (0), and pageNum is the page requested. onResume and
 * pull-to-refresh reset both to page 1. Load-more advances pageNum only when the previous page was
 * full. onSucceed parses the data object into record and either replaces or appends the list,
 * depending on flag. Failures set pageNum from PageUtils.failed, and tapping a row opens
 * MessageNoticeDetailActivity for its id.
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

public class MessgeNewActivity extends BaseActivity {
    private com.jcodecraeer.xrecyclerview.XRecyclerView xRecycleView;
    private MessageNoticeAdapter noticeAdapter;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 1 means the next reply replaces the list; 0 means it is appended.
     */
    private int flag;
    /**
     * The page from the last successful reply; onLoadMore reads its records to decide whether
     * another page may exist.
     */
    private MessageNoticeRecord record;


    @Override
    protected void initDatas() {
     requestData();
    }

    private void requestData() {
        Map map=new HashMap<>();
        String jsonString = GsonUtils.toJson(map);
        // Paging goes through pageNum and pageSize; the JSON body itself is an empty object.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, jsonString, HttpConfig.NOTICEMESSAGE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_NOTICEMESSAGE, request, this, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back, for example from a notice detail, reloads page 1 and replaces the list.
        flag = 1;
        pageNum = 1;
        requestData();
    }

    @Override
    public void initViews() {
        mHeadLayout.setVisibility(View.VISIBLE);
        mTitle.setText("系统消息");
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(manager);
        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);
        xRecycleView.setLoadingMoreProgressStyle(7);
        noticeAdapter=new MessageNoticeAdapter(this);
        // The adapter starts with an empty list until the first reply fills it.
        noticeAdapter.fillList(new ArrayList<>());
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
                // A full page suggests more may follow. For example, 10 records with pageSize 10
                // requests page 2, while 7 records stops here and shows the noData footer.
                if (record.records != null&& record.records.size() == pageSize) {
                    pageNum++;
                    requestData();
                } else {
                    xRecycleView.loadMoreComplete();
                    // The footer is a static end marker: its spinner is hidden and only the text
                    // shows.
                    View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tvLoading = view.findViewById(R.id.tv_loading);
                    ProgressBar progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tvLoading.setText(getResources().getString(R.string.noData));
                    noticeAdapter.addFooterView(view);
                }
            }
        });
        xRecycleView.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into the adapter's data list.
                MessageNotice messageNotice= noticeAdapter.getDataList().get(position);
                MessageNoticeDetailActivity.lunch(MessgeNewActivity.this,messageNotice.id);
            }
        });

    }

    @Override
    public int getContentViewId() {
        // This screen reuses the fragment_message_setting layout.
        return R.layout.fragment_message_setting;
    }



    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        Log.e("aaa","--系统消息列表---"+result);
       BaseBean baseBean=GsonUtils.fromJson(result,BaseBean.class);
          if(baseBean.code==0){
              try {
                  // A substring test on the raw text, not a check that the data field exists; when
                  // the test fails, only the loading indicator is stopped.
                  if(result.contains("data")){
                      JSONObject jsonObject=new JSONObject(result);
                      record=GsonUtils.fromJson(jsonObject.getString("data"),MessageNoticeRecord.class);
                      if (flag == 1) {
                          xRecycleView.refreshComplete();
                          // A refresh replaces the whole list with this page.
                          noticeAdapter.fillList(record.records);
                      } else {
                          xRecycleView.loadMoreComplete();
                          // A load-more adds this page after the rows already shown.
                          noticeAdapter.appendList(record.records);

                      }
                  }else{
                      // With no data, the indicator for the pending mode is stopped and the list
                      // is left unchanged.
                      if (flag == 1) {
                          xRecycleView.refreshComplete();
                      } else {
                          xRecycleView.loadMoreComplete();
                      }

                  }
              } catch (JSONException e) {
                  ToastUtils.showShort("数据解析异常");
                  // The value PageUtils.failed returns becomes pageNum for the next request.
                  pageNum = PageUtils.failed(xRecycleView, pageNum);
              }
          }else{
              ToastUtils.showShort(baseBean.msg);
              pageNum = PageUtils.failed(xRecycleView, pageNum);
          }


    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

    public static void lunch(Context context) {
        Intent intent=new Intent(context, MessgeNewActivity.class);
        context.startActivity(intent);
    }
}
