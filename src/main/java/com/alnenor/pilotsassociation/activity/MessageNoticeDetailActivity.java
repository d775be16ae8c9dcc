/*
 * Shows one system notice, looked up by an id passed in as the Intent extra "noticeId". Each
 * onResume posts that id to the notice-detail endpoint. onSucceed parses the reply's data object
 * into a Notice, shows or hides the pay button from its status, and renders the title, time and
 * HTML content in a WebView. onStop posts a MessageBean(true) on the default EventBus, which
 * MessgeActivity uses to refresh its message count.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.Notice;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.entity.eventbus.MessageBean;
import com.alnenor.pilotsassociation.utils.UserUtils;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_one;
    private TextView tv_time;
    private WebView rc_webview;
    private TextView tv_pay;
    /**
     * Read once in initDatas; it is null when the screen is started without the "noticeId" extra.
     */
    private String noticeId;
    /**
     * Cached in initDatas; onClick reads its userId to build the payment URL.
     */
    private UserBean.User user;
    /**
     * Holds the most recent parsed notice and is replaced on every successful reply; initViewData
     * reads the fields from here.
     */
    private Notice notice;

    @Override
    protected void initDatas() {
      user=UserUtils.getUser();
      noticeId=getIntent().getStringExtra("noticeId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once means that returning from WebActivity re-reads the
        // notice, and setData decides again whether the pay button shows.
        requestData();
    }

    private void requestData() {
       // The body is a JSON object with a single key, e.g. {"noticeId":"12"} when the extra was
       // "12".
       Map map=new HashMap();
       map.put("noticeId",noticeId);
        String jsonString = GsonUtils.toJson(map);
        Request<String> request= ParameterUtils.getSingleton().forPostRequest(jsonString,HttpConfig.NOTICEMESSAGEDETAIL);
        // onSucceed does not check the request code, so any reply delivered here is parsed as a
        // notice detail.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_NOTICEMESSAGEDETAIL, request, this,false,true);
    }

    @Override
    public void initViews() {
        tv_one =  mDanceViewHolder.getTextView(R.id.tv_one);
        tv_time = mDanceViewHolder.getTextView(R.id.tv_time);
        rc_webview = mDanceViewHolder.getWebView(R.id.webView);
        tv_pay = mDanceViewHolder.getTextView(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
    }

    private void initWebView(String desc) {
        rc_webview.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // LOLLIPOP is API 21, and the test is strictly greater, so mixed content is allowed
            // only from API 22 up.
            rc_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        rc_webview.getSettings().setBlockNetworkImage(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(rc_webview, true);
        // With a null base URL, relative links or image paths in the content resolve against
        // about:blank, not against any server.
        rc_webview.loadDataWithBaseURL(null, getHtmlData(desc), "text/html", "utf-8", null);
    }

    /**
     * Wraps the fragment in a full page: the viewport is fixed to device width with zoom off,
     * images are scaled to the column width with their aspect kept, and all default margins are
     * zeroed. bodyHTML is inserted verbatim, so it must already be HTML markup.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "img{" +
                "max-width: 100%; width:100%; height:auto;" +
                "}" +
                "*{margin:0px;}" +
                "</style>" +
                "</head>" +
                "<body>";
        String end = "</body>" +
                "</html>";
        String html = head + bodyHTML + end;
        return html;
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_message_detail;
    }


    public static void lunch(Context context,String noticeId) {
        Intent intent = new Intent(context, MessageNoticeDetailActivity.class);
        intent.putExtra("noticeId", noticeId);
        context.startActivity(intent);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Posted each time the screen stops; MessgeActivity reacts only because isClick is true.
        EventBus.getDefault().post(new MessageBean(true));
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try{
            Log.e("aaa","----系统消息详情----"+result);
            // A code of 0 means success; any other code shows the server's msg as a toast.
            BaseBean baseBean= GsonUtils.fromJson(result,BaseBean.class);
            if(baseBean.code==0){
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The data field is re-read as a raw string and parsed separately. If it is
                    // missing, a JSONException is only printed and the screen keeps its old
                    // content.
                    notice=GsonUtils.fromJson(jsonObject.getString("data"),Notice.class);
                    setData(notice);
                    initViewData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtils.showShort(baseBean.msg);
            }
        }catch (Exception e){
            ToastUtils.showShort("服务器数据异常");
        }

    }

    private void setData(Notice notice) {
        // Only the exact status "0" shows the pay button; any other value hides it.
        if(notice.status.equals("0")){
            tv_pay.setVisibility(View.VISIBLE);
        }else{
            tv_pay.setVisibility(View.GONE);
        }

    }

    private void initViewData() {
        tv_one.setText(notice.title);
        tv_time.setText(notice.createTime);
        initWebView(notice.content);

    }

    @Override
    public void onFailed(int what, int responseCode, String result) {
        super.onFailed(what, responseCode, result);
        ToastUtils.showShort(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                // Builds, for example, BASEURL + PAYHTML + "?userId=42" for user 42, and passes
                // the title string as the third argument.
                WebActivity.lunch(this,HttpConfig.BASEURL+HttpConfig.PAYHTML+"?userId="+user.userId,"支付方式");
                break;
        }
    }
}
