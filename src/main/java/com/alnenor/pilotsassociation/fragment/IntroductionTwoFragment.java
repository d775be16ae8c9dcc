/*
 * Lists the circles of one discussion page by page from the DISCUSSLISTCIRCLE endpoint, keyed by
 * the discussion id passed in the fragment arguments. newInstance stores the ids, initData reads
 * them back and makes the first request, and initViews connects pull-to-refresh and load-more to
 * requestData. Each reply returns to this fragment's onSucceed or onFailed, which stop the
 * spinners and then fill or extend the adapter. The flag field tells the reply what the request
 * was: 1 replaces the list and 0 appends to it. pageNum is shared by paging, refresh and both
 * failure handlers, which set it to the value PageUtils.failed returns.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.CircleDetailActivity;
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

public class IntroductionTwoFragment extends BaseFragment {
    private XRecyclerView xRecyclerView;
    private CircleAdapter circleAdapter;
    /**
     * One-based page number for the next request. Load-more raises it, refresh and initData set it
     * to 1, and failed replies overwrite it.
     */
    private int pageNum=1;
    /**
     * Page size asked of the server, and also the exact record count a reply needs before
     * load-more asks for another page.
     */
    private int pageSize=10;
    private String type;
    /**
     * Stores the three values under the keys initData reads, so the keys must match in both
     * places.
     */
    public static IntroductionTwoFragment newInstance(String type,String disscuessId,String disscuessUserId) {
        Bundle bundle = new Bundle();
        IntroductionTwoFragment fragment = new IntroductionTwoFragment();
        bundle.putString("type", type);
        bundle.putString("disscuessId", disscuessId);
        bundle.putString("disscuessUserId", disscuessUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_introduction2;
    }

    @Override
    public void initViews() {
        xRecyclerView = danceViewHolder.getXRecyclerView(R.id.xRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Makes onSucceed replace the list rather than append, since the request starts
                // again from page 1.
                flag=1;
                pageNum=1;
                requestData();

            }

            @Override
            public void onLoadMore() {
                // The reply to the request made below is appended after the existing rows.
                flag=0;
                // A full page (exactly pageSize records) means more may follow. A shorter or
                // missing page stops paging and shows the no-data footer instead. For example, 10
                // records on page 2 requests page 3, while 7 records stops. circle holds the last
                // successful reply, and is null until the first one.
                if (circle != null && circle.data.records!=null&&circle.data.records.size()==pageSize){
                    pageNum++;
                    requestData();
                }else {
                    // Stops the load-more spinner, then shows a footer with its progress bar
                    // hidden and the no-data text.
                    xRecyclerView.loadMoreComplete();
                    View foot = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv_loading = foot.findViewById(R.id.tv_loading);
                    foot.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    tv_loading.setText(getResources().getString(R.string.noData));
                    circleAdapter.addFooterView(foot);
                }
            }
        });
        // The adapter is given disscuessUserId as it is when this line runs.
        circleAdapter = new CircleAdapter(getContext(), disscuessUserId);
        // Starts the adapter on an empty list so the view has data before the first reply.
        circleAdapter.fillList(new ArrayList<CircleBean>());
        xRecyclerView.setAdapter(circleAdapter);
        circleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                   // position indexes the adapter's data list directly, and that bean's id opens
                   // the circle detail screen.
                   CircleBean bean =  circleAdapter.getDataList().get(position);
                    CircleDetailActivity.lunch(getContext(),bean.id);
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            type = arguments.getString("type");
            disscuessId = arguments.getString("disscuessId");
            disscuessUserId = arguments.getString("disscuessUserId");
            // The first load runs with flag still at its default 0, so page 1 is appended to the
            // empty list rather than replacing it. A view created again has a new empty list, so
            // it too starts from page 1.
            pageNum = 1;
            requestData();
            Log.e("aaa", "mType:"+type);
        }
    }
    public void requestData(){
        // The JSON body holds only discussId; page number and size go to forPostRequest as
        // separate arguments.
        Map<String,Object> map = new HashMap();
        map.put("discussId",disscuessId);
        String s = GsonUtils.toJson(map);
        Request<String> post = ParameterUtils.getSingleton().forPostRequest(pageNum,pageSize,s,HttpConfig.DISCUSSLISTCIRCLE);
        // The reply returns to this fragment tagged REQUEST_DISCUSSLISTCIRCLE; onSucceed and
        // onFailed handle it without checking the tag.
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_DISCUSSLISTCIRCLE, post, this, false, true);
    }

    private Circle circle;
    private String disscuessId,disscuessUserId;
    /**
     * Starts at 0, meaning append, until the first pull-to-refresh sets it to 1.
     */
    private int flag ;
    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa","onSucceed:"+response);
        // Parsed as BaseBean first to read code and msg; the full Circle parse happens only when
        // code is 0.
        BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
        // Any code other than 0 shows the server message, leaves circle and the list as they
        // were and stops the spinner.
        if (baseBean.code == 0) {
            circle = GsonUtils.fromJson(response,Circle.class);
            if(flag== 1){
                xRecyclerView.refreshComplete();
                circleAdapter.fillList(circle.data.records);
            }else {
                xRecyclerView.loadMoreComplete();
                circleAdapter.appendList(circle.data.records);
            }
        }else {
            ToastUtils.showShort(baseBean.msg);
            // PageUtils.failed gets the current page, and its return value becomes the page for
            // the next request.
            pageNum = PageUtils.failed(xRecyclerView, pageNum);
        }
    }



    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
        // A transport failure shows its message and then gets the same page handling as a server
        // error.
        pageNum = PageUtils.failed(xRecyclerView, pageNum);
    }
}
