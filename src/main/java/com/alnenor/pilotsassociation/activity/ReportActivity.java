/*
 * Collects a report reason and sends it to the server as a report against either a circle post or
 * a comment. lunch passes the category, the target id and sign; sign 0 selects the post endpoint
 * and any other value selects the comment endpoint. The submit click validates the text, builds a
 * JSON body and queues a POST through CallServer with this activity as the listener. onSucceed
 * closes the screen once the server answers with code 0.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {
    private TextView tv_summit;
    private EditText ev_content;
    private EditText ev_phone;
    private String informClassify;
    private String id;
    /**
     * 0 targets a post and any other value targets a comment; it defaults to 0 when the extra is
     * missing.
     */
    private int sign;

    @Override
    protected void initDatas() {
        id = getIntent().getStringExtra("id");
        informClassify = getIntent().getStringExtra("informClassify");
        sign = getIntent().getIntExtra("sign", 0);
    }

    @Override
    public void initViews() {
        ev_content = mDanceViewHolder.getEditText(R.id.ev_content);
        ev_phone = mDanceViewHolder.getEditText(R.id.ev_phone);
        tv_summit = mDanceViewHolder.getTextView(R.id.tv_summit);
        tv_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is checked. Empty text gets one toast and fewer than 10
                // characters gets another, so "  abc " fails the length check with 3 characters.
                final String content = ev_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入举报原因");
                    return;
                }
                if (content.length() < 10) {
                    ToastUtils.showShort("请尝试输入更多的内容");
                    return;
                }
                if (sign == 0) {
                    requestData(content);
                } else {
                    requestCommentData(content);
                }

            }
        });
    }

    /**
     * 提交
     */
    private void requestData(String content) {
        // A post report sends the id as essayId, while the comment variant sends the same id as
        // commentId; both also carry content and informClassify.
        Map<String, String> map = new HashMap();
        map.put("essayId", id);
        map.put("content", content);
        map.put("informClassify", informClassify);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLEREPORT);
        // The request code REQUEST_CIRCLEREPORT is how onSucceed tells this answer apart from a
        // comment report.
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_CIRCLEREPORT, request, this, false, true);
    }

    /**
     * 评论举报
     *
     * @param content
     */
    private void requestCommentData(String content) {
        Map<String, String> map = new HashMap();
        map.put("commentId", id);
        map.put("content", content);
        map.put("informClassify", informClassify);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.COMMENTREPORT);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_COMMENTREPORT, request, this, false, true);
    }

    public static void lunch(Context mContext, String informClassify, String id, int sign) {
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("informClassify", informClassify);
        intent.putExtra("id", id);
        intent.putExtra("sign", sign);
        mContext.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_report;
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            // Any exception here, such as a body that fails to parse, falls into the catch and
            // shows the generic server-data toast.
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            // Code 0 means success; any other code shows the server's msg and keeps the screen
            // open with the text still entered.
            if (baseBean.code == 0) {
                if (what == HttpConfig.REQUEST_CIRCLEREPORT) {
                    ToastUtils.showShort("我们已收到您的举报!");
                    finish();
                } else if (what == HttpConfig.REQUEST_COMMENTREPORT) {
                    ToastUtils.showShort("我们已收到您的举报!");
                    finish();
                }
            } else {
                ToastUtils.showShort(baseBean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        // Transport failures show the library's message and leave the screen open.
        ToastUtils.showShort(message);
    }
}
