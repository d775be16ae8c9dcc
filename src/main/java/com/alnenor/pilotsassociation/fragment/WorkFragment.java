/*
 * Builds a two-level work screen for the type passed in as an argument. The module list for that
 * type fills a four-column title grid in the header. A module that has a description opens a web
 * page; any other module loads its categories. The categories are grouped into top-level entries,
 * each showing at most three children or discussion items in the lower list. onSucceed tells the
 * two replies apart by the request code, and the first module is acted on automatically, so
 * loading or refreshing always chains into the category request.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.SearchActivity;
import com.alnenor.pilotsassociation.activity.WebActivity;
import com.alnenor.pilotsassociation.adapter.ConversationTitleAdapter;
import com.alnenor.pilotsassociation.adapter.WorkAdapter;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.entity.CateList;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.alnenor.pilotsassociation.entity.Module;
import com.alnenor.pilotsassociation.entity.ModuleBean;
import com.alnenor.pilotsassociation.entity.WorkBean;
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
import java.util.List;
import java.util.Map;

public class WorkFragment extends BaseFragment {

    private TextView mTitle;
    /**
     * The type read from the arguments; it is sent with the module request and also passed to the
     * adapter and to the search screen.
     */
    private String mType;
    private EditText et_content;
    private RecyclerView mRecycleView_work1;
    private XRecyclerView mRecycleView_work2;


    private ConversationTitleAdapter titleAdapter;
    private WorkAdapter workAdapter;

    /**
     * Reused for every category reply: it is cleared and rebuilt before being handed to the
     * adapter.
     */
    private List<WorkBean> workBeans;


    public static WorkFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        WorkFragment fragment = new WorkFragment();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The list must exist before any reply arrives, because the category branch of onSucceed
        // clears and fills it.
        workBeans = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments, no module request is made and the screen stays empty.
        if (bundle != null) {
            mType = bundle.getString("type");
            requestData(mType);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取栏目列表
     */
    private void requestData(String type) {
        Map map = new HashMap();
        map.put("type", type);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.MODULELIST);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_MODULELIST, request, this, false, true);
    }


    /**
     * 获取栏目内容列表
     */
    private void requestCateList(String moduleId) {
        // Fetches the categories and discussions of one module; the reply is handled by the
        // REQUEST_CATELIST branch of onSucceed.
        Map map = new HashMap();
        map.put("moduleId", moduleId);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CATELIST);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_CATELIST, request, this, false, true);
    }



    @Override
    public void initViews() {
        mTitle = danceViewHolder.getTextView(R.id.tv_title);
        mTitle.setText(getString(R.string.work));
        mRecycleView_work2 = danceViewHolder.getXRecyclerView(R.id.mRecycleView_work2);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView_work2.setLayoutManager(manager);
        // The header, holding the search box and the module grid, scrolls as the first row of the
        // lower list.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_work_head, null, false);
        initHeadView(view);
        mRecycleView_work2.addHeaderView(view);
        mRecycleView_work2.setPullRefreshEnabled(true);//设置下拉刷新
        mRecycleView_work2.setRefreshProgressStyle(22);
        // Paging is off; a pull-down re-requests the module list, which in turn leads to a new
        // category request for the first module.
        mRecycleView_work2.setLoadingMoreEnabled(false);//设置上拉加载
        mRecycleView_work2.setLoadingMoreProgressStyle(7);
        mRecycleView_work2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(mType);
            }

            @Override
            public void onLoadMore() {
            }
        });
        workAdapter = new WorkAdapter(getContext(),mType);
        workAdapter.fillList(new ArrayList<WorkBean>());
        mRecycleView_work2.setAdapter(workAdapter);


    }

    private void initHeadView(View view) {
        et_content = view.findViewById(R.id.et_content);
        // With input type TYPE_NULL the field raises no keyboard and acts as a button that opens
        // the search screen.
        et_content.setInputType(InputType.TYPE_NULL);
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.lunch(getContext(), 1,mType);
            }
        });
        mRecycleView_work1 = view.findViewById(R.id.mRecycleView_work1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecycleView_work1.setLayoutManager(gridLayoutManager);
        titleAdapter = new ConversationTitleAdapter(getContext());
        titleAdapter.fillList(new ArrayList<Module>());
        mRecycleView_work1.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Module module = titleAdapter.getDataList().get(position);
                // A module with a description opens WebActivity with the description and name, and
                // leaves the selected tile unchanged. Otherwise the tapped tile is marked and its
                // categories are loaded.
                if (!TextUtils.isEmpty(module.description)) {
                    WebActivity.lunch(getContext(), module.description, module.name);
                } else {

                    titleAdapter.setSelectedPosition(position);
                    titleAdapter.notifyDataSetChanged();
                    requestCateList(module.id);
                }

            }
        });
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        Log.e("aaa", "成功response：" + response);
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            if (baseBean.code == 0) {
                // Both requests share this callback, so the request code chooses how the reply is
                // parsed.
                if (what == HttpConfig.REQUEST_MODULELIST) {
                    ModuleBean moduleBean = GsonUtils.fromJson(response, ModuleBean.class);
                    titleAdapter.fillList(moduleBean.data);
                    // The first module is handled the same way as a tap. If the list is empty,
                    // nothing is requested and the lower list keeps its previous content. When no
                    // category request follows, the refresh spinner is stopped here.
                    if (moduleBean.data.size() > 0) {
                        if (!TextUtils.isEmpty(moduleBean.data.get(0).description)) {
                            mRecycleView_work2.refreshComplete();
                            WebActivity.lunch(getContext(), moduleBean.data.get(0).description, moduleBean.data.get(0).name);
                        } else {
                            titleAdapter.setSelectedPosition(0);
                            titleAdapter.notifyDataSetChanged();
                            requestCateList(moduleBean.data.get(0).id);
                        }

                    } else {
                        mRecycleView_work2.refreshComplete();
                    }


                } else if (what == HttpConfig.REQUEST_CATELIST) {
                    // Stopping the spinner comes first, so it is already ended if the parsing
                    // below throws.
                    mRecycleView_work2.refreshComplete();
                    CateList cateList = GsonUtils.fromJson(response, CateList.class);
                    workBeans.clear();
                    for (CateBean cateBean:cateList.data.faZjCates){
                        // An empty parentId or "0" marks a top-level category, and each one
                        // becomes a group with an empty child list.
                        if (TextUtils.isEmpty(cateBean.parentId)||cateBean.parentId.equals("0")){
                            WorkBean workBean = new WorkBean();
                            workBean.createBy = cateBean.createBy;
                            workBean.searchValue = cateBean.searchValue;
                            workBean.createTime = cateBean.createTime;
                            workBean.updateBy = cateBean.updateBy;
                            workBean.updateTime = cateBean.updateTime;
                            workBean.remark = cateBean.remark;
                            workBean.id = cateBean.id;
                            workBean.parentId = cateBean.parentId;
                            workBean.image = cateBean.image;
                            workBean.name = cateBean.name;
                            workBean.level = cateBean.level;
                            workBean.delFlag = cateBean.delFlag;
                            workBean.listTwo = new ArrayList<>();
                            workBeans.add(workBean);
                        }


                    }
                    // Each category is matched against every group by parentId, so only direct
                    // children of top-level groups are shown. A deeper category whose parent is
                    // itself a child is skipped.
                    for (CateBean cateBean:cateList.data.faZjCates){
                        for (WorkBean workBean : workBeans){
                            if (cateBean.parentId != null && cateBean.parentId.equals(workBean.id)){
                                // At most three children are kept per group, in reply order; any
                                // further children are dropped.
                                if ( workBean.listTwo.size()<3){
                                    workBean.listTwo.add(cateBean);
                                }

                            }
                        }
                    }
                    for (WorkBean workBean : workBeans){
                        Log.e("aaa","--id--"+workBean.id+"-----parentId------"+workBean.parentId);
                        // Discussions fill only the slots left after the children. For example, a
                        // group with 2 children and 4 matching discussions ends up with 2 children
                        // and 1 discussion.
                        if (cateList.data.fazjdiscuss!=null){
                            for (DisscuessBean disscuessBean : cateList.data.fazjdiscuss){
                                // A discussion joins a group when its findCatId equals the group
                                // id; entries with an empty id on either side are skipped.
                                if ( !TextUtils.isEmpty(disscuessBean.findCatId)&&!TextUtils.isEmpty(workBean.id)){
                                    Log.e("aaa","--讨论组id--"+disscuessBean.findCatId+"-----parentId------"+workBean.parentId);
                                    if (disscuessBean.findCatId.equals(workBean.id)){

                                      if ( workBean.listTwo.size()<3) {
                                          CateBean bean = new CateBean();
                                          bean.id = disscuessBean.id;
                                          String[] images ;
                                          String jjImages = disscuessBean.jjImages;
                                          // Only the first picture of a comma-separated list is
                                          // kept: "a.jpg,b.jpg" becomes "a.jpg", a value without a
                                          // comma is kept whole, and an empty value becomes null.
                                          if (!TextUtils.isEmpty(jjImages)){
                                              if (jjImages.contains(",")){
                                                  images = jjImages.split(",");
                                                  jjImages = images[0];
                                              }
                                          }else {
                                              jjImages = null;
                                          }

                                          bean.image = jjImages;
                                          bean.name = disscuessBean.title;
                                          workBean.listTwo.add(bean);
                                      }

                                    }

                                }
                            }
                        }
                    }

                    workAdapter.fillList(workBeans);
                }
            } else if (baseBean.code == 403) {
                LoginActivity.lunch(getActivity());
                mRecycleView_work2.refreshComplete();
            } else {
                ToastUtils.showShort(baseBean.msg);
                mRecycleView_work2.refreshComplete();
            }
        } catch (Exception e) {
            Log.e("aaa", "--工作/生活--" + e.getMessage());
        }


    }

    @Override
    public void onFailed(int what, int responseCode, String response) {
        super.onFailed(what, responseCode, response);
        ToastUtils.showShort(response);
        // On a transport failure the response text is shown and the refresh spinner is stopped,
        // whichever request failed.
        mRecycleView_work2.refreshComplete();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_work;
    }


}
