/*
 * Lets a user view and complete their pilot profile. During setup it queues four requests: three
 * dictionary lookups for departments, schools and aircraft types, and one for the current profile.
 * onSucceed tells the replies apart by request code. Dictionary replies fill the lists the pickers
 * draw from, and the profile reply fills the form and supplies the ids that submit sends. Tapping
 * a row rebuilds one shared picker list and opens a picker; submit reads the form, posts an
 * update, and closes the screen on success.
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
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.FlyerBean;
import com.alnenor.pilotsassociation.entity.FlyerResponse;
import com.alnenor.pilotsassociation.entity.OrgBean;
import com.alnenor.pilotsassociation.entity.OrgResponse;
import com.alnenor.pilotsassociation.entity.PickerBean;
import com.alnenor.pilotsassociation.utils.DateTimeHelper;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心----信息完善
 */
public class AddInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launching intent. The value 2 shows the post row and hides the date row, and 3
     * does the reverse. Any other value, including the default 0 when the extra is absent, leaves
     * both rows as the layout defines them.
     */
    private int userGroupId;
    /**
     * Starts as the nickname passed in by the caller and is replaced by the trimmed edit-field
     * text on submit.
     */
    private String nickName;

    private RelativeLayout rv_nickName;
    private RelativeLayout rv_school;
    private RelativeLayout rv_plane_type;
    // 职位
    private RelativeLayout rv_zhiWei;
    //  入伍时间
    private RelativeLayout rv_time;
    private RelativeLayout rv_unit;
    //  工作单位
    private RelativeLayout rv_address;

    private EditText ev_nickName;
    private TextView tv_school;
    private TextView tv_school2;
    private TextView tv_plane_type;
    private TextView tv_zhiWei;
    private TextView tv_time;
    private TextView tv_unit;
    private TextView tv_submit;
    private EditText ev_address;


    /**
     * Rebuilt each time the date row is tapped; only the latest picker is kept here.
     */
    private TimePickerView mStartDatePickerView;


    //    目前就读学校
    private String school;
    /**
     * These hold trimmed form text captured at submit. For school, aircraft type and department
     * the request sends the ids in flyerResponse, not these strings.
     */
    private String planeType;
    private String zhiWei;
    private String time;
    private String unit;
    private String address;

    private Calendar selectedDate;
    /**
     * One backing list serves every options picker. Each row's click clears and refills it just
     * before opening its picker, and the picker callback reads from it by index, so it matches the
     * picker opened most recently.
     */
    private List<PickerBean> list;
    //    部门列表
    private List<OrgBean> list_org;
    //    学校列表
    private List<OrgBean> list_school;
    //    机型列表
    private List<OrgBean> list_plane;


    /**
     * Holds the server's current selection ids. The pickers overwrite schoolId, planeTypeId and
     * organizationId here, and requestUpdate sends them back. It holds no ids until the flyer info
     * reply succeeds; an id still null is left out of the update.
     */
    private FlyerResponse flyerResponse;


    @Override
    protected void initDatas() {
        // The lists and a placeholder FlyerResponse with an empty FlyerBean exist before any
        // request is queued. A picker opened, or submit pressed, before the replies arrive
        // therefore works on empty data instead of null.
        list_org = new ArrayList<>();
        list_school = new ArrayList<>();
        list_plane = new ArrayList<>();
        list = new ArrayList<>();
        flyerResponse = new FlyerResponse();
        flyerResponse.data = new FlyerBean();
        nickName = getIntent().getStringExtra("nickName");
        userGroupId = getIntent().getIntExtra("userGroupId", 0);
        // The four requests run independently and may answer in any order. Each reply is routed by
        // its request code, not by the order it arrives in.
        requestOrgData("organization");
        requestOrgData("school");
        requestOrgData("plane_type");
        reuestInfo();
    }

    private void reuestInfo() {
        // Sends an empty JSON object, and onSucceed handles the reply under REQUEST_GET_FLYERINFO.
        Map map = new HashMap();
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> requestInstance = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_FLYERINFO);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_FLYERINFO, requestInstance, this, false, true);

    }

    /**
     * 获取字典列表
     *
     * @param type -机型-plane_type -组织机构-organization -学校-school
     */

    private void requestOrgData(String type) {
        // One endpoint serves all three dictionaries and only the type field differs. The request
        // code chosen below is what lets onSucceed put each reply into the right list.
        Map map = new HashMap();
        map.put("type", type);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "---" + json);
        Request<String> requestInstance = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_DICTIONARIES);
        switch (type) {
            case "organization":
                // 组织机构
                CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_ORG, requestInstance, this, false, true);
                break;
            case "school":
                // 学校
                CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_SCHOOL, requestInstance, this, false, true);
                break;
            case "plane_type":
                // 机型
                CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_DICTIONARIES_PLANE, requestInstance, this, false, true);
                break;
            // An unrecognised type builds the request but never queues it, so nothing is sent.
            default:
                break;
        }
    }

    @Override
    public void initViews() {

        mTitle.setText("完善信息");

        rv_nickName = mDanceViewHolder.getRelativeLayout(R.id.rv_nickName);
        rv_school = mDanceViewHolder.getRelativeLayout(R.id.rv_school);
        rv_plane_type = mDanceViewHolder.getRelativeLayout(R.id.rv_plane_type);
        rv_zhiWei = mDanceViewHolder.getRelativeLayout(R.id.rv_zhiWei);
        rv_time = mDanceViewHolder.getRelativeLayout(R.id.rv_time);
        rv_unit = mDanceViewHolder.getRelativeLayout(R.id.rv_unit);
        rv_address = mDanceViewHolder.getRelativeLayout(R.id.rv_address);


        ev_nickName = mDanceViewHolder.getEditText(R.id.ev_nickName);
        tv_school = mDanceViewHolder.getTextView(R.id.tv_school);
        tv_school2 = mDanceViewHolder.getTextView(R.id.tv_school2);
        tv_plane_type = mDanceViewHolder.getTextView(R.id.tv_plane_type);
        tv_zhiWei = mDanceViewHolder.getTextView(R.id.tv_zhiWei);
        tv_time = mDanceViewHolder.getTextView(R.id.tv_time);
        tv_unit = mDanceViewHolder.getTextView(R.id.tv_unit);
        tv_submit = mDanceViewHolder.getTextView(R.id.tv_submit);
        ev_address = mDanceViewHolder.getEditText(R.id.ev_address);


        rv_school.setOnClickListener(this);
        rv_plane_type.setOnClickListener(this);
        rv_zhiWei.setOnClickListener(this);
        rv_time.setOnClickListener(this);
        rv_unit.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        // An empty or missing nickname extra leaves the edit field as laid out, and the profile
        // reply does not fill this field either.
        if (!TextUtils.isEmpty(nickName)) {
            ev_nickName.setText(nickName);
        }

        // 按用户组显示职位或入伍时间
        if (userGroupId == 2) {
            rv_zhiWei.setVisibility(View.VISIBLE);
            rv_time.setVisibility(View.GONE);
        } else if (userGroupId == 3) {
            rv_zhiWei.setVisibility(View.GONE);
            rv_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Passes the user group and nickname as intent extras, under the same keys that initDatas
     * reads back.
     */
    public static void lunch(Context context, int userGroupId, String nickName) {
        Intent intent = new Intent(context, AddInformationActivity.class);
        intent.putExtra("userGroupId", userGroupId);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_school:
                // Each entry pairs a dictionary id with its school name. Choosing row n later
                // stores list.get(n).id as the school id.
                list.clear();
                for (OrgBean allDatum : list_school) {
                    PickerBean allDatumBean = new PickerBean();
                    allDatumBean.id = allDatum.id;
                    allDatumBean.name = allDatum.school;
                    list.add(allDatumBean);
                }
                // The first argument tells the picker callback which id to update: 1 is school, 2
                // is aircraft type, 3 is post (text only) and 4 is department.
                showPickDialog(1, tv_school2);
                break;
            case R.id.rv_plane_type:
                list.clear();
                for (OrgBean allDatum : list_plane) {
                    PickerBean allDatumBean = new PickerBean();
                    allDatumBean.id = allDatum.id;
                    allDatumBean.name = allDatum.planeType;
                    list.add(allDatumBean);
                }
                showPickDialog(2, tv_plane_type);
                break;
            case R.id.rv_zhiWei:
                // The post choices are fixed in code rather than fetched. The chosen name, not its
                // id, is what gets sent, because submit reads the post from the row's text.
                list.clear();
                PickerBean pickerBean = new PickerBean();
                pickerBean.id = "1";
                pickerBean.name = "机长";
                list.add(pickerBean);

                PickerBean pickerBean2 = new PickerBean();
                pickerBean2.id = "2";
                pickerBean2.name = "副驾驶";
                list.add(pickerBean2);
                showPickDialog(3, tv_zhiWei);
                break;
            case R.id.rv_time:
                // 入伍时间
                selectedDate = Calendar.getInstance();
                initStartTimePicker(tv_time, selectedDate);
                break;
            case R.id.rv_unit:
                //  部门
                list.clear();
                for (OrgBean allDatum : list_org) {
                    PickerBean allDatumBean = new PickerBean();
                    allDatumBean.id = allDatum.id;
                    allDatumBean.name = allDatum.organization;
                    list.add(allDatumBean);
                }
                showPickDialog(4, tv_unit);
                break;
            case R.id.tv_submit:
                // 提交保存
                nickName = ev_nickName.getText().toString().trim();
                // The school, aircraft type and unit texts are captured here, but the update sends
                // the matching ids from flyerResponse instead.
                school = tv_school2.getText().toString().trim();
                planeType = tv_plane_type.getText().toString().trim();
                zhiWei = tv_zhiWei.getText().toString().trim();
                // The date text is read even when its row is hidden for group 2, so a value filled
                // from the profile reply is still sent.
                time = tv_time.getText().toString().trim();
                unit = tv_unit.getText().toString().trim();
                address = ev_address.getText().toString().trim();
                // No field is checked before sending. Empty post, date, address and nickname
                // values are simply left out of the body.
                requestUpdate();
                break;
            default:
                break;
        }
    }

    private void requestUpdate() {
        try {
            Map map = new HashMap();
            // 机型
            map.put("planeType", flyerResponse.data.planeTypeId);
            // 部门
            map.put("organization", flyerResponse.data.organizationId);
            // 学校
            map.put("school", flyerResponse.data.schoolId);
            // 目前职位
            if (!TextUtils.isEmpty(zhiWei)) {
                map.put("post", zhiWei);
            }
            // 工作单位
            if (!TextUtils.isEmpty(address)) {
                map.put("address", address);
            }
            // 入伍时间
            if (!TextUtils.isEmpty(time)) {
                map.put("entrance", time);
            }
            // 姓名
            if (!TextUtils.isEmpty(nickName)) {
                map.put("nickName", nickName);
            }

            String json = GsonUtils.toJson(map);
            Log.e("aaa", "-完善信息--" + json);
            //        = = 飞行员信息更新
            Request<String> requestInstance = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.GET_FLYERUPDATE);
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_GET_FLYERUPDATE, requestInstance, this, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(e.toString());
        }


    }


    //  日期选择
    private void initStartTimePicker(TextView text, Calendar selectedDate) {
        // Of the six type flags only the first three are true, giving a date without a time. The
        // chosen Date is written to the given view as yyyy-MM-dd text, and no other state is kept.
        mStartDatePickerView = new TimePickerBuilder(AddInformationActivity.this, (date, v) -> text.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"))).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "").isCenterLabel(false).setTitleText("选择日期").setTitleSize(20).setCancelText("取消").setSubmitText("确定").setContentTextSize(20).setLineSpacingMultiplier(1.8f).setDate(selectedDate).build();
        mStartDatePickerView.show();
    }


    private void showPickDialog(int i, TextView textView) {
        // options1 is the selected row of list. For example, picking the second of three schools
        // gives options1 = 1, which shows list.get(1).name in tv_school2 and stores list.get(1).id
        // as schoolId. If get throws, the exception becomes a toast.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            try {
                // 返回的分别是三个级别的选中位置
                textView.setText(list.get(options1).name);
                if (i == 1) {
                    flyerResponse.data.schoolId = list.get(options1).id;
                } else if (i == 2) {
                    flyerResponse.data.planeTypeId = list.get(options1).id;
                } else if (i == 4) {
                    flyerResponse.data.organizationId = list.get(options1).id;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(e.toString());
            }
        })
                .build();
        // The picker gets the same list object that the callback reads, so the list must not be
        // refilled between showing the picker and making a choice.
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
            if (baseBean.code == 0) {
                // Replies are matched on request code, and a code-0 reply with an unlisted code is
                // ignored.
                switch (what) {
                    case HttpConfig.REQUEST_GET_DICTIONARIES_ORG:
                        OrgResponse orgResponse = GsonUtils.fromJson(result, OrgResponse.class);
                        // Clearing first makes a repeated reply replace the list rather than
                        // append duplicates. A null data array makes addAll throw, which ends in
                        // the generic server-data toast.
                        list_org.clear();
                        list_org.addAll(orgResponse.data);
                        break;
                    case HttpConfig.REQUEST_GET_DICTIONARIES_SCHOOL:
                        OrgResponse school = GsonUtils.fromJson(result, OrgResponse.class);
                        list_school.clear();
                        list_school.addAll(school.data);
                        break;
                    case HttpConfig.REQUEST_GET_DICTIONARIES_PLANE:
                        // 机型
                        OrgResponse fxjx = GsonUtils.fromJson(result, OrgResponse.class);
                        list_plane.clear();
                        list_plane.addAll(fxjx.data);
                        break;
                    case HttpConfig.REQUEST_GET_FLYERINFO:
                        Log.e("aaa", "--REQUEST_GET_FLYERINFO--" + result);
                        // The whole response object is replaced. Any ids picked before this reply
                        // arrives are therefore overwritten by the server's values.
                        flyerResponse = GsonUtils.fromJson(result, FlyerResponse.class);
                        initViewData(flyerResponse.data);
                        break;
                    case HttpConfig.REQUEST_GET_FLYERUPDATE:
                        // 更新信息
                        finish();
                        break;
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    /**
     * Each view is set only when the server value is non-empty, so missing values keep the layout
     * text. The address field is filled from area, and the nickname field is not touched here.
     */
    private void initViewData(FlyerBean data) {
        if (!TextUtils.isEmpty(data.school)) {
            // 目前在读学校
            tv_school2.setText(data.school);
        }
        if (!TextUtils.isEmpty(data.planeType)) {
            // 机型
            tv_plane_type.setText(data.planeType);
        }
        if (!TextUtils.isEmpty(data.post)) {
            // 目前职位
            tv_zhiWei.setText(data.post);
        }
        if (!TextUtils.isEmpty(data.entrance)) {
            // 入伍时间
            tv_time.setText(data.entrance);
        }
        if (!TextUtils.isEmpty(data.organization)) {
            // 部门
            tv_unit.setText(data.organization);
        }
        if (!TextUtils.isEmpty(data.area)) {
            // 工作单位
            ev_address.setText(data.area);
        }

    }

    @Override
    public void onFailed(int what, int responseCode, String msg) {
        super.onFailed(what, responseCode, msg);
        // Transport failures for any of the five requests show the library's message. Nothing is
        // retried and the lists keep their previous contents.
        ToastUtils.showShort(msg);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_information;
    }
}
