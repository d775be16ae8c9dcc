/*
 * Shows the child categories of a category passed in by the caller, and opens the third level for
 * whichever child is tapped. On start it reads the parent CateBean from the Intent and posts its
 * id as JSON to the category-list endpoint. The activity is its own HTTP callback: onSucceed
 * replaces the adapter's list with the returned children, and onFailed shows the error text.
 * Tapping a row hands both the parent and the tapped child to CateThreeActivity, then closes this
 * screen.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CateOneAdater;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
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
 * 分类消息第2级
 */
public class CateTwoActivity extends BaseActivity {

    private RecyclerView mRecycleView_one;
    private CateOneAdater twoAdater;
    /**
     * Parent category taken from the Intent; its id is sent in the request and the bean itself is
     * passed on to the third level.
     */
    private CateBean cateBeanOne;

    /**
     * Entry point for this screen; the bean must be Serializable because initDatas reads it back
     * with getSerializableExtra under the same "cateBeanOne" key.
     */
    public static void lunch(Context context, CateBean cateBean) {
        Intent intent = new Intent(context, CateTwoActivity.class);
        intent.putExtra("cateBeanOne", cateBean);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // Reuses the first-level layout, so that layout must contain the view with id
        // mRecycleView_one that initViews looks up.
        return R.layout.activity_cate_one;
    }

    @Override
    protected void initDatas() {
        // No default exists for this extra: if the screen is started without it, cateBeanOne is
        // null and requestData throws when it reads id.
        cateBeanOne = (CateBean) getIntent().getSerializableExtra("cateBeanOne");
        requestData();
    }

    /**
     * 申请下级资源分类
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        // The body is a one-key JSON object, for example {"cateId": 12} when the parent's id is
        // 12.
        map.put("cateId", cateBeanOne.id);
        String jsonString = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(jsonString, HttpConfig.CIRCLECATELIST);
        // REQUEST_CIRCLECATELIST is the what code handed back to onSucceed and onFailed, and this
        // activity is the listener that receives them.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLECATELIST, request, this, false, true);
    }

    @Override
    public void initViews() {
        mRecycleView_one = mDanceViewHolder.getRecycleview(R.id.mRecycleView_one);
        //垂直布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView_one.setLayoutManager(layoutManager);
        //间隔
        mRecycleView_one.addItemDecoration(new SpacesItemDecoration(this, 1));
        //adapter
        twoAdater = new CateOneAdater(this);
        // Starts with an empty list so the adapter has data to bind before the response arrives;
        // onSucceed later refills it through fillList.
        twoAdater.fillList(new ArrayList<CateBean>());
        mRecycleView_one.setAdapter(twoAdater);
        //点击
        twoAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, which is the list from the
                // latest successful response.
                CateBean cateBean = twoAdater.getDataList().get(position);
                CateThreeActivity.lunch(CateTwoActivity.this, cateBeanOne, cateBean);
                // Finishing here means pressing back on the third level skips this screen.
                finish();
            }
        });
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            // Parses the response twice, first only for code and msg, then as a CateList if code
            // is 0. The what value is not checked.
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            if (bean.code == 0) {
                Log.e("aaa", "分类列表2：" + response);
                CateList cateList = GsonUtils.fromJson(response, CateList.class);
                // If data or faZjCates is missing, the exception is caught below and the error
                // toast is shown instead.
                twoAdater.fillList(cateList.data.faZjCates);
            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            // Any parse failure or null field in the response ends here, and the list keeps
            // whatever it showed before.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String exception) {
        super.onFailed(what, responseCode, exception);
        // Shows the exception text passed in by the HTTP layer; the list stays as it was.
        ToastUtils.showShort(exception);
    }
}
