/*
 * Lists the users the current account follows in a paged, pull-to-refresh list, and a tap on a row
 * unfollows that user. initDatas asks for page 1, and the loading listener sets pageNum and flag
 * before each later request. onSucceed uses flag to decide whether a returned page replaces or
 * extends the adapter's list. Both requests share one callback, told apart by the what code, and
 * beanClick carries the tapped item from the click to the unfollow reply.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.FollowAdapter;
import com.alnenor.pilotsassociation.entity.Follow;
import com.alnenor.pilotsassociation.entity.FollowBean;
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

/**
 * 我的关注
 */
public class FollowActivity extends BaseActivity {
    private XRecyclerView xRecycleView;
    private FollowAdapter followAdapter;
    /**
     * 1-based page index sent with every list request; set back to 1 on refresh and raised by one
     * on load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 1 means the pending list reply answers a refresh and replaces the rows; any other value
     * appends. It starts at 0, so the first page requested from initDatas is appended to the empty
     * list set in initViews.
     */
    private int flag;//是否下拉刷新
    /**
     * Last parsed list reply; onLoadMore reads its record count to decide whether to ask for
     * another page.
     */
    private Follow follow;
    /**
     * Item whose unfollow request is pending; the success reply removes this object from the
     * adapter.
     */
    private FollowBean beanClick;

    @Override
    protected void initDatas() {
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The body is an empty JSON object; paging travels in the pageNum and pageSize arguments
        // instead.
        Map<String, String> params = new HashMap<>();
        String json = GsonUtils.toJson(params);
        Request<String> followRequest = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.USERFOCUS);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_USERFOCUS, followRequest, this, false, true);
    }

    @Override
    public void initViews() {
        mTitle.setText("我的关注");
        xRecycleView = mDanceViewHolder.getXRecyclerView(R.id.xRecycleView_follow);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        xRecycleView.setLayoutManager(manager);
        xRecycleView.addItemDecoration(new SpacesItemDecoration(this, 1));
        //下拉刷新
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
                // Only a full last page, 10 records with pageSize 10, triggers another request. A
                // shorter or null record list shows a no-data footer instead; a last reply of 7
                // records, for example, shows the footer.
                if(follow.data.records!=null&&follow.data.records.size()==pageSize){
                    pageNum +=1;
                    requestData();
                }else {
                    // No request is sent on this path, so the load-more indicator is stopped here
                    // rather than in onSucceed.
                    xRecycleView.loadMoreComplete();
                    View view = getLayoutInflater().inflate(R.layout.item_foot,null,false);
                    TextView textView =view.findViewById(R.id.tv_loading);
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    textView.setText(getResources().getString(R.string.noData));
                    followAdapter.addFooterView(view);
                }
            }
        });
        followAdapter = new FollowAdapter(this);
        // Starts from an empty list so later appends and the click lookup have a list to work on.
        followAdapter.fillList(new ArrayList<FollowBean>());
        xRecycleView.setAdapter(followAdapter);
        followAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list; the item is kept so the reply can
                // remove it.
                beanClick = followAdapter.getDataList().get(position);
                requestFocus(beanClick.userId);
            }
        });
    }

    /**
     * 取关
     * @param userId
     */
    private void requestFocus(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String json = GsonUtils.toJson(params);
        Request<String> attentionRequest = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.ATTENTION);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_ATTENTION, attentionRequest, this, false, true);
    }

    public static void lunch(Context context) {
        Intent intent = new Intent(context, FollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // Code 0 marks success for either request; any other code shows the server's msg.
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_USERFOCUS) {
                    Log.e("aaa","我的关注："+response);
                    follow = GsonUtils.fromJson(response, Follow.class);
                    // A refresh reply ends the pull indicator and replaces all rows; otherwise the
                    // load-more indicator ends and the rows are appended.
                    if (flag == 1) {
                        xRecycleView.refreshComplete();
                        followAdapter.fillList(follow.data.records);
                    } else {
                        xRecycleView.loadMoreComplete();
                        followAdapter.appendList(follow.data.records);
                    }
                } else if (what == HttpConfig.REQUEST_ATTENTION) {
                    // Removal goes by the stored item itself, since the tapped position is not
                    // kept.
                    followAdapter.removeItem(beanClick);
                    followAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
                // Only a failed list request touches paging; PageUtils.failed gets the current
                // page, and its return value replaces pageNum.
                if (what == HttpConfig.REQUEST_USERFOCUS) pageNum = PageUtils.failed(xRecycleView, pageNum);
            }
        }catch (Exception e){
            // Any exception while parsing or applying a reply, such as malformed JSON, lands here.
            ToastUtils.showShort("服务器数据异常");
            if (what == HttpConfig.REQUEST_USERFOCUS) pageNum = PageUtils.failed(xRecycleView, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
        if (what == HttpConfig.REQUEST_USERFOCUS) pageNum = PageUtils.failed(xRecycleView, pageNum);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_follow;
    }
}
