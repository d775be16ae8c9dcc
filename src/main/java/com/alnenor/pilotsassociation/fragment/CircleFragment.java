/*
 * Shows a list of people the user may know above a pull-to-refresh, paged list of posts. initData
 * asks for the people once, while onResume and pull-to-refresh reset pageNum to 1 and fetch the
 * first post page. Load-more fetches the next page only when the last page came back full. Both
 * answers arrive in onSucceed, told apart by their what code: page 1 replaces the adapter list and
 * later pages append. Post-list failures pass through PageUtils.failed, whose result becomes the
 * new pageNum.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.CircleDetailActivity;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.PersonMoreActivity;
import com.alnenor.pilotsassociation.activity.PublishActivity;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.adapter.CircleAdapter;
import com.alnenor.pilotsassociation.adapter.ConversationPeopleAdapter;
import com.alnenor.pilotsassociation.entity.Circle;
import com.alnenor.pilotsassociation.entity.CircleBean;
import com.alnenor.pilotsassociation.entity.People;
import com.alnenor.pilotsassociation.entity.PeopleBean;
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

/**
 * 文件描述：圈子fragment
 */
public class CircleFragment extends BaseFragment {
    /**
     * Circle tab: a horizontal people header above a paged post list.
     */
    private TextView mTitle;
    private ImageView iv_right;
    private XRecyclerView mRecycleView_publish;
    /**
     * Header holding the people strip; it is attached to the post list only after a non-empty
     * people response.
     */
    private View headView;
    private RecyclerView mRecycleView_person;
    private RelativeLayout rv_more;
    //发表的内容适配器
    private CircleAdapter circleAdapter;
    private ConversationPeopleAdapter personAdapter;
    /**
     * Page of the pending post request; 1 makes the answer replace the list, and higher values
     * make it append.
     */
    private int pageNum = 1;
    /**
     * A page with exactly this many records is taken to mean more pages may follow.
     */
    private int pageSize = 10;
    /**
     * Last parsed post page; onLoadMore reads its record count to decide whether to request
     * another page.
     */
    private Circle circle;

    /**
     * The Bundle is empty; this fragment reads no arguments.
     */
    public static CircleFragment newInstance() {
        Bundle args = new Bundle();
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Only the people strip is fetched here; the post list is fetched in onResume, which runs
        // after initViews has built the adapters.
        requestPersonData();
    }

    /**
     * 可能认识的人
     */
    private void requestPersonData() {
        Map<String, Object> map = new HashMap<>();

        String parmas = GsonUtils.toJson(map);
        // Empty JSON body.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(parmas, HttpConfig.MYBEKNOWLIST);
        // Sent with cache true under REQUEST_MYBEKNOWLIST, the code onSucceed uses to route this
        // answer to the people strip.
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_MYBEKNOWLIST, request, this, false, true);

    }

    /**
     * 圈子列表
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();

        String parmas = GsonUtils.toJson(map);
        // Unlike the people request, pageNum and pageSize go into the request builder; the body
        // stays an empty JSON object.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, parmas, HttpConfig.CIRCLELIST);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_CIRCLELIST, request, this, false, true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so coming back to the tab reloads page 1 and onSucceed replaces
        // the list rather than appending.
        pageNum = 1;
        requestData();
    }

    @Override
    public void initViews() {
        mTitle = danceViewHolder.getTextView(R.id.tv_title);
        mTitle.setText(getString(R.string.circle));
        iv_right = danceViewHolder.getImageView(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        mRecycleView_publish = danceViewHolder.getXRecyclerView(R.id.mRecycleView_publish);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView_publish.setLayoutManager(layoutManager);
        mRecycleView_publish.setPullRefreshEnabled(true);
        mRecycleView_publish.setRefreshProgressStyle(22);
        mRecycleView_publish.setLoadingMoreEnabled(true);
        mRecycleView_publish.setLoadingMoreProgressStyle(7);
        mRecycleView_publish.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Requests another page only when the last answer held exactly pageSize records.
                // For example, 10 records moves pageNum from 2 to 3, while 7 records, no answer
                // yet, or a null records list shows the end footer instead.
                if (circle != null && circle.data.records != null && circle.data.records.size() == pageSize) {
                    pageNum++;
                    requestData();
                } else {
                    // Stops the load-more spinner, then builds a footer with its progress bar
                    // hidden and the noData text, and adds it to circleAdapter.
                    mRecycleView_publish.loadMoreComplete();
                    View view = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
                    View progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    tv_loading.setText(getResources().getString(R.string.noData));
                    circleAdapter.addFooterView(view);
                }
            }
        });
        circleAdapter = new CircleAdapter(getContext(), "");

        // Inflated now but attached to the list only in onSucceed, once people have arrived.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_circle_head, null, false);
        rv_more = (RelativeLayout) headView.findViewById(R.id.rv_more);
        mRecycleView_person = (RecyclerView) headView.findViewById(R.id.mRecycleView_person);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView_person.setLayoutManager(layoutManager2);

        personAdapter = new ConversationPeopleAdapter(getContext());
        // Starts empty; the people response later replaces the list through fillList.
        personAdapter.fillList(new ArrayList<People>());
        mRecycleView_person.setAdapter(personAdapter);

        // Starts empty; the first post page replaces it through fillList because pageNum is 1.
        circleAdapter.fillList(new ArrayList<CircleBean>());
        mRecycleView_publish.setAdapter(circleAdapter);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表动态
                PublishActivity.lunch(getContext());
            }
        });
        circleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into getDataList, while
                // ConversationFragment subtracts one for the header it adds to its adapter.
                CircleBean bean = circleAdapter.getDataList().get(position);
                //圈子详情
                CircleDetailActivity.lunch(getContext(), bean.id);
            }
        });
        personAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                People people = personAdapter.getDataList().get(position);
                //详情
                UserInfoActivity.lunch(getContext(), people.userId, 2);
            }
        });
        rv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonMoreActivity.lunch(getContext());
            }
        });
    }

    @Override
    public void onSucceed(int what, String msg) {
        super.onSucceed(what, msg);
        try {
            // Every body is first read as a BaseBean to check code: 0 is success, 403 opens the
            // login screen, and any other value shows msg.
            BaseBean baseBean = GsonUtils.fromJson(msg, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_MYBEKNOWLIST) {
                    Log.e("aaa", "可能认识的人onSucceed:" + msg);
                    // The body is parsed as PeopleBean only if the raw text contains "data"
                    // somewhere; otherwise the strip and header stay as they were.
                    if (msg.contains("data")) {
                        PeopleBean bean = GsonUtils.fromJson(msg, PeopleBean.class);
                        personAdapter.fillList(bean.data);
                        // A null or empty list hides the header and removes it from the post list;
                        // otherwise the header is shown and added.
                        if (bean.data == null || bean.data.size() == 0) {
                            headView.setVisibility(View.GONE);
                            mRecycleView_publish.removeHeaderView(headView);
                        } else {
                            headView.setVisibility(View.VISIBLE);
                            mRecycleView_publish.addHeaderView(headView);
                        }
                    }
                } else if (what == HttpConfig.REQUEST_CIRCLELIST) {
                    Log.e("aaa", "圈子列表onSucceed:" + msg);
                    // Stored so that the next onLoadMore can compare this page's record count with
                    // pageSize.
                    circle = GsonUtils.fromJson(msg, Circle.class);
                    // Page 1 ends the pull-refresh spinner and replaces the list; later pages end
                    // the load-more spinner and append.
                    if (pageNum == 1) {
                        mRecycleView_publish.refreshComplete();
                        circleAdapter.fillList(circle.data.records);
                    } else {
                        mRecycleView_publish.loadMoreComplete();
                        circleAdapter.appendList(circle.data.records);
                    }
                }

            } else if (baseBean.code == 403) {
                // Opens the login screen; pageNum is left as it is.
                LoginActivity.lunch(getActivity());
            } else {
                ToastUtils.showShort(baseBean.msg);
                // Only a post-list error passes the list and current page to PageUtils.failed and
                // keeps the page it returns.
                if (what == HttpConfig.REQUEST_CIRCLELIST) pageNum = PageUtils.failed(mRecycleView_publish, pageNum);
            }
        } catch (Exception e) {
            // Reached on parse failures, for example a null body or a missing data field raising
            // NullPointerException; only the post list adjusts pageNum.
            Log.e("aaa", "--circleFragment----" + e.getMessage());
            if (what == HttpConfig.REQUEST_CIRCLELIST) pageNum = PageUtils.failed(mRecycleView_publish, pageNum);
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        // After the base handling, errorMsg is also shown as it is, and a post-list failure hands
        // pageNum to PageUtils.failed.
        ToastUtils.showShort(errorMsg);
        if (what == HttpConfig.REQUEST_CIRCLELIST) pageNum = PageUtils.failed(mRecycleView_publish, pageNum);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_circle;
    }
}
