/*
 * Second step of identity selection: the user chooses one of five operation types, and that choice
 * is passed on as a number to ControllerActivity along with the phone number. The screen reuses
 * the identity-choice layout and changes its title and default label. A tap on rv_choose shows or
 * hides the list by flipping sign, and picking an item records its index and hides the list again.
 * The activity subscribes to CloseActivity events on EventBus and finishes when colse is true,
 * which is how the flow closes it after it opens the next screen.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择业务人员
 */
public class ChooseIdentityTwoActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ChooseIdentityAdapter adapter;
    private TextView tv_Practitioners;
    private TextView tv;
    private TextView tv_next;
    private List<String> list;
    //第一次点击下拉箭头，置为1，spinner显示。第二次点击执行相反操作
    private int sign=0;
    private String phone;
    private int selected = 1000;//下拉框选择了哪个position
    private RelativeLayout rv_choose;

    public static void lunch(Context context, String phone) {
        Intent intent = new Intent(context, ChooseIdentityTwoActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // Same layout as the first identity screen; initViews changes the texts of tv and
        // tv_Practitioners to fit this step.
        return R.layout.activity_choose_identity;
    }


    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra("phone");
        // Registered here and unregistered in onDestroy, so close events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity message){
        // colse must be true; an event with false is ignored and the screen stays open.
        if (message.colse){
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
        tv = mDanceViewHolder.getTextView(R.id.tv);
        tv_next = mDanceViewHolder.getTextView(R.id.tv_next);
        tv_Practitioners = mDanceViewHolder.getTextView(R.id.tv_Practitioners);
        // The default label is operationType1, item 0, which matches tv_next sending 0 when
        // nothing was picked.
        tv_Practitioners.setText(getString(R.string.operationType1));
        tv.setText(getString(R.string.welcome6));
        rv_choose = mDanceViewHolder.getRelativeLayout(R.id.rv_choose);
        mRecyclerView = mDanceViewHolder.getRecycleview(R.id.mRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseIdentityAdapter(this);
        list = new ArrayList<>();
        // These positions, 0 to 4, are passed directly as ControllerActivity's type, so the order
        // of these adds sets the meaning of each number.
        list.add(getString(R.string.operationType1));
        list.add(getString(R.string.operationType2));
        list.add(getString(R.string.operationType3));
        list.add(getString(R.string.operationType4));
        list.add(getString(R.string.operationType5));
        adapter.fillList(list);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps the index rather than the text, since the index itself is what
                // ControllerActivity receives.
                selected=position;
                tv_Practitioners.setText(list.get(position));
                // Resets the toggle to match the hidden list so the next tap on rv_choose opens it
                // straight away.
                sign = 0;
                mRecyclerView.setVisibility(View.GONE);
            }
        });

        rv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("aaa","sign="+sign);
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
                // Example: picking operationType4 stores 3 and launches ControllerActivity with 3,
                // and with no pick the sentinel 1000 is never forwarded.
                if (selected!=1000){
                    ControllerActivity.lunch(ChooseIdentityTwoActivity.this,selected,phone);
                }else {
                    // The no-pick case sends 0, the same as choosing the shown default item.
                    ControllerActivity.lunch(ChooseIdentityTwoActivity.this,0,phone);
                }
            }
        });
    }
}
