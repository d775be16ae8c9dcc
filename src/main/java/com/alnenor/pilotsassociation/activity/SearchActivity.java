/*
 * Searches discussion groups or work items by title and pages the results into an XRecyclerView.
 * sign is fixed at launch and chooses both the endpoint and what a tapped row does. Sign 0 queries
 * the discussion list and opens a group chat; sign 1 queries the search endpoint with type and
 * opens WorkChildDetailActivity; other values query the search endpoint but open the chat. Search,
 * pull-to-refresh and load-more all go through requestTwoData and share pageNum and flag.
 * onSucceed reads flag to decide whether a page replaces or extends the adapter list.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.ConversationContentAdapter;
import com.alnenor.pilotsassociation.entity.ConversationContent;
import com.alnenor.pilotsassociation.entity.ConversationDiscuss;
import com.alnenor.pilotsassociation.entity.ConversationDiscussSearchBean;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.hyphenate.chatuidemo.ui.ChatActivity;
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

public class SearchActivity extends BaseActivity {
    private TextView tv_search;
    private EditText et_content;
    private String searchContent;
    private ConversationContentAdapter contentAdapter;
    private XRecyclerView xRecycleView;
    /**
     * Pages start at 1. Load-more increments the number, and each search or refresh resets it to
     * 1.
     */
    private int pageNum = 1;
    /**
     * A page that returns exactly pageSize rows means more may follow. For example, 5 rows allow
     * another load, while 3 rows end the list.
     */
    private int pageSize = 5;
    /**
     * 1 means the next response replaces the list (search or refresh), and 0 means it is appended
     * (load-more).
     */
    private int flag;
    /**
     * Holds the rows of the most recent page only, not the whole list; onLoadMore compares its
     * size with pageSize.
     */
    private List<ConversationContent> baseBeans;
    private String type;
    private int sign;


    @Override
    protected void initDatas() {
        sign = getIntent().getIntExtra("sign", 0);
        type = getIntent().getStringExtra("type");
    }

    /**
     * sign 0 posts the title to the discussion list. Any other sign also sends type, to the
     * search endpoint. Both send pageNum and pageSize.
     */
    private void requestTwoData() {
        if (sign == 0) {
            Map<String, String> map = new HashMap();
            map.put("title", searchContent);
            String json = GsonUtils.toJson(map);
            Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig
                    .CONVERSATIONDISCUSSLIST);
            // Each endpoint has its own request code, which onSucceed uses to pick the class the
            // response is parsed into.
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST, request, this, false, true);
        } else {
            Map<String, String> map = new HashMap();
            map.put("title", searchContent);
            map.put("type", type);
            String json = GsonUtils.toJson(map);
            Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig
                    .CONVERSATIONSEARCH);
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CONVERSATIONSEARCH, request, this, false, true);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }


    @Override
    public void initViews() {
        et_content = mDanceViewHolder.getEditText(R.id.et_content);
        tv_search = mDanceViewHolder.getTextView(R.id.tv_search);
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(manager);
        xRecycleView.addItemDecoration(new SpacesItemDecoration(this, 1));
        xRecycleViewSet();
        contentAdapter = new ConversationContentAdapter(this);
        contentAdapter.appendList(new ArrayList<ConversationContent>());
        xRecycleView.setAdapter(contentAdapter);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty text box still runs a search, sending an empty title.
                searchContent = et_content.getText().toString().trim();
                // a new search replaces the previous results from the first page
                flag = 1;
                pageNum = 1;
                requestTwoData();
            }
        });
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With sign 1, a row without an id does nothing. With any other sign, a row
                // without an easemobId shows a not-yet-created toast instead of opening the chat.
                ConversationContent conversationContent = contentAdapter.getDataList().get(position);
                if (sign == 1) {
                    if (!TextUtils.isEmpty(conversationContent.id)) {
                        WorkChildDetailActivity.lunch(SearchActivity.this, conversationContent.id);
                    }
                } else {
                    if (!TextUtils.isEmpty(conversationContent.easemobId)) {
                        Intent intent = new Intent(SearchActivity.this, ChatActivity.class);
                        // group chat
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", conversationContent.easemobId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("该群组尚未创建,请稍后再试");
                    }
                }
            }
        });
    }

    private void xRecycleViewSet() {
        xRecycleView.setPullRefreshEnabled(true);
        xRecycleView.setRefreshProgressStyle(22);
        xRecycleView.setLoadingMoreEnabled(true);
        xRecycleView.setLoadingMoreProgressStyle(7);
        xRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the last submitted searchContent from page 1 without
                // reading the text box again, so unsubmitted edits are ignored.
                flag = 1;
                pageNum = 1;
                requestTwoData();
            }

            @Override
            public void onLoadMore() {
                flag = 0;
                // Before any response baseBeans is null, and a short last page leaves its size
                // below pageSize. Both cases stop paging and add the no-data footer without
                // sending a request.
                if (baseBeans == null || baseBeans.size() != pageSize) {
                    xRecycleView.loadMoreComplete();
                    noMore();
                } else {
                    // pageNum advances before the request, so after a full first page of 5 rows
                    // the next call asks for page 2.
                    pageNum++;
                    requestTwoData();
                }
            }
        });
    }

    private void noMore() {
        // Each call inflates a new item_foot view, hides its progress bar, sets the noData text
        // and adds it to the adapter as a footer.
        View inflate = getLayoutInflater().inflate(R.layout.item_foot, null, false);
        TextView tv_loading = (TextView) inflate.findViewById(R.id.tv_loading);
        inflate.findViewById(R.id.progressBar).setVisibility(View.GONE);
        tv_loading.setText(getResources().getString(R.string.noData));
        contentAdapter.addFooterView(inflate);
    }

    /**
     * type only reaches the server when sign is not 0.
     */
    public static void lunch(Context mContext, int sign, String type) {
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            Log.e("aaa", "---搜索---" + response);
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_CONVERSATIONDISCUSSLIST) {
                    ConversationDiscuss conversationDiscuss = GsonUtils.fromJson(response, ConversationDiscuss.class);
                    // A missing data or records field throws inside the try and is handled like
                    // any other server-data error.
                    baseBeans = conversationDiscuss.data.records;
                    // flag also decides which spinner stops: refreshComplete after a search or
                    // refresh, loadMoreComplete after a load-more.
                    if (flag == 1) {
                        xRecycleView.refreshComplete();
                        contentAdapter.fillList(baseBeans);
                    } else {
                        xRecycleView.loadMoreComplete();
                        contentAdapter.appendList(baseBeans);
                    }
                } else if (what == HttpConfig.REQUEST_CONVERSATIONSEARCH) {
                    ConversationDiscussSearchBean conversationDiscuss = GsonUtils.fromJson(response, ConversationDiscussSearchBean.class);
                    // The search endpoint returns the rows directly in data, whereas the
                    // discussion list wraps them in data.records.
                    baseBeans = conversationDiscuss.data;
                    if (flag == 1) {
                        xRecycleView.refreshComplete();
                        contentAdapter.fillList(baseBeans);
                    } else {
                        xRecycleView.loadMoreComplete();
                        contentAdapter.appendList(baseBeans);
                    }
                }
                // A search with no hits ends the list at once with the no-data row.
                if (flag == 1 && baseBeans.isEmpty()) {
                    noMore();
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
                // PageUtils.failed receives the list view and the current page, and its return
                // value becomes pageNum for the next request.
                pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        } catch (Exception e) {
            Log.e("aaa", "服务器数据异常：" + e.getMessage());
            ToastUtils.showShort("服务器数据异常");
            pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        // A network failure shows the message and stops the spinner.
        ToastUtils.showShort(message);
        // Parse errors, server error codes and network failures all hand pageNum to
        // PageUtils.failed in the same way.
        pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

}
