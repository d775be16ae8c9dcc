/*
 * Shows one post and its comments for the essayId passed in the launching intent, and lets the
 * user like, follow, report and comment on it. initDatas sends a detail request and a first
 * comment-page request. Every request goes through CallServer with this activity as callback, and
 * onSucceed routes each reply by its request code. The detail reply fills a header view that
 * initViews inflated and added on top of the XRecyclerView, so the header scrolls with the
 * comments. The fields detail, comment, pageNum and flag link the requests to their replies: flag
 * chooses whether a comment page replaces or extends the list. A like or a new comment reloads the
 * post; following flips its state locally.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.CommentAdapter;
import com.alnenor.pilotsassociation.adapter.ImageCircleAdapter;
import com.alnenor.pilotsassociation.entity.CircleBean;
import com.alnenor.pilotsassociation.entity.CircleDetail;
import com.alnenor.pilotsassociation.entity.Comment;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.weight.BottomListDialog;
import com.alnenor.pilotsassociation.weight.WordWrapView;
import com.alnenor.pilotsassociation.utils.PageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.SpacesItemDecoration;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.TimeUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Post detail screen: a header with author, text, tags and images, followed by a paged comment
 * list.
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the tag labels built in setHeadData; it is emptied before each rebuild.
     */
    private WordWrapView wordWrapView;
    private ImageView iv_avatar;
    private TextView tv_circle_name, tv_recommend, tv_circle_time, tv_circle_guanzhu, tv_content, tv_thumbsUp, tv_comment;
    private ImageView iv_thumbsUp;
    private LinearLayout ll_comment;
    private RecyclerView mRecycleView_image;
    private XRecyclerView mRecycleView_comment;
    /**
     * 1-based comment page sent with every comment request. onLoadMore raises it, refresh and a
     * successful submit reset it to 1, and a failed page load replaces it with the value
     * PageUtils.failed returns.
     */
    private int pageNum = 1;
    /**
     * Also used as the full-page test in onLoadMore: a page with exactly this many records means
     * more may follow.
     */
    private int pageSize = 10;
    private String essayId;
    /**
     * Parsed reply of the most recent comment page, so onLoadMore only ever inspects the last page
     * received.
     */
    private Comment comment;
    private CommentAdapter commentAdapter;
    private ImageCircleAdapter imageCircleAdapter;
    /**
     * Post from the latest detail reply. It is null until that reply arrives, which is why the
     * report click checks it.
     */
    private CircleBean detail;
    /**
     * 1 makes the next comment reply replace the list and end the refresh spinner; any other value
     * appends and ends load-more. It starts at 0, so the first page from initDatas is appended to
     * the empty list that initViews set.
     */
    private int flag;
    private PopupWindow popupWindow;
    /**
     * Inflated on the first comment tap and reused afterwards, like popupWindow, so typed text
     * stays in the same EditText between openings.
     */
    private View popupView = null;
    private EditText inputComment;
    private TextView btn_submit;
    private RelativeLayout rl_input_container;
    private String nInputContentText;
    private InputMethodManager mInputManager;
    /**
     * Logged-in user read from SharedPreferences. While it is null, setHeadData and initGuanZhu
     * treat the post as another user's.
     */
    private UserBean.User user;
    /**
     * Report reasons; the row index picked in the bottom dialog indexes this list.
     */
    private List<String> reportList;

    @Override
    protected void initDatas() {
        // The order of these adds fixes which reason each dialog row maps to in showDialog.
        reportList = new ArrayList<>();
        reportList.add(mContext.getString(R.string.JunkContent));
        reportList.add(mContext.getString(R.string.YellowInformation));
        reportList.add(mContext.getString(R.string.PersonalAttack));
        reportList.add(mContext.getString(R.string.IllegalInformation));
        reportList.add(mContext.getString(R.string.FraudInformation));
        reportList.add(mContext.getString(R.string.partNoSee));


        // Read before the two requests below, because both of them send it.
        essayId = getIntent().getStringExtra("essayId");
        requestData();
        requestCommentListData();

        // setHeadData and initGuanZhu compare with user, which is only loaded here when the isLogin
        // flag is set; without it every post counts as someone else's.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            String str = SPUtils.getInstance().getString("user");
            Log.e("aaa", "---str---" + str);
            user = GsonUtils.fromJson(str, UserBean.User.class);
        }
        // Registration is undone in onDestroy, so the bus holds no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().register(this);

    }

    /**
     * Receives every String posted on the bus, on the posting thread. Only the exact text
     * "CircleDetailActivity" reloads the post; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(String message) {
        if (message.equals("CircleDetailActivity")) {
            Log.e("aaa", "---CircleDetailActivity message----:" + message);
            requestData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts {"essayId": …} to the detail endpoint. It runs at start, on the bus message, after a
     * like and after a submitted comment; each reply rebuilds the whole header.
     */
    private void requestData() {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("essayId", essayId);
        String json = GsonUtils.toJson(mapRequest);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLEDETAIL);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLEDETAIL, request, this, false, true);
    }

    /**
     * Unlike the other requests, this uses the paged builder, passing the current pageNum and
     * pageSize next to the JSON body.
     */
    private void requestCommentListData() {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("essayId", essayId);
        String json = GsonUtils.toJson(mapRequest);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(pageNum, pageSize, json, HttpConfig.CIRCLECOMMENT);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLECOMMENT, request, this, false, true);
    }

    /**
     * The essayId parameter shadows the field; the only caller passes the field itself.
     */
    private void requestSumitCommentData(String content, String essayId) {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("essayId", essayId);
        mapRequest.put("content", content);
        String json = GsonUtils.toJson(mapRequest);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLECOMMENTSUBMIT);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLECOMMENTSUBMIT, request, this, false, true);
    }

    @Override
    public void initViews() {
        // Makes the inherited ll_jb view visible; its click is handled in onClick and opens the
        // report dialog.
        ll_jb.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = mDanceViewHolder.getRelativeLayout(R.id.rv_all);
        ll_comment = mDanceViewHolder.getLinearLayout(R.id.ll_comment);
        tv_thumbsUp = mDanceViewHolder.getTextView(R.id.tv_thumbsUp);
        iv_thumbsUp = mDanceViewHolder.getImageView(R.id.iv_thumbsUp);
        tv_comment = mDanceViewHolder.getTextView(R.id.tv_comment);
        LinearLayout ll_thumbsUp = mDanceViewHolder.getLinearLayout(R.id.ll_thumbsUp);
        //评论
        mRecycleView_comment = mDanceViewHolder.getXRecyclerView(R.id.mRecycleView_comment);
        LinearLayoutManager mLayoutManager_children = new LinearLayoutManager(this);
        mRecycleView_comment.setLayoutManager(mLayoutManager_children);
        mRecycleView_comment.addItemDecoration(new SpacesItemDecoration(this, 1));
        mRecycleView_comment.setPullRefreshEnabled(true);
        mRecycleView_comment.setRefreshProgressStyle(22);
        mRecycleView_comment.setLoadingMoreEnabled(true);
        mRecycleView_comment.setLoadingMoreProgressStyle(7);
        // Refresh starts over at page 1 in replace mode. Load-more either ends paging with a
        // footer or asks for the next page in append mode.
        mRecycleView_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                flag = 1;
                pageNum = 1;
                requestCommentListData();
            }

            @Override
            public void onLoadMore() {
                flag = 0;
                // Paging stops when no page has arrived yet, the records are missing, or the last
                // page is short. For example, with pageSize 10, a page of 7 records adds the "no
                // data" footer, while a page of 10 requests page 2.
                if (comment == null || comment.data.records == null || comment.data.records.size() != pageSize) {
                    mRecycleView_comment.loadMoreComplete();
                    // The footer reuses the loading layout with its progress bar hidden and its
                    // text swapped for the no-data message.
                    View foot = getLayoutInflater().inflate(R.layout.item_foot, null, false);
                    TextView tv = foot.findViewById(R.id.tv_loading);
                    foot.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    tv.setText(getResources().getString(R.string.noData));
                    commentAdapter.addFooterView(foot);
                } else {
                    pageNum++;
                    requestCommentListData();
                }
            }
        });
        commentAdapter = new CommentAdapter(this);
        // Starts the adapter on an empty list, so the first page can be appended to it.
        commentAdapter.appendList(new ArrayList<>());
        mRecycleView_comment.setAdapter(commentAdapter);

        // Inflated with relativeLayout only to get layout params (attach is false). It becomes the
        // list's header further down.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_circle_detail_head, relativeLayout, false);
        //初始化头部View
        initHeadView(headView);
        mRecycleView_image = headView.findViewById(R.id.mRecycleView_image);
        LinearLayoutManager mLayoutManager_gallery = new LinearLayoutManager(this);
        mLayoutManager_gallery.setOrientation(RecyclerView.VERTICAL);
        mRecycleView_image.setLayoutManager(mLayoutManager_gallery);
        //图片
        imageCircleAdapter = new ImageCircleAdapter(this);
        // Empty at first. If a detail reply has no image string, the list is left as it was.
        imageCircleAdapter.fillList(new ArrayList());
        mRecycleView_image.setAdapter(imageCircleAdapter);

        mRecycleView_comment.addHeaderView(headView);
        ll_comment.setOnClickListener(this);
        ll_thumbsUp.setOnClickListener(this);
        ll_jb.setOnClickListener(this);
    }

    /**
     * 初始化头部View
     */
    private void initHeadView(View headView) {
        wordWrapView = headView.findViewById(R.id.wordWrapView);
        iv_avatar = headView.findViewById(R.id.iv_avatar);
        tv_circle_name = headView.findViewById(R.id.tv_circle_name);
        tv_recommend = headView.findViewById(R.id.tv_recommend);
        tv_circle_time = headView.findViewById(R.id.tv_circle_time);
        tv_circle_guanzhu = headView.findViewById(R.id.tv_circle_guanzhu);
        tv_content = headView.findViewById(R.id.tv_content);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    public static void lunch(Context context, String essayId) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("essayId", essayId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The follow label only gets this listener in
        // setHeadData, so its case is reached only after a detail reply has been shown.
        switch (v.getId()) {
            case R.id.ll_comment:
                showPopupcomment();
                break;
            case R.id.ll_thumbsUp:
                requstLikeDate();
                break;
            case R.id.tv_circle_guanzhu:
                requestFocus(detail.userId);
                break;
            case R.id.ll_jb:
                if (detail != null) {
                    showDialog(detail);
                }
                break;
        }
    }

    /**
     * Shows reportList in a bottom dialog. Picking a row opens ReportActivity with that reason's
     * text, the post's id and 0.
     */
    private void showDialog(CircleBean bean) {


        new BottomListDialog(mContext, new BottomListDialog.DialogClickListener() {
            @Override
            public void selectItem(View view, int position) {

                String reportType = reportList.get(position);
                ReportActivity.lunch(mContext, reportType, bean.id, 0);

            }


        }).dispaly(reportList);
    }


    /**
     * Sends only the essayId. On success the post is reloaded, and that reload updates the like
     * count and icon.
     */
    private void requstLikeDate() {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("essayId", essayId);
        String json = GsonUtils.toJson(mapRequest);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLETHUMBS);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_CIRCLETHUMBS, request, this, false, true);
    }

    /**
     * 关注/取消关注
     */
    private void requestFocus(String userId) {
        Map<String, Object> mapRequest = new HashMap<>();
        mapRequest.put("userId", userId);
        String json = GsonUtils.toJson(mapRequest);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.ATTENTION);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_ATTENTION, request, this, false, true);


    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
        if (what == HttpConfig.REQUEST_CIRCLECOMMENT) pageNum = PageUtils.failed(mRecycleView_comment, pageNum);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {
            // The reply is parsed first as BaseBean to read code and msg, then again as the type
            // that matches the request. An exception from either parse, or from later handling,
            // lands in the catch below.
            BaseBean baseModel = GsonUtils.fromJson(result, BaseBean.class);
            if (baseModel.code == 0) {

                if (what == HttpConfig.REQUEST_CIRCLEDETAIL) {
                    Log.e("aaa", "--圈子详情信息---" + result);
                    CircleDetail circleDetail = GsonUtils.fromJson(result, CircleDetail.class);
                    //头部数据
                    detail = circleDetail.data;
                    setHeadData(detail);
                    // Comma-separated image paths. For example, "a.jpg,b.jpg" fills the gallery
                    // with two entries. An empty value leaves the gallery unchanged.
                    String image = circleDetail.data.image;
                    if (!TextUtils.isEmpty(image)) {
                        String[] split = image.split(",");
                        List<String> list = new ArrayList<>();
                        if (split.length != 0) {
                            for (int i = 0; i < split.length; i++) {
                                list.add(split[i]);
                            }
                        }
                        imageCircleAdapter.fillList(list);
                    }

                } else if (what == HttpConfig.REQUEST_CIRCLECOMMENT) {
                    // Overwrites the previous page, so the size test in onLoadMore sees only this
                    // page's records.
                    comment = GsonUtils.fromJson(result, Comment.class);
                    //评论列表
                    if (flag == 1) {
                        mRecycleView_comment.refreshComplete();
                        commentAdapter.fillList(comment.data.records);
                    } else {
                        mRecycleView_comment.loadMoreComplete();
                        commentAdapter.appendList(comment.data.records);
                    }
                    Log.e("aaa", "评论的列表:" + result);
                } else if (what == HttpConfig.REQUEST_CIRCLECOMMENTSUBMIT) {
                    // flag = 1 makes the reloaded comments replace the list with page 1, where the
                    // new comment is. The detail reload refreshes the comment count.
                    flag = 1;
                    pageNum = 1;
                    requestCommentListData();
                    requestData();
                } else if (what == HttpConfig.REQUEST_ATTENTION) {
                    if (detail != null) {
                        // Toggles between "0" and "1": "0" becomes "1", and any other value
                        // becomes "0". initGuanZhu then restyles the label.
                        if (detail.focusState.equals("0")) {
                            detail.focusState = "1";
                        } else {
                            detail.focusState = "0";
                        }
                        initGuanZhu(detail.focusState);
                    }
                } else if (what == HttpConfig.REQUEST_CIRCLETHUMBS) {
                    // A successful like only reloads the post; the comment list is left as it is.
                    requestData();
                }
            } else {
                ToastUtils.showShort(baseModel.msg);
                if (what == HttpConfig.REQUEST_CIRCLECOMMENT) pageNum = PageUtils.failed(mRecycleView_comment, pageNum);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
            if (what == HttpConfig.REQUEST_CIRCLECOMMENT) pageNum = PageUtils.failed(mRecycleView_comment, pageNum);
        }
    }

    private void setHeadData(CircleBean bean) {
        //判断是不是自己,显示举报
        if (user == null || !bean.userId.equals(user.userId)) {
            tv_right.setVisibility(View.VISIBLE);
            iv_jb.setVisibility(View.VISIBLE);
            tv_right.setText("举报");
            tv_right.setTextSize(14);
            tv_right.setTextColor(getColor(R.color.white));
        } else {
            tv_right.setVisibility(View.GONE);
            iv_jb.setVisibility(View.GONE);
        }

        tv_circle_name.setText(bean.userName);
        tv_recommend.setText(bean.userGroupName);
        // createTime is shown as a span relative to the current time, as formatted by TimeUtils.
        String timeSpanByNow = TimeUtils.getFriendlyTimeSpanByNow(bean.createTime);
        tv_circle_time.setText(timeSpanByNow);
        tv_content.setText(bean.title + "\n" + bean.content);
        // Removes the previous labels, so reloading the post does not duplicate its tags.
        if (wordWrapView.getChildCount() > 0) {
            wordWrapView.removeAllViews();
        }

        String nameString = bean.nameString;
        //加载社区标签
        if (!TextUtils.isEmpty(nameString)) {
            List<String> list = new ArrayList();
            // Splits the tag names on commas. For example, "a,b" gives two labels, "#a" and "#b";
            // a name without a comma gives one label.
            if (nameString.contains(",")) {
                list = Arrays.asList(nameString.split(","));
            } else {
                list.add(nameString);
            }
            if (list.size() > 0) {
                for (String name : list) {
                    TextView labelView = new TextView(mContext);
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    labelView.setTextColor(mContext.getResources().getColor(R.color.white));
                    labelView.setText("#" + name);
                    labelView.setBackgroundResource(R.drawable.shap_blue_qian);
                    wordWrapView.addView(labelView);
                }
            }
        }

        tv_comment.setText(bean.commentNum);
        tv_thumbsUp.setText(bean.likeNum);
        // A relative avatar path is prefixed with BASEURLIP. With no path, an empty string is
        // passed and the default head mipmap is given as placeholder and error image.
        String userImage = "";
        if (!TextUtils.isEmpty(bean.userImage))
            userImage = HttpConfig.BASEURLIP + bean.userImage;
        ImageRoundUtil.loadRoundImg(iv_avatar, userImage, R.mipmap.default_head, R.mipmap.default_head);
        initGuanZhu(bean.focusState);
        // "0" shows the thumbs_up icon and any other non-empty value shows thumbs_up_normal. An
        // empty value keeps the current icon.
        if (!TextUtils.isEmpty(bean.likeState)) {
            if (bean.likeState.equals("0")) {
                iv_thumbsUp.setImageResource(R.mipmap.thumbs_up);
            } else {
                iv_thumbsUp.setImageResource(R.mipmap.thumbs_up_normal);
            }
        }
        tv_circle_guanzhu.setOnClickListener(this);
    }

    /**
     * Hides the follow label on the logged-in user's own post. Otherwise "0" gets the grey
     * background and the 已关注 text, any other non-empty value gets the blue background and +关注, and
     * an empty state hides the label.
     */
    private void initGuanZhu(String focusState) {
        if(user != null && user.userId.equals(detail.userId)){
            tv_circle_guanzhu.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(focusState)) {
                tv_circle_guanzhu.setVisibility(View.VISIBLE);
                if (focusState.equals("0")) {
                    tv_circle_guanzhu.setBackgroundResource(R.drawable.shap_grey);
                    tv_circle_guanzhu.setText("已关注");
                    tv_circle_guanzhu.setTextColor(getColor(R.color.white));

                } else {
                    tv_circle_guanzhu.setText("+关注");
                    tv_circle_guanzhu.setBackgroundResource(R.drawable.shap_blue);
                    tv_circle_guanzhu.setTextColor(getColor(R.color.white));

                }
            } else {
                tv_circle_guanzhu.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Opens a bottom comment input. The view and window are built once, but the listeners and
     * popup settings are set again on every opening.
     */
    private void showPopupcomment() {

        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        }

        // Looked up again on each opening; because popupView is reused, the lookups return the
        // same views each time.
        inputComment = (EditText) popupView.findViewById(R.id.et_discuss);
        btn_submit = (Button) popupView.findViewById(R.id.btn_confirm);
        rl_input_container = (RelativeLayout) popupView.findViewById(R.id.rl_input_container);

        // The keyboard request is delayed 200 ms, after the popup below has been shown. It runs on
        // the Timer's background thread; the manager is fetched first, as sending or dismissing may
        // come sooner.
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each opening starts a new Timer for this single delayed keyboard request.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mInputManager.showSoftInput(inputComment, 0);
            }
        }, 200);

        if (popupWindow == null)
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Returning false leaves each touch to the popup's own handling; this listener only adds
        // the dismiss on outside touches.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 如果点击了popupwindow的外部，popupwindow也会消失
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the screen with no offset, full width and as tall as its
        // content.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // 设置PopupWindow退出监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
            }
        });

        // 点击空白区域时，隐藏软键盘
        rl_input_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
                popupWindow.dismiss();
            }
        });

        // 点击回复按钮后提交评论，同时隐藏软键盘
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty: a toast
                // appears and the popup stays open.
                nInputContentText = inputComment.getText().toString().trim();
                if (TextUtils.isEmpty(nInputContentText)) {
                    ToastUtils.showShort("请输入评论内容");
                    return;
                }
                requestSumitCommentData(nInputContentText, essayId);
                // The input is cleared as soon as the request is queued, before any response. The
                // list is reloaded when the comment submit succeeds.
                inputComment.setText("");
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0);
                popupWindow.dismiss();
            }
        });
    }
}
