/*
 * Collects a captain's registration details and then either submits them or passes them on to the
 * password step. initDatas creates the shared lists, reads the phone extra, registers with
 * EventBus and requests the organization dictionary, whose reply onSucceed stores in list_org. A
 * tap on the unit field rebuilds the picker labels from list_org and shows an options picker,
 * which writes the chosen name back into the field. The register button checks the nickname, real
 * name and ID number. It then posts to the register endpoint with the "flyer" tag when flag_type
 * is 1, and launches SetPwdActivity otherwise.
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
 * 机长注册
 */

public class PilotRegisterActivity extends BaseActivity {
    private EditText ev_nick;
    private EditText ev_real;
    private EditText ev_cardID;
    private TextView tv_register;
    private EditText ev_unit;
    private EditText ev_address;
    private String nikeName;
    private String realName;
    private String idcard;
    private String unit;
    /**
     * Read from the preferences key "flag_type" (default 0) inside requestOrgData. A value of 1
     * means direct registration.
     */
    private int flag_type;
    private String address;
    private String phone;
    /**
     * Holds the picker labels built from list_org; the picker's indices refer to this list.
     */
    private List<String> list;
    /**
     * Holds the organizations from the dictionary response and is replaced on each successful
     * load.
     */
    private List<OrgBean> list_org;
    private int sign = 0;
    private int selected=1000;

    @Override
    protected void initDatas() {
        // The lists are created here because the click listener and onSucceed both use them, and
        // they must exist before the organization list arrives.
        list_org=new ArrayList<>();
        list=new ArrayList<>();
        phone = getIntent().getStringExtra("phone");
        EventBus.getDefault().register(this);
        requestOrgData("organization");
    }

    /**
     * 获取组织列表
     */
    private void requestOrgData(String type) {
        Map<String, String> map = new HashMap<>();
        // For type "organization" the request body is {"type":"organization"}.
        map.put("type", type);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        // flag_type is loaded here, so it is only set once requestOrgData has run. The button
        // label chosen in initViews depends on it.
        flag_type = SPUtils.getInstance().getInt("flag_type", 0);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_DICTIONARIES);
        // REQUEST_GET_DICTIONARIES_ORG is the what code that onSucceed uses to recognize this
        // reply.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_ORG, request, this, false, true);
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(CloseActivity closeActivity) {
        // Only an event with colse set to true finishes the screen.
        if (closeActivity.colse) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initDatas, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        ev_nick = mDanceViewHolder.getEditText(R.id.ev_nick);
        ev_real = mDanceViewHolder.getEditText(R.id.ev_real);
        ev_cardID = mDanceViewHolder.getEditText(R.id.ev_cardID);
        tv_register = mDanceViewHolder.getTextView(R.id.tv_register);
        ev_unit = mDanceViewHolder.getEditText(R.id.ev_unit);
        ev_address = mDanceViewHolder.getEditText(R.id.ev_address);
        // With the default flag_type 0 the button shows 下一步 and leads to SetPwdActivity.
        if (flag_type == 1) {
            tv_register.setText("注册");
        }else{
            tv_register.setText("下一步");
        }
        ev_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are rebuilt from OrgBean.organization on every tap, so organizations
                // that arrive later show up on the next tap. Before the reply arrives, the picker
                // is empty.
                list.clear();
                for (OrgBean orgBean:list_org) {
                    list.add(orgBean.organization);
                }
                showPickDialog();
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nikeName = ev_nick.getText().toString().trim();
                realName = ev_real.getText().toString().trim();
                idcard = ev_cardID.getText().toString().trim();
                unit = ev_unit.getText().toString().trim();
                address = ev_address.getText().toString().trim();
                // The first failing check shows its toast and stops. Unit and address are not
                // checked and may be empty.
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
                if (!VerificationUtils.isIdCardNum(idcard)) {
                    ToastUtils.showShort("身份证号码格式不正确");
                    return;
                }
                // Otherwise the form goes to SetPwdActivity with the "flyer" tag, carrying unit
                // and address, and empty strings fill the positions this form has no field for.
                if (flag_type == 1) {
                    requestRegister();
                }else{
                    SetPwdActivity.lunch(PilotRegisterActivity.this,"flyer",phone,realName,idcard,unit,"","",address,"",nikeName,"","");
                }
            }
        });
    }

    /**
     * Starts the screen with the "phone" extra that initDatas reads back.
     */
    public static void lunch(Context context, String phone) {
        Intent it = new Intent(context, PilotRegisterActivity.class);
        it.putExtra("phone", phone);
        context.startActivity(it);
    }

    private void showPickDialog() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first picker column is used, and options1 indexes into list, which is
                // empty until the organizations arrive.
                if (options1 < list.size()) ev_unit.setText(list.get(options1));
            }
        })
                .build();
        // The picker shows list as it stands at this moment.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pilot_regidter;
    }

    /**
     * 注册
     */
    private void requestRegister() {
        Map<String, Object> map = new HashMap<>();
        // The chosen unit is sent under the key "runtype"; no school or entrance date is sent for
        // this role.
        map.put("tag", "flyer");
        map.put("phone", phone);
        map.put("realName", realName);
        map.put("idcard", idcard);
        map.put("runtype", unit);
        map.put("address", address);
        map.put("userNickName", nikeName);
        // This is only reached when flag_type is 1, so userId from the stored user is always
        // included.
        if (flag_type == 1) {
            map.put("userId", UserUtils.getUser().userId);
        }
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "--注册---" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.REGISTER);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_REGISTER, request, this, false, true);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            // The reply is read as BaseBean first. A code of 0 leads to a second parse chosen by
            // what, and any other code shows msg.
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_REGISTER) {
                    // The whole reply is parsed as UserBean and handed, together with the phone,
                    // to RegisterSuccessActivity.
                    RegisterSuccessActivity.lunch(PilotRegisterActivity.this, GsonUtils.fromJson(result, UserBean.class), phone);
                }else if(what==HttpConfig.REQUEST_GET_DICTIONARIES_ORG){
                    OrgResponse orgResponse = GsonUtils.fromJson(result, OrgResponse.class);
                    // Clear followed by addAll replaces the list, so a repeated load does not
                    // duplicate organizations.
                    list_org.clear();
                    list_org.addAll(orgResponse.data);
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            // Malformed JSON, a null data list or any other exception in this block ends in this
            // toast.
            ToastUtils.showShort("服务器数据异常");
        }
    }
    @Override
    public void onFailed(int what, int responseCode, String exception) {
        super.onFailed(what, responseCode, exception);
        // A failure of either request shows the exception text from the HTTP layer.
        ToastUtils.showShort(exception);
    }

}
