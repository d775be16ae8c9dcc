/*
 * Shows a search box that opens the search screen, a row of modules, and a pull-to-refresh, paged
 * list of discussions. initData fetches the modules once, while onResume and pull-to-refresh fetch
 * discussion page 1; load-more fetches the next page when the previous one was full. Unlike
 * CircleFragment, onSucceed chooses between replacing and appending by flag, which is set to 1 for
 * refresh and 0 for load-more, not by pageNum. Because the module row sits inside contentAdapter,
 * discussion click positions are shifted by one.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.ConversationActivity;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.SearchActivity;
import com.alnenor.pilotsassociation.adapter.ConversationContentAdapter;
import com.alnenor.pilotsassociation.adapter.ConversationLableAdapter;
import com.alnenor.pilotsassociation.entity.Conversation;
import com.alnenor.pilotsassociation.entity.ConversationContent;
import com.alnenor.pilotsassociation.entity.ConversationDiscuss;
import com.alnenor.pilotsassociation.entity.Module;
import com.alnenor.pilotsassociation.utils.StartChatActivity;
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
import java.util.List;
import java.util.Map;

/**
 * 文件描述：会话fragment
 */
public class ConversationFragment extends BaseFragment {
    /**
     * Conversation tab: a horizontal module strip, held as an adapter header, above a paged
     * discussion list.
     */
    private TextView mTitle;
    private EditText et_content;
    private XRecyclerView mRecycleView_vertical;
    private RecyclerView mRecycleView_title;
    private ConversationContentAdapter contentAdapter;
    private ConversationLableAdapter titleAdapter;
    /**
     * Records of the last discussion page; onLoadMore compares its size with pageSize.
     */
    private List<ConversationContent> baseBeans;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 1 when the pending discussion answer should replace the list, 0 when it should append.
     */
    private int flag;

    public static ConversationFragment newInstance() {
        Bundle args = new Bundle();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Only the modules are requested here; discussions load in onResume, after the views
        // exist.
        requestData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flag and pageNum are reset, so the first page replaces whatever list is shown.
        flag = 1;
        pageNum = 1;
        requestTwoData();
    }

    /**
     * 会话首页
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        String parmas = GsonUtils.toJson(params);
        Log.e("aaa", "--会话首页-" + parmas);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(parmas, HttpConfig.CONVERSATIONLIST);
        // Sent with cache true under REQUEST_CONVERSATIONLIST, which onSucceed routes to the
        // module row.
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_CONVERSATIONLIST, request, this, false, true);
    }

    /**
     * 会话列表
     */
    private void requestTwoData() {
        Map<String, Object> params = new HashMap<>();
        String parmas = GsonUtils.toJson(params);
        // pageNum and pageSize go into the request builder; the body is an empty JSON object.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, parmas, HttpConfig.CONVERSATIONDISCUSSLIST);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST, request, this, false, true);

    }

    @Override
    public void initViews() {
        mTitle = danceViewHolder.getTextView(R.id.tv_title);
        mTitle.setText("会话");
        mRecycleView_vertical = danceViewHolder.getXRecyclerView(R.id.mRecycleView_vertical);
        et_content = danceViewHolder.getEditText(R.id.et_content);
        //隐藏输入法
        et_content.setInputType(InputType.TYPE_NULL);
        //点击搜索框跳到搜索界面
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with 0 and an empty string on each tap of the box.
                SearchActivity.lunch(getContext(), 0, "");
            }
        });
        //设置属性
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView_vertical.setLayoutManager(layoutManager);
        mRecycleView_vertical.addItemDecoration(new SpacesItemDecoration(getContext(), 1));
        mRecycleView_vertical.setPullRefreshEnabled(true);
        mRecycleView_vertical.setRefreshProgressStyle(22);
        mRecycleView_vertical.setLoadingMoreEnabled(true);
        mRecycleView_vertical.setLoadingMoreProgressStyle(7);
        mRecycleView_vertical.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // flag 1 makes onSucceed replace the list when page 1 arrives.
                flag = 1;
                pageNum = 1;
                requestTwoData();
            }

            @Override
            public void onLoadMore() {
                // flag is set to 0 even when no request follows; onRefresh and onResume set it
                // back to 1.
                flag = 0;
                // For example, a full page of 10 moves pageNum from 1 to 2; fewer records, or no
                // page yet, adds the no-more-data footer instead.
                if (baseBeans != null && baseBeans.size() == pageSize) {
                    pageNum++;
                    requestTwoData();
                } else {
                    // Stops the load-more spinner and adds a footer with its progress bar hidden
                    // and the noData text.
                    mRecycleView_vertical.loadMoreComplete();
                    View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
                    View progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tv_loading.setText(getResources().getString(R.string.noData));
                    contentAdapter.addFooterView(view);
                }
            }
        });
        contentAdapter = new ConversationContentAdapter(getContext());


        // Module row layout, placed as a header of contentAdapter so it scrolls with the
        // discussions.
        View headview = LayoutInflater.from(getContext()).inflate(R.layout.activity_lable_head, null, false);
        mRecycleView_title = (RecyclerView) headview.findViewById(R.id.mRecycleView_title);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView_title.setLayoutManager(manager);
        titleAdapter = new ConversationLableAdapter(getContext());
        titleAdapter.fillList(new ArrayList<Module>());
        mRecycleView_title.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Module module = titleAdapter.getDataList().get(position);
                // The tapped module's id is what ConversationActivity receives.
                ConversationActivity.lunch(getContext(), module.id);
            }
        });


        // Exactly one header is added, and the discussion click handler relies on that by
        // subtracting one from position.
        contentAdapter.addHeaderView(headview);

        // Starts empty; the first discussion page replaces it through fillList because flag is 1.
        contentAdapter.appendList(new ArrayList<ConversationContent>());
        mRecycleView_vertical.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The one subtracted accounts for the single header in contentAdapter; a tap
                // reported at position 1 reads index 0.
                ConversationContent item = contentAdapter.getDataList().get(position-1);
                //环信id，会话名称
                StartChatActivity.start(getActivity(), item.easemobId, item.title);
            }
        });
    }

    @Override
    public void onSucceed(int what, String msg) {
        super.onSucceed(what, msg);
        Log.e("aaa", "onSucceed:" + msg);
        try {
            // code 0 is success, 403 opens the login screen, and any other value shows msg.
            BaseBean baseBean = GsonUtils.fromJson(msg, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_CONVERSATIONLIST) {
                    Conversation conversation = GsonUtils.fromJson(msg, Conversation.class);
                    // Each successful answer replaces the whole module row.
                    titleAdapter.fillList(conversation.data);
                } else if (what == HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST) {
                    Log.e("aaa", "会话 List" + msg);
                    ConversationDiscuss discuss = GsonUtils.fromJson(msg, ConversationDiscuss.class);
                    // Kept so that onLoadMore can tell whether this page was full.
                    baseBeans = discuss.data.records;
                    // flag 1 ends the pull-refresh spinner and replaces the list; flag 0 ends the
                    // load-more spinner and appends.
                    if (flag == 1) {
                        mRecycleView_vertical.refreshComplete();
                        contentAdapter.fillList(baseBeans);
                    } else {
                        mRecycleView_vertical.loadMoreComplete();
                        contentAdapter.appendList(baseBeans);
                    }
                }
            } else if (baseBean.code == 403) {
                LoginActivity.lunch(getActivity());
            } else {
                ToastUtils.showShort(baseBean.msg);
                // Only a discussion-list error passes the list and current page to
                // PageUtils.failed; a module error only shows msg.
                if (what == HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST) pageNum = PageUtils.failed(mRecycleView_vertical, pageNum);
            }
        } catch (Exception e) {
            // Exceptions, including a null data or records field, are only logged, and the list
            // spinner is stopped.
            Log.e("aaa", "接口请求后的异常：" + e.getMessage());
            if (what == HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST) pageNum = PageUtils.failed(mRecycleView_vertical, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        Log.e("aaa", "-onFailed-:" + errorMsg);
        ToastUtils.showShort(errorMsg);
        // errorMsg is shown again after the base handling; only a discussion-list failure hands
        // pageNum to PageUtils.failed.
        if (what == HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST) pageNum = PageUtils.failed(mRecycleView_vertical, pageNum);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_conversation;
    }
}
