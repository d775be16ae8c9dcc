/*
 * Registration form for six non-pilot roles, with the role picked by the "selected" extra (0 to 5,
 * as the field comment lists) and turned into a server tag in initViews. initDatas reads the
 * extras and the stored flag_type and requests the organization list; initViews then reads
 * selected and flag_type, which initDatas has set. When the reply arrives, onSucceed fills
 * list_org, and each tap on the unit field copies it into picker rows. The next-step button
 * validates the fields, then either posts a registration for an already logged-in user (flag_type
 * 1) or passes everything on to SetPwdActivity. Both server replies come back through onSucceed,
 * told apart by request code.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.OrgBean;
import com.alnenor.pilotsassociation.entity.OrgResponse;
import com.alnenor.pilotsassociation.entity.PickerBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.CloseActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 飞行管制/签派/乘务长/医学检查员/乘务员/官方媒体 注册
 */

public class ControllerActivity extends BaseActivity {
    /**
     * Filled from the form on each button press; unitId is different, as it is set only when a
     * picker row is chosen and stays null until then.
     */
    private String nikeName, realName, idcard,hospital,phone,unit,unitId;

    private EditText ev_realname,ev_nick,ev_cardID,ev_unit;
    private TextView tv_ccar,tv_register,tv_type;
    /**
     * Role key sent to the server and to SetPwdActivity; set only by the switch in initViews, so
     * values of selected outside 0 to 5 leave it null.
     */
    private String tag;
    /**
     * flag_type comes from shared preferences; the value 1 switches both the button label and the
     * submit path.
     */
    private int selected,flag_type; //selected：0飞行管制，1签派，2乘务长，3医学检查，4乘务员，5官方媒体

    /**
     * Organizations from the latest successful dictionary reply; replaced as a whole, never
     * merged.
     */
    private List<OrgBean> list_org;
    private int sign = 0;
    /**
     * Picker rows, rebuilt from list_org on every tap of the unit field so that a reply arriving
     * late is still shown.
     */
    private List<PickerBean> list;

    @Override
    public int getContentViewId() {
        return R.layout.activity_controller;
    }

    @Override
    protected void initDatas() {
        phone = getIntent().getStringExtra("phone");
        // Defaults to 0, the controller role, when the extra is missing.
        selected = getIntent().getIntExtra("selected",0);
        /**注册EventBus*/
        EventBus.getDefault().register(this);

        list_org = new ArrayList<>();
        list = new ArrayList<>();
        // A missing key reads as 0, which takes the "next step" path to SetPwdActivity.
        flag_type = SPUtils.getInstance().getInt("flag_type",0);

        //去服务器请求组织结构数据
        requestOrgData("organization");
    }

    /**
     * Posts {"type": type} as JSON to the dictionary endpoint; with "organization" the body is
     * {"type":"organization"}, and the reply is handled in onSucceed under
     * REQUEST_GET_DICTIONARIES_ORG.
     */
    private void requestOrgData(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_DICTIONARIES);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_ORG, request, this, false, true);
    }

    //收到关闭消息时结束页面
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity activity) {
        // POSTING mode runs this on the thread that posted the event; the page closes only when
        // the event's flag is true.
        if (activity.colse) finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDatas; without it the bus would keep delivering to,
        // and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        tv_ccar = mDanceViewHolder.getTextView(R.id.tv_ccar);
        ev_realname = mDanceViewHolder.getEditText(R.id.ev_realname);
        ev_nick = mDanceViewHolder.getEditText(R.id.ev_nick);
        ev_cardID = mDanceViewHolder.getEditText(R.id.ev_cardID);
        tv_register = mDanceViewHolder.getTextView(R.id.tv_register);
        tv_type = mDanceViewHolder.getTextView(R.id.tv_type);
        ev_unit = mDanceViewHolder.getEditText(R.id.ev_unit);

        if (flag_type == 1) {
            tv_register.setText("注册");
        } else {
            tv_register.setText("下一步");
        }

        //判断注册的是哪一类别的人
        switch (selected) {
            // The controller role keeps the layout's default explanation text; roles 1 and 2
            // replace it.
            case 0:
                tag = "controller";
                tv_type.setText(getString(R.string.welcome5));
                break;
            case 1:
                tv_ccar.setText(getString(R.string.registerExplain5));
                tag = "dispatcher";
                tv_type.setText(getString(R.string.welcome7));
                break;
            case 2:
                tv_ccar.setText(getString(R.string.registerExplain6));
                tag = "accendant";
                tv_type.setText(getString(R.string.welcome8));
                break;
            // The medical examiner (3) and official media (5) roles make the unit field focusable
            // so it can be typed into; the click handler below skips the picker for exactly these
            // two tags.
            case 3:
                tag = "medical_examiner";
                ev_unit.setFocusable(true);
                ev_unit.setFocusableInTouchMode(true);
                ev_unit.setHint("请输入您的医院名称");
                tv_type.setText(getString(R.string.welcome9));
                break;
            case 4:
                tag = "cabin_crew";
                tv_type.setText(getString(R.string.welcome10));
                break;
            case 5:
                tag = "official_media";
                ev_unit.setFocusable(true);
                ev_unit.setFocusableInTouchMode(true);
                tv_type.setText(getString(R.string.welcome11));
        }

        /**下一步点击事件*/
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hospital and unit are both read from the same unit field, so they always hold
                // the same text; the role decides only which empty-field message is shown.
                realName = ev_realname.getText().toString().trim();
                nikeName = ev_nick.getText().toString().trim();
                idcard = ev_cardID.getText().toString().trim();
                hospital = ev_unit.getText().toString().trim();
                unit = ev_unit.getText().toString().trim();

                // Checks run in order: nickname, real name, ID number present, ID number format.
                // The first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(nikeName)) {
                    ToastUtils.showShort("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort("请输入真实姓名");
                    return;
                }
                if(TextUtils.isEmpty(idcard)) {
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }
                if (!VerificationUtils.isIdCardNum(idcard)) {
                    ToastUtils.showShort("身份证号码格式不正确");
                    return;
                }
                if (selected==3){
                    if(TextUtils.isEmpty(hospital)) {
                        ToastUtils.showShort("请输入您所属的医院");
                        return;
                    }
                }else{
                    if(TextUtils.isEmpty(unit)) {
                        ToastUtils.showShort(getString(R.string.Unit));
                        return;
                    }
                }

                //通过flag_type来区分是否在个人中心已登录
                if (flag_type == 1) {
                    requestRegister();
                }else{
                    // Hands the collected values to the password step; unitId is still null here
                    // if the user never chose a picker row.
                    SetPwdActivity.lunch(ControllerActivity.this, tag, phone, realName, idcard,unitId,"","","",hospital,nikeName,nikeName,hospital);
                }
            }
        });

        /**除医学检查员和官方媒体外，点击弹出选择单位的对话框*/
        ev_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown only for roles that choose from the server list. If list_org
                // is still empty, the dialog opens with no rows.
                if (!tag.equals("medical_examiner")&&!tag.equals("official_media")) {
                    list.clear();
                    for (OrgBean orgBean : list_org) {
                        PickerBean bean = new PickerBean();
                        bean.name = orgBean.organization;
                        bean.id = orgBean.id;
                        list.add(bean);
                    }
                    showPickDialog();
                }
            }
        });
    }

    /**展示选择单位的对话框*/
    private void showPickDialog() {
        // options1 is the index of the chosen row in list.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // With an empty list, a confirm click would give index 0, which would be out of
                // range, so it is ignored.
                if (options1 >= list.size()) return;//单位列表未加载时为空
                ev_unit.setText(list.get(options1).name);
                // Kept for the "runtype" field of the registration request.
                unitId = list.get(options1).id;
            }
        }).build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * 发送注册请求
     */
    private void requestRegister() {
        // Builds the registration body. unitId goes under "runtype", and the unit text is sent
        // under both "hospital" and "organization".
        Map<String, String> map = new HashMap<>();
        map.put("tag", tag);//注册类别
        map.put("phone", phone);//手机号
        map.put("realName", realName);//真实姓名
        map.put("idcard", idcard);//身份证号码
        map.put("runtype", unitId);//所选单位 id
        map.put("hospital", hospital);//医院/单位
        map.put("userNickName", nikeName);//昵称
        map.put("organization", hospital);//医院/单位
        // The only caller runs under flag_type == 1, so the stored user's userId is always added.
        if (flag_type == 1) {
            map.put("userId", UserUtils.getUser().userId);
        }
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "注册上传json：" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.REGISTER);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_REGISTER, request, this, false, true);
    }


    @Override
    public void onSucceed(int what, String json) {
        super.onSucceed(what, json);
        try {
            // The reply is parsed first as BaseBean only to read code; 0 means success, and any
            // other code shows the server's msg.
            BaseBean bean = GsonUtils.fromJson(json, BaseBean.class);
            if (bean.code == 0) {
                /**请求注册*/
                if (what == HttpConfig.REQUEST_REGISTER) {
                    // The same JSON is parsed again as UserBean to carry the new user's data to
                    // the success page.
                    UserBean userBean = GsonUtils.fromJson(json, UserBean.class);
                    RegisterSuccessActivity.lunch(ControllerActivity.this, userBean, phone);
                }
                /**请求组织结构数据*/
                else if (what == HttpConfig.REQUEST_GET_DICTIONARIES_ORG) {
                    // Replaces the organization list; a null data field throws and ends in the
                    // generic toast below.
                    OrgResponse response = GsonUtils.fromJson(json, OrgResponse.class);
                    list_org.clear();
                    list_org.addAll(response.data);
                }
            } else {
                ToastUtils.showShort(bean.msg);
            }

        } catch (Exception e) {
            // Any parse or handling error, for either request, shows the same generic message.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        // Network-level failures show the error text passed in.
        ToastUtils.showShort(errorMsg);
    }

    /**
     * 启动方法
     */
    public static void lunch(Context context, int selected,String phone) {
        // selected chooses the role (0 to 5) and phone is carried through to registration.
        Intent intent = new Intent(context, ControllerActivity.class);
        intent.putExtra("selected", selected);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
}
