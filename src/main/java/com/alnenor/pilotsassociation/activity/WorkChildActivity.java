/*
 * Shows one level of a category tree as a list and lets the user move down it. The starting intent
 * carries a category id and a title. The id is posted to the category-list endpoint, and the reply
 * arrives in onSucceed. There, child categories and the discussions under that category are merged
 * into one list of category entries for the adapter. Tapping an entry with no parent id opens the
 * discussion detail screen, while an entry with a parent id is requested again, so deeper levels
 * load into this same screen instead of a new activity.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.WorkTwoAdapter;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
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

public class WorkChildActivity extends BaseActivity {
    private String cateId;
    private String name;
    private RecyclerView mRecycleView_Two;
    private WorkTwoAdapter adapter;
    /**
     * Holds the last tapped entry; it is written and read only inside the click handler.
     */
    private CateBean clickBean;

    @Override
    protected void initDatas() {
        // Both extras are written by lunch; if the screen is started without them, getStringExtra
        // returns null for the title and for the requested id.
        cateId = getIntent().getStringExtra("cateId");
        name = getIntent().getStringExtra("name");
        requestDisscuessList(cateId);
    }

    @Override
    public void initViews() {
        mTitle.setText(name);
        mRecycleView_Two = mDanceViewHolder.getRecycleview(R.id.mRecycleView_Two);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView_Two.setLayoutManager(linearLayoutManager);
        mRecycleView_Two.addItemDecoration(new SpacesItemDecoration(this, 1));
        adapter = new WorkTwoAdapter(this);
        adapter.appendList(new ArrayList<CateBean>());
        mRecycleView_Two.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickBean = adapter.getDataList().get(position);

                // A null parent id marks an entry that opens as a detail page; any other value is
                // treated as a category whose children are fetched and shown here.
                if (clickBean.parentId == null) {
                    WorkChildDetailActivity.lunch(WorkChildActivity.this, clickBean.id);
                } else {
                    requestDisscuessList(clickBean.id);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_work_child;
    }

    /**
     * The extra keys here must match the ones read in initDatas.
     */
    public static void lunch(Context context, String cateId, String name) {
        Intent mIntent = new Intent(context, WorkChildActivity.class);
        mIntent.putExtra("cateId", cateId);
        mIntent.putExtra("name", name);
        context.startActivity(mIntent);
    }

    private void requestDisscuessList(String cateId) {
        Map<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        String jsonNoSpace = GsonUtils.toJson(map);
        // The map becomes a JSON body such as {"cateId":"12"}, which is posted to the list
        // endpoint; the reply comes back to this activity's onSucceed or onFailed under the
        // REQUEST_CIRCLECATELIST code.
        final Request<String> stringRequest = ParameterUtils.getSingleton().forPostRequest(jsonNoSpace, HttpConfig.CIRCLECATELIST);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLECATELIST, stringRequest, this, false, true);
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            Log.e("aaa", "列表：" + result);
            // The reply is parsed twice: first as the common envelope to check for code 0, then as
            // the full list type.
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_CIRCLECATELIST) {
                    CateList cateList = GsonUtils.fromJson(result, CateList.class);
                    // Discussions are appended after the child categories in the same list; if
                    // faZjCates is missing, the add throws and the catch shows the generic error
                    // toast.
                    List<CateBean> cateBeans = cateList.data.faZjCates;
                    List<DisscuessBean> disscuessBeans = cateList.data.fazjdiscuss;
                    if (disscuessBeans != null && disscuessBeans.size() > 0) {
                        for (DisscuessBean disscuessBean : disscuessBeans) {
                            CateBean cateBean = new CateBean();
                            cateBean.id = disscuessBean.id;
                            cateBean.name = disscuessBean.title;

                            // Only the first image of a comma-separated value is kept, so
                            // "a.jpg,b.jpg" gives "a.jpg"; an empty or null value becomes null.
                            String imag = disscuessBean.jjImages;
                            if (!TextUtils.isEmpty(imag)) {
                                if (imag.contains(",")) {
                                    String[] imags = imag.split(",");
                                    imag = imags[0];
                                }
                            } else {
                                imag = null;
                            }
                            cateBean.image = imag;
                            cateBeans.add(cateBean);
                        }
                    }
                    // Runs even when there are no discussions, so a category with only child
                    // entries is still shown.
                    adapter.fillList(cateBeans);
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }


}
