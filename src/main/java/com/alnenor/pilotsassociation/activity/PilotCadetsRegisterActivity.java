/*
 * Collects a flight cadet's registration details and then either submits them or passes them on to
 * the password step. initDatas reads the phone from the launch intent, loads flag_type from shared
 * preferences and starts a dictionary request for schools. When that request succeeds, onSucceed
 * fills list_school, and each tap on the school field turns that list into picker entries. The
 * register button checks the nickname, real name and ID number, then posts the form to the
 * register endpoint when flag_type is 1 and launches SetPwdActivity otherwise. A CloseActivity
 * event from EventBus finishes the screen, and onDestroy releases the subscription.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.OrgBean;
import com.alnenor.pilotsassociation.entity.OrgResponse;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
import com.alnenor.pilotsassociation.utils.DateTimeHelper;
import com.alnenor.pilotsassociation.utils.UserUtils;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.VerificationUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 飞行学员注册
 */

public class PilotCadetsRegisterActivity extends BaseActivity {

    private EditText ev_real;
    private EditText ev_nick;
    private EditText ev_cardID;
    private TextView tv_register;
    private EditText ev_school;
    private EditText ev_address;
    /**
     * These are trimmed snapshots of the input fields, taken on each tap of the register button
     * and read later by requestRegister.
     */
    private String realName;
    private String nikeName;
    private String idcard;
    private String school;
    private String address;
    /**
     * Holds whatever text ev_time shows: either a date picked in the date picker or the view's
     * initial text.
     */
    private String time;
    private RelativeLayout rv_time;
    private TextView ev_time;
    /**
     * Comes from the launch intent's "phone" extra and is null if the screen was started without
     * it. It is passed on unchanged in every request and launch.
     */
    private String phone;
    /**
     * Read from the shared preferences key "flag_type", defaulting to 0. A value of 1 selects
     * direct registration, and any other value selects the SetPwdActivity route.
     */
    private int flag_type;
    /**
     * A new picker is built on every tap of rv_time, and only the latest one is kept here.
     */
    private TimePickerView mStartDatePickerView;
    private Calendar selectedDate;
    /**
     * Holds the schools from the dictionary response and is replaced as a whole on each successful
     * load.
     */
    private List<OrgBean> list_school=new ArrayList<>();
    /**
     * Holds the picker labels, rebuilt from list_school on every tap of the school field. The
     * picker's selected index refers to this list.
     */
    private List<String> list=new ArrayList<>();


    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra("phone");
        // The school list loads asynchronously. Until it arrives, list_school is empty
        // and the school picker opens with no entries.
        requestOrgData("school");
        // Registering needs the @Subscribe method getMessage on this class. It is paired with the
        // unregister in onDestroy, otherwise the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        flag_type = SPUtils.getInstance().getInt("flag_type", 0);
    }
    /**
     * 获取学校列表
     */
    private void requestOrgData(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // For type "school" the request body is {"type":"school"}.
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_DICTIONARIES);
        // The what code REQUEST_GET_DICTIONARIES_SCHOOL is how onSucceed tells this reply apart
        // from the register reply.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_SCHOOL, request, this, false, true);
    }
    /**
     * 接收关闭Activity事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity closeActivity) {
        // Only an event with colse set to true finishes the screen; any other event is ignored.
        if (closeActivity.colse) {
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
        ev_real = mDanceViewHolder.getEditText(R.id.ev_real);
        ev_nick = mDanceViewHolder.getEditText(R.id.ev_nick);
        ev_cardID = mDanceViewHolder.getEditText(R.id.ev_cardID);
        ev_school = mDanceViewHolder.getEditText(R.id.ev_school);
        ev_address = mDanceViewHolder.getEditText(R.id.ev_address);
        ev_time = mDanceViewHolder.getTextView(R.id.ev_time);
        tv_register = mDanceViewHolder.getTextView(R.id.tv_register);
        rv_time = mDanceViewHolder.getRelativeLayout(R.id.rv_time);
        // The label depends on flag_type, which initDatas must already have read. With the default
        // 0 the button shows 下一步 and leads to SetPwdActivity.
        if (flag_type == 1) {
            tv_register.setText("注册");
        }else{
            tv_register.setText("下一步");
        }
        rv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar is created on each tap, so the picker opens at the current date
                // rather than at the last pick.
                selectedDate = Calendar.getInstance();
                initStartTimePicker(ev_time, selectedDate);
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName = ev_real.getText().toString().trim();
                nikeName = ev_nick.getText().toString().trim();
                idcard = ev_cardID.getText().toString().trim();
                school = ev_school.getText().toString().trim();
                address = ev_address.getText().toString().trim();
                time = ev_time.getText().toString().trim();
                // The checks run in order: nickname, real name, ID present, then ID format. The
                // first failure shows a toast and stops. School, address and date are not checked
                // and can be empty strings.
                if (TextUtils.isEmpty(nikeName)) {
                    ToastUtils.showShort("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idcard)) {
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }
                // The format check is left to VerificationUtils.isIdCardNum. An empty ID never
                // reaches it because of the check above.
                if (!VerificationUtils.isIdCardNum(idcard)) {
                    ToastUtils.showShort("身份证号码格式不正确");
                    return;
                }
                // With flag_type 1 the registration is posted here. Otherwise the values go to
                // SetPwdActivity with the "flying_cadet" tag, and empty strings fill the positions
                // this form has no field for.
                if (flag_type == 1) {
                    requestRegister();
                } else {
                    SetPwdActivity.lunch(PilotCadetsRegisterActivity.this,"flying_cadet",phone,realName,idcard,"",school,time,address,"",nikeName,"","");
                }
            }
        });
        ev_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are rebuilt from OrgBean.school on each tap, so schools that arrived
                // after an earlier tap appear. Before the reply arrives, the picker opens empty.
                list.clear();
                for (OrgBean orgBean:list_school) {
                    list.add(orgBean.school);
                }
                showPickDialog();
            }
        });
    }
    private void showPickDialog() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first picker column is used. options1 indexes into list, which is empty
                // until the schools arrive.
                if (options1 < list.size()) ev_school.setText(list.get(options1));
            }
        })

                .build();
        // The picker is built fresh on each call and shows list as it stands at this moment.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * Starts this screen with the "phone" extra that initDatas reads back.
     */
    public static void lunch(Context context,String phone) {
        Intent it=new Intent(context, PilotCadetsRegisterActivity.class);
        it.putExtra("phone",phone);
        context.startActivity(it);
    }
    /**
     * 注册
     */
    private void requestRegister() {
        // The key "entrance" carries the date text from ev_time, and "school" carries the typed or
        // picked school name.
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "flying_cadet");
        map.put("phone", phone);
        map.put("realName", realName);
        map.put("idcard", idcard);
        map.put("school", school);
        map.put("entrance", time);
        map.put("address", address);
        map.put("userNickName", nikeName);
        // requestRegister is only called when flag_type is 1, so from here userId from the stored
        // user is always added.
        if (flag_type == 1) {
            map.put("userId", UserUtils.getUser().userId);
        }
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "----PilotCadetsRegisterActivity注册-----" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.REGISTER);
        // The request is tagged REQUEST_REGISTER so that onSucceed routes its reply to
        // RegisterSuccessActivity.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_REGISTER, request, this, false, true);
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            // Every reply is read first as BaseBean to get code and msg. A code of 0 means
            // success, and the same JSON is then parsed again as the type matching the request,
            // chosen by what.
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_REGISTER) {
                    // The whole reply is parsed as UserBean and handed, together with the phone,
                    // to RegisterSuccessActivity. This screen stays open until a CloseActivity
                    // event arrives.
                    RegisterSuccessActivity.lunch(PilotCadetsRegisterActivity.this, GsonUtils.fromJson(result, UserBean.class), phone);
                }else if(what==HttpConfig.REQUEST_GET_DICTIONARIES_SCHOOL){
                    OrgResponse orgResponse = GsonUtils.fromJson(result, OrgResponse.class);
                    // Clearing before addAll replaces the list instead of appending, so a repeated
                    // load does not duplicate schools.
                    list_school.clear();
                    list_school.addAll(orgResponse.data);
                }
            } else {
                // Any non-zero code, from either request, shows the server's msg.
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Any exception in this block ends in this generic toast, for example malformed JSON
            // or a null data list passed to addAll.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String exception) {
        super.onFailed(what, responseCode, exception);
        // A network failure of either request shows the exception text from the HTTP layer.
        ToastUtils.showShort(exception);
    }

    /**
     * 时间选择器
     */
    private void initStartTimePicker(final TextView tv, Calendar selectedDate) {
        // Only year, month and day columns are shown; hour, minute and second are turned off. The
        // chosen date is written into tv as yyyy-MM-dd, a four-digit year followed by a two-digit
        // month and day.
        mStartDatePickerView = new TimePickerBuilder(PilotCadetsRegisterActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(DateTimeHelper.formatToString(date,"yyyy-MM-dd"));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("选择日期")
                .setTitleSize(20)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setDate(selectedDate)
                .build();
        mStartDatePickerView.show();//弹出时间选择器
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pilot_cadets_regidter;
    }




}
