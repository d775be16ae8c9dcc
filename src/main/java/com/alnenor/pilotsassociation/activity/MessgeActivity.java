/*
 * Hosts two tabs in a ViewPager, a conversation list and MessageSettingFragment, and draws a count
 * on the tabs' custom views. The message-count endpoint is queried once during initDatas. It is
 * queried again whenever a MessageBean with isClick true arrives on the EventBus, such as the one
 * the notice detail screen posts on stop. Each successful reply's data string goes to the adapter,
 * which rebuilds the custom view of every tab. Registering with the EventBus in initDatas is
 * paired with unregistering in onDestroy.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.MeaaageFragmentAdapter;
import com.alnenor.pilotsassociation.entity.eventbus.MessageBean;
import com.alnenor.pilotsassociation.fragment.MessageSettingFragment;
import com.alnenor.pilotsassociation.weight.BadgeView;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.yolanda.nohttp.rest.Request;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessgeActivity extends BaseActivity {
    private TabLayout tab_layout;
    private ViewPager viewPager;
    /**
     * fragmentList and items run in parallel: index 0 pairs the conversation list with its title
     * and index 1 pairs the settings fragment with its title. The size of fragmentList drives the
     * badge and tab loops.
     */
    private List<Fragment> fragmentList;
    private List<String> items;
    private MeaaageFragmentAdapter fragmentAdapter;
    private List<BadgeView> mBadgeViews;

    @Override
    protected void initDatas() {
        // From here until onDestroy, getMessage receives every MessageBean posted on the default
        // bus.
        EventBus.getDefault().register(this);
        fragmentList=new ArrayList<>();
        items=new ArrayList<>();
        items.add("私信");
        items.add("系统消息");
        // The order here must match the titles added to items above, or the tabs get the wrong
        // labels.
        fragmentList.add(new ConversationListFragment());
        fragmentList.add(MessageSettingFragment.newInstance());
        requstData();
    }

    private void requstData() {
        // The count request sends an empty JSON object as its body.
        Map map=new HashMap();
        String jsonString = GsonUtils.toJson(map);
        Request<String> request= ParameterUtils.getSingleton().forPostRequest(jsonString,HttpConfig.MSGCOUNT);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_MSGCOUNT, request, this,false,true);
    }

    @Override
    public void initViews() {
        tab_layout = mDanceViewHolder.getTabLayout(R.id.tab_layout);
        viewPager = mDanceViewHolder.getViewPager(R.id.viewPager);
        // The adapter is built from fragmentList and items, so initDatas must already have filled
        // both.
        fragmentAdapter = new MeaaageFragmentAdapter(getSupportFragmentManager(), fragmentList, items,this);
        viewPager.setAdapter(fragmentAdapter);
        tab_layout.setupWithViewPager(viewPager);
        initBadgeViews();
        // An empty count gives every tab a custom view before the first reply arrives.
        setUpTabBadge("");

    }

    @Override

    public int getContentViewId() {
        return R.layout.activity_message;
    }

    public static void lunch(Context context) {
        Intent intent=new Intent(context, MessgeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try{
            BaseBean baseBean= GsonUtils.fromJson(result,BaseBean.class);
            if(baseBean.code==0){
                Log.e("aaa","--消息数量-----"+result);
                // This is a substring test over the whole reply text, so the word "data" inside
                // any other value also passes. A reply with no data field then throws a
                // JSONException, which is only printed.
                if(result.contains("data")){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        setUpTabBadge(jsonObject.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                ToastUtils.showShort(baseBean.msg);
            }
        }catch (Exception e){
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
    }
    /**
     * Creates one BadgeView per fragment, only on the first call; the null check keeps an existing
     * list.
     */
    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < fragmentList.size(); i++) {
                BadgeView badgeView = new BadgeView(this);
                badgeView.setBadgeMargin(0, 6, 10, 0);
                badgeView.setTextSize(10);
                mBadgeViews.add(badgeView);
            }
        }
    }


    /**
     * For each tab, the old custom view is first detached from its parent, then a fresh view from
     * getTabItemView(position, num) replaces it. The same num goes to every position, and the
     * adapter decides how each tab uses it.
     */
    private void setUpTabBadge(String num) {
        for (int position = 0; position < fragmentList.size(); position++) {
            TabLayout.Tab tab = tab_layout.getTabAt(position);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent viewParent = customView.getParent();
                if (viewParent != null) {
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    viewGroup.removeView(customView);
                }
            }
            tab.setCustomView(fragmentAdapter.getTabItemView(position,num));

        }
        // 使选中的tab和其customView同时处于被选中的状态
        int currentPosition = tab_layout.getSelectedTabPosition(); // 获取当前选中的位置
        // A newly set custom view is not selected, so it is marked selected here to keep its
        // styling in step with the selected tab.
        tab_layout.getTabAt(currentPosition).getCustomView().setSelected(true);
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(MessageBean bean){
        // Beans with isClick false are ignored.
        if(bean.isClick){
            Log.e("aaa","---Message--"+bean.isClick);
            requstData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
