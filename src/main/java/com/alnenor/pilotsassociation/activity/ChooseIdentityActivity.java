/*
 * Lets a new user choose one of five identities from a drop-down list, then opens the registration
 * screen for that identity with the user's phone number. The phone and flag_type come in through
 * the Intent, and flag_type is also saved to shared preferences. Tapping rv_choose shows or hides
 * the list, and picking an item records its index in selected. Tapping next sends the user to the
 * screen that index maps to. The screen does not close itself when moving on; it closes when a
 * CloseActivity event arrives over EventBus with colse set.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.ChooseIdentityAdapter;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择职业
 */
public class ChooseIdentityActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ChooseIdentityAdapter adapter;
    private TextView tv_Practitioners;
    private TextView tv_next;
    private List<String> list;
    //第一次点击下拉箭头，置为1，spinner显示。第二次点击执行相反操作
    private int sign = 0;
    private String phone;
    private int selected = 1000;//下拉框选择了哪个position
    private RelativeLayout rv_choose;
    /**
     * Value from the caller; it is stored in SPUtils so later screens can read it without
     * receiving it through an Intent.
     */
    private int flag_type;

    /**
     * Passes the phone number and flag_type as extras; initDatas falls back to 0 when flag_type is
     * absent.
     */
    public static void lunch(Context context, String phone, int flag_type) {
        Intent intent = new Intent(context, ChooseIdentityActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("flag_type", flag_type);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_identity;
    }

    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra("phone");
        flag_type = getIntent().getIntExtra("flag_type", 0);
        SPUtils.getInstance().put("flag_type", flag_type);
        // Registration is paired with the unregister in onDestroy; without that call EventBus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity message) {
        // Only an event with colse true closes the screen, so one event can close this and other
        // subscribed registration screens together.
        if (message.colse) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        tv_next = mDanceViewHolder.getTextView(R.id.tv_next);
        tv_Practitioners = mDanceViewHolder.getTextView(R.id.tv_Practitioners);
        // The default label is list item 0, which matches routing: no choice (1000) and index 0
        // both open IndustryFollowersActivity.
        tv_Practitioners.setText(getString(R.string.Practitioners4));
        rv_choose = mDanceViewHolder.getRelativeLayout(R.id.rv_choose);
        mRecyclerView = mDanceViewHolder.getRecycleview(R.id.mRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseIdentityAdapter(this);
        list = new ArrayList<>();
        // The order of these adds fixes the index each branch in tv_next's handler checks, so
        // reordering them changes where each choice leads.
        list.add(getString(R.string.Practitioners4));
        list.add(getString(R.string.Practitioners));
        list.add(getString(R.string.Practitioners2));
        list.add(getString(R.string.Practitioners3));
        list.add(getString(R.string.org));
        adapter.fillList(list);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the index, not the text, because tv_next routes by index.
                selected = position;
                tv_Practitioners.setText(list.get(position));
                // Resetting sign keeps it matched to the now hidden list, so the next tap on
                // rv_choose opens it rather than taking two taps.
                sign = 0;
                mRecyclerView.setVisibility(View.GONE);
            }
        });

        rv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("aaa", "sign=" + sign);
                if (sign == 0) {//点击第一下，为了调起下拉框
                    sign = 1;//再次被点击，状态就会反转，变为0.这样，可以每次点击按钮的时候不停切换
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    sign = 0;
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: picking the third item stores 2 and opens PilotRegisterActivity, while
                // tapping next without picking anything leaves 1000 and takes the same path as
                // index 0.
                if (selected == 1000 || selected == 0) {
                    IndustryFollowersActivity.lunch(ChooseIdentityActivity.this, phone);
                } else if (selected == 1) {
                    ChooseIdentityTwoActivity.lunch(ChooseIdentityActivity.this, phone);
                } else if (selected == 2) {
                    PilotRegisterActivity.lunch(ChooseIdentityActivity.this, phone);
                } else if (selected == 3) {
                    PilotCadetsRegisterActivity.lunch(ChooseIdentityActivity.this, phone);
                } else if (selected == 4) {
                    // Passes 5 as ControllerActivity's type; the second-level screen passes 0 to
                    // 4, so 5 does not overlap its values.
                    ControllerActivity.lunch(ChooseIdentityActivity.this, 5, phone);
                }
            }
        });
    }
}
