/*
 * Shows the groups under one address-book category. Tabs come from the category's sub-categories,
 * with an extra "全部" tab added in front, and the list below holds the groups of the selected tab.
 * initDatas calls requestData; its reply fills the tab strip and immediately requests the first
 * tab's groups. That second reply fills the content list. Tapping a tab repeats the second request
 * for that tab's id, and tapping a group opens ChatActivity when the group has a chat id. Both
 * replies come through onSucceed, told apart by request code.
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
import com.alnenor.pilotsassociation.adapter.ConversationContentAdapter;
import com.alnenor.pilotsassociation.adapter.LableAdapter;
import com.alnenor.pilotsassociation.entity.ConversationContent;
import com.alnenor.pilotsassociation.entity.ConversationThree;
import com.alnenor.pilotsassociation.entity.ConversationTwo;
import com.alnenor.pilotsassociation.entity.Module;
import com.hyphenate.chatuidemo.ui.ChatActivity;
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

public class ConversationActivity extends BaseActivity {
    /**
     * 我的通讯录-组织架构：点入
     */
    private String cateId;
    /**
     * The horizontal strip holds the category tabs; the vertical list holds the groups of the
     * selected tab.
     */
    private RecyclerView mRecycleView_title,mRecycleView_content;

    private LableAdapter lableAdapter;
    private ConversationContentAdapter contentAdapter;
    @Override
    public int getContentViewId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initDatas() {
        // The category passed by lunch; it also becomes the id of the "全部" tab.
        cateId = getIntent().getStringExtra("cateId");
        requestData();
    }

    /**
     * Posts {"cateId": cateId} to get the first-level sub-categories; the reply is handled under
     * REQUEST_CONVERSATIONMORE.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CONVERSATIONMORE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CONVERSATIONMORE, request, this, false, true);
    }

    /**
     * The parameter shadows the field; for the "全部" tab it equals the parent category id, so the
     * groups of the whole category are requested.
     */
    private void requestTwoLevelData(String cateId) {
        Map<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        String json = GsonUtils.toJson(map);
        Log.e("aaa","requestTwoLevelData json:"+json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CONVERSATIONONLY);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CONVERSATIONONLY, request, this, false, true);
    }

    @Override
    public void initViews() {
        mRecycleView_title = mDanceViewHolder.getRecycleview(R.id.mRecycleView_title);
        mRecycleView_content = mDanceViewHolder.getRecycleview(R.id.mRecycleView_content);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView_title.setLayoutManager(manager);
        lableAdapter = new LableAdapter(this);
        // Starts empty; real rows are supplied later by fillList in onSucceed.
        lableAdapter.appendList(new ArrayList<>());
        mRecycleView_title.setAdapter(lableAdapter);
        lableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped tab, then reloads the group list for that tab's id.
                lableAdapter.setSelectedPosition(position);
                lableAdapter.notifyDataSetChanged();
                Module module = lableAdapter.getDataList().get(position);
                requestTwoLevelData(module.id);
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRecycleView_content.setLayoutManager(manager1);
        contentAdapter = new ConversationContentAdapter(this);
        contentAdapter.appendList(new ArrayList<>());
        mRecycleView_content.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ConversationContent conversationContent = contentAdapter.getDataList().get(position);
                // Only groups with a chat id open ChatActivity, passed chatType 2 and the id under
                // the "userId" key; a null or empty id shows a toast instead.
                if (!TextUtils.isEmpty(conversationContent.easemobId)) {
                    Intent intent = new Intent(ConversationActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", conversationContent.easemobId);
                    intent.putExtra("title",conversationContent.title);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("该群组尚未创建,请稍后再试");
                }
            }
        });
    }

    /**
     * 启动方法
     */
    public static void lunch(Context context, String cateId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("cateId", cateId);
        context.startActivity(intent);
    }

    @Override
    public void onSucceed(int what, String json) {
        super.onSucceed(what, json);
        try {
            BaseBean bean = GsonUtils.fromJson(json, BaseBean.class);
            if (bean.code == 0) {
                //一级请求
                if (what == HttpConfig.REQUEST_CONVERSATIONMORE) {
                    Log.e("aaa","一级:"+json);
                    ConversationTwo conversationTwo = GsonUtils.fromJson(json, ConversationTwo.class);
                    // Example: for category A with sub-categories B and C, the tabs become [全部(A),
                    // B, C], and the first content request is for A. A null sub-category list
                    // throws here and ends in the generic toast.
                    List<Module> module = conversationTwo.data.faZjCates;
                    //添加一个“全部”
                    Module module1 = new Module();
                    module1.id = cateId;
                    module1.name = "全部";
                    module.add(0,module1);
                    lableAdapter.fillList(module);
                    // After the insert the list holds at least the "全部" tab, so the first tab's
                    // groups are always requested.
                    if (module.size()>0) {
                        requestTwoLevelData(module.get(0).id);
                    }
                }
                //二级请求
                else if (what == HttpConfig.REQUEST_CONVERSATIONONLY) {
                    Log.e("aaa","二级:"+json);
                    ConversationThree conversationThree = GsonUtils.fromJson(json,ConversationThree.class);
                    // Replaces the shown groups with the reply for the most recently answered tab
                    // request.
                    contentAdapter.fillList(conversationThree.data);
                }
            } else {
                Log.e("aaa","code！=0 ："+json);
                ToastUtils.showShort(bean.msg);
            }

        } catch (Exception e) {
            // Any parse or handling error for either level shows the same generic message.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
    }
}
