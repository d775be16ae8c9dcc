/*
 * Shows the signed-in user's profile page and keeps it current from the server. On each start it
 * posts two empty-body requests, one for user info and one for the message count. onSucceed sorts
 * every reply by its request id and fills in the header, counters, membership rows and the red
 * message dot. An avatar change runs in a chain: tap the avatar, pick camera or gallery in a
 * bottom dialog, PhotoUtils returns the picture through onActivityResult, the file is compressed
 * if large and uploaded, and the returned fileName is sent in an update request. The state shared
 * across these callbacks is userBean, personHome and fileName. When the review status is "2", the
 * fragment also logs into the chat client.
 */
package com.alnenor.pilotsassociation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.AddInformationActivity;
import com.alnenor.pilotsassociation.activity.ApplyActivity;
import com.alnenor.pilotsassociation.activity.ChooseIdentityActivity;
import com.alnenor.pilotsassociation.activity.FansActivity;
import com.alnenor.pilotsassociation.activity.FollowActivity;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.MemberActivity;
import com.alnenor.pilotsassociation.activity.MessgeNewActivity;
import com.alnenor.pilotsassociation.activity.MineAdministrationActivity;
import com.alnenor.pilotsassociation.activity.SettingActivity;
import com.alnenor.pilotsassociation.activity.ThumbActivity;
import com.alnenor.pilotsassociation.activity.UserInfoActivity;
import com.alnenor.pilotsassociation.entity.PersonHome;
import com.alnenor.pilotsassociation.entity.PersonHomeBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.utils.PhotoUtils;
import com.alnenor.pilotsassociation.utils.UserUtils;
import com.alnenor.pilotsassociation.weight.BottomSingleDialog;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click target is routed to the single onClick below, and every HTTP reply is routed to
 * onSucceed or onFailed, because this fragment passes itself as the callback.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * All views are looked up once in initViews and reused by the reply handlers.
     */
    private ImageView iv_avatar, iv_message, iv_circle_red;
    private TextView tv_one, tv_two, tv_fans, tv_follow, tv_fatie, mTitle, tv_information, tv_member, tv_type;
    private LinearLayout ll_release, ll_fans, ll_follow;
    private RelativeLayout ll_member;
    private RelativeLayout rv_userInfo, rv_mine0, rv_mine_add, rv_mine1, rv_mine2, rv_mine3, rv_mine4, rv_setting, ll_background;
    private View line_mine0, line_mine_add;
    /**
     * Stays null until the first user info reply arrives. After that it holds the latest reply,
     * which the click handlers read.
     */
    private PersonHome personHome;

    /**
     * The arguments Bundle is empty; nothing in this fragment reads it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the locally stored user. Replies change its avatar and easemobId, and it is saved back
     * under "user".
     */
    private UserBean.User userBean;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // This is read once here. The avatar update and user info handlers change this object and
        // write it back.
        userBean = UserUtils.getUser();
    }

    /**
     * Both requests are sent on every start, so coming back from another screen refreshes the
     * header and the message dot. Each reply is handled on its own by its id, so their order does
     * not matter.
     */
    @Override
    public void onStart() {
        super.onStart();
        getUserInfo();
        requstData();
    }

    /**
     * The body is an empty JSON object.
     */
    private void requstData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String jsonString = GsonUtils.toJson(hashMap);
        // The REQUEST_ constant passed to add is the "what" that onSucceed compares to decide how
        // to handle the reply.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(jsonString, HttpConfig.MSGCOUNT);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_MSGCOUNT, request, this, false, true);
    }

    /**
     * The body is an empty JSON object.
     */
    private void getUserInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String jsonString = GsonUtils.toJson(hashMap);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(jsonString, HttpConfig.USERINFO);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_USERINFO, request, this, false, true);
    }

    @Override
    public void initViews() {
        // This must run before any tap, because the avatar dialog and onActivityResult both use
        // photoUtils, which is created here.
        setPortraitChangeListener();
        tv_one = danceViewHolder.getTextView(R.id.tv_one);
        tv_two = danceViewHolder.getTextView(R.id.tv_two);
        tv_fatie = danceViewHolder.getTextView(R.id.tv_fatie);
        tv_fans = danceViewHolder.getTextView(R.id.tv_fans);
        tv_follow = danceViewHolder.getTextView(R.id.tv_follow);
        tv_type = danceViewHolder.getTextView(R.id.tv_type);
        tv_information = danceViewHolder.getTextView(R.id.tv_information);
        tv_member = danceViewHolder.getTextView(R.id.tv_member);
        ll_background = danceViewHolder.getRelativeLayout(R.id.ll_background);

        rv_mine0 = danceViewHolder.getRelativeLayout(R.id.rv_mine0);
        line_mine0 = danceViewHolder.getView(R.id.line_mine0);
        rv_mine_add = danceViewHolder.getRelativeLayout(R.id.rv_mine_add);
        line_mine_add = danceViewHolder.getView(R.id.line_mine_add);
        rv_mine1 = danceViewHolder.getRelativeLayout(R.id.rv_mine1);
        rv_mine2 = danceViewHolder.getRelativeLayout(R.id.rv_mine2);
        rv_mine3 = danceViewHolder.getRelativeLayout(R.id.rv_mine3);
        rv_mine4 = danceViewHolder.getRelativeLayout(R.id.rv_mine4);
        rv_userInfo = danceViewHolder.getRelativeLayout(R.id.rv_userInfo);
        ll_release = danceViewHolder.getLinearLayout(R.id.ll_release);
        ll_fans = danceViewHolder.getLinearLayout(R.id.ll_fans);
        ll_follow = danceViewHolder.getLinearLayout(R.id.ll_follow);
        ll_member = danceViewHolder.getRelativeLayout(R.id.ll_member);
        iv_avatar = danceViewHolder.getImageView(R.id.iv_avatar);
        iv_message = danceViewHolder.getImageView(R.id.iv_message);
        iv_circle_red = danceViewHolder.getImageView(R.id.iv_circle_red);
        rv_setting = danceViewHolder.getRelativeLayout(R.id.rv_setting);

        // The ll_member row is registered too, but that tap does nothing until personHome is set.
        rv_mine0.setOnClickListener(this);
        rv_mine_add.setOnClickListener(this);
        rv_mine1.setOnClickListener(this);
        rv_mine2.setOnClickListener(this);
        rv_mine3.setOnClickListener(this);
        rv_mine4.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        rv_userInfo.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        rv_setting.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        ll_member.setOnClickListener(this);

        // This banner image comes from a fixed path on the server base address, not from the user
        // info reply.
        ImageView iv_qr_code = danceViewHolder.getImageView(R.id.iv_qr_code);
        String url = HttpConfig.BASEURLIP + "/img/recommendImageNew.png";
        // The same default_banner image is used while loading and when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)     //预加载图片
                .error(R.mipmap.default_banner)        //加载失败图片
                .priority(Priority.HIGH)      //优先级
                .transform(new GlideRoundImage(getContext(), 5));//圆角
        Glide.with(getContext()).load(url).apply(options).into(iv_qr_code);
    }

    /**
     * Tags the camera permission request made from the avatar dialog.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 101;

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_avatar:
                showPicDialog();
                break;
            case R.id.iv_message:
                MessgeNewActivity.lunch(getContext());
                break;
            case R.id.ll_member:
                // Taps are ignored until user info has loaded, since the member screen
                // needs its fields.
                if (personHome != null) {
                    MemberActivity.lunch(getContext(), personHome.data.initiationStatus, personHome.data.userName,
                            personHome.data.userImage, personHome.data.initiation);
                }
                break;
            case R.id.rv_setting:
                SettingActivity.lunch(getContext());
                break;
            case R.id.ll_release:
            // Both the release counter and the user info row open the user's own profile screen
            // with mode 1.
            case R.id.rv_userInfo:
                UserInfoActivity.lunch(getContext(), userBean.userId, 1);
                break;
            case R.id.ll_follow://关注
                FollowActivity.lunch(getContext());
                break;
            case R.id.ll_fans://粉丝
                FansActivity.lunch(getContext());
                break;
            case R.id.rv_mine_add://添加信息
                // This row is shown only for user groups 2 and 3, and only after initHeadView has
                // run, so by then personHome is set.
                AddInformationActivity.lunch(getContext(), personHome.data.userGroupId, personHome.data.userName);
                break;
            case R.id.rv_mine0:
                // Starts identity selection with an empty first argument and mode 1. The row is
                // visible only when the status is "1".
                ChooseIdentityActivity.lunch(getContext(), "", 1);
                break;
            case R.id.rv_mine1:
                // Both rows open ThumbActivity and differ only in the mode argument, 1 or 2.
                ThumbActivity.lunch(getContext(), 1);
                break;
            case R.id.rv_mine2:
                ThumbActivity.lunch(getContext(),2);
                break;
            case R.id.rv_mine3:
                MineAdministrationActivity.lunch(getContext());
                break;
            case R.id.rv_mine4:
                ApplyActivity.lunch(getContext());
                break;
        }
    }

    /**
     * Any choice other than the paiZhao text is treated as the gallery.
     */
    private BottomSingleDialog.SelectedListener selectedListener = new BottomSingleDialog.SelectedListener() {
        @Override
        public void onSelected(View view, String content) {
            if (getString(R.string.paiZhao).equals(content)) {
                // Below Android M, permissions are granted at install, so the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // shouldShowRequestPermissionRationale returns false both on the first ask
                        // and after "don't ask again". In that case an explanation dialog is shown
                        // first, and the permission is requested only if the user confirms.
                        if (!shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(R.string.openQuanXian)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null).create().show();
                            // Both permission paths return without opening the camera on this tap.
                            return;
                        }
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                        return;
                    }
                }
                // This point is reached only when the camera permission is already granted, or the
                // device is below M.
                photoUtils.takePicture(getActivity());
            } else {
                photoUtils.selectPicture(getActivity());
            }
        }
    };

    private void showPicDialog() {
        // The two options shown are the same string resources the listener compares against.
        BottomSingleDialog dailog = new BottomSingleDialog(getActivity(), selectedListener);
        dailog.dispaly(getString(R.string.paiZhao), getString(R.string.xiangCe));
    }

    /**
     * Created in setPortraitChangeListener and used by the dialog listener and by
     * onActivityResult.
     */
    private PhotoUtils photoUtils;
    private Uri selectUri;
    /**
     * Set from the upload reply and read again when the avatar update reply arrives.
     */
    private String fileName;

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(final Uri uri) {
                // A null Uri or one with an empty path is ignored, so nothing is uploaded.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    Log.e("aaa", "图片url:" + uri.getPath());
                    selectUri = uri;
                    updateFile(selectUri.getPath());
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        },"n");
    }

    /**
     * Size is measured in whole KB by integer division. For example, 1,049,576 bytes gives 1024
     * KB, which is not above 1024, so that file is uploaded as is. 1,572,864 bytes gives 1536 KB,
     * so it is compressed first.
     */
    private void updateFile(String imagePath) {
        File file = new File(imagePath); //封装成file文件
        long fileSizeKb = file.length() / 1024;
        Log.e("aaa", "file压缩前大小：" + fileSizeKb);
        if (fileSizeKb > 1024) {
            file = picCompressor(file);
            Log.e("aaa", "file压缩后大小：" + file.length() / 1024);
        }
        // The reply comes back as REQUEST_UPLODEIMG, and onSucceed then sends the update request.
        Request<String> request = ParameterUtils.getSingleton().forPostRequestImage(file, HttpConfig.UPLODEIMG);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_UPLODEIMG, request, this, false, true);
    }

    private File picCompressor(File file) {
        // This compresses synchronously on the calling thread and returns a new File, which
        // replaces the one to upload (the original one if compressing fails).
        try {
            return new Compressor(getContext()).compressToFile(file);//同步方式
        } catch (IOException e) {
            return file;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here and never reach photoUtils.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only request codes 2, 3 and 4 are forwarded to PhotoUtils. Any other code is
            // ignored.
            case 2:
            case 3:
            case 4:
                photoUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        // The reply is first parsed only for its code and msg. Code 0 means success, 403 sends the
        // user to login, and any other code shows msg as a toast.
        BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
        if (baseBean.code == 0) {
            // An avatar change takes two round trips. The upload returns a fileName, which is kept
            // in the field and sent with the avatar update. The update handler then reads that
            // same field, so it must be set before the update completes.
            if (what == HttpConfig.REQUEST_UPLODEIMG) {
                //上传头像
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "fileName" is missing. The catch then skips the update
                    // request, so the avatar stays as it was.
                    fileName = jsonObject.getString("fileName");
                    requestUpdateHeadImg(fileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == HttpConfig.REQUEST_UPDATEHEADIMG) {
                //更新头像
                userBean.avatar = fileName;
                // An empty fileName leaves imageUrl empty instead of pointing at the bare base
                // address.
                String imageUrl = "";
                if (!TextUtils.isEmpty(fileName)) {
                    imageUrl = HttpConfig.BASEURLIP + fileName;
                }
                ImageRoundUtil.loadRoundImg(iv_avatar, imageUrl, R.mipmap.default_head, R.mipmap.default_head);
                // The same "userAvatar" key is also written by the chat login from userImage, so
                // whichever of the two runs last wins.
                SPUtils.getInstance().put("userAvatar", userBean.avatar);
            } else if (what == HttpConfig.REQUEST_USERINFO) {//用户信息
                Log.e("aaa", "个人信息:" + response);
                // The raw reply text is cached under "PersonHome" before it is parsed.
                SPUtils.getInstance().put("PersonHome", response);
                personHome = GsonUtils.fromJson(response, PersonHome.class);
                // easemobId is copied into userBean before it is saved, so the stored "user"
                // carries the chat id.
                userBean.easemobId = personHome.data.easemobId;
                SPUtils.getInstance().put("user", GsonUtils.toJson(userBean));
                initHeadView(personHome);

            } else if (what == HttpConfig.REQUEST_MSGCOUNT) {
                Log.e("aaa", "------系统消息数量------" + response);
                // This is a plain substring check on the whole reply. If "data" is absent, the dot
                // is hidden.
                if (response.contains("data")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws if "data" is not a number. The catch then leaves the dot
                        // as it was.
                        int messageNum = jsonObject.getInt("data");
                        // For example, data 3 shows the red dot and data 0 hides it.
                        if (messageNum>0) {
                            iv_circle_red.setVisibility(View.VISIBLE);
                        }else {
                            iv_circle_red.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    iv_circle_red.setVisibility(View.GONE);
                }
            }
        } else if (baseBean.code == 403) {
            // A 403 reply for any request id opens the login screen.
            LoginActivity.lunch(getActivity());
        } else {
            ToastUtils.showShort(baseBean.msg);
        }
    }


    private void initHeadView(PersonHome personHome) {
        // User groups 2 and 3 get the add-information row and its divider. All other groups have
        // both hidden.
        if (personHome.data.userGroupId == 2 || personHome.data.userGroupId == 3) {
            rv_mine_add.setVisibility(View.VISIBLE);
            line_mine_add.setVisibility(View.VISIBLE);
        } else {
            rv_mine_add.setVisibility(View.GONE);
            line_mine_add.setVisibility(View.GONE);
        }
        String status = personHome.data.status;
        // A null or empty status, or any value not listed below, leaves these views as the layout
        // or the previous call left them.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                // Status "0" shows the review notice and hides the member row and the identity
                // row.
                case "0":
                    tv_two.setText("待审核");
                    tv_information.setVisibility(View.VISIBLE);
                    tv_information.setText("待后台人工审核，请您关注个人申请状态，便于进行下一步操作");
                    tv_two.setVisibility(View.VISIBLE);
                    ll_member.setVisibility(View.GONE);
                    rv_mine0.setVisibility(View.GONE);
                    line_mine0.setVisibility(View.GONE);
                    break;
                // Status "1" shows the rejection text and the identity row, so the user can choose
                // an identity again.
                case "1":
                    tv_two.setText("(审核未通过)工作人员将联系您");
                    tv_information.setText("");
                    tv_information.setVisibility(View.GONE);
                    tv_two.setVisibility(View.VISIBLE);
                    ll_member.setVisibility(View.GONE);
                    rv_mine0.setVisibility(View.VISIBLE);
                    line_mine0.setVisibility(View.VISIBLE);
                    break;
                // Status "2" shows the member row. Its text and the information line then depend
                // on initiation.
                case "2":
                    tv_two.setText("");
                    tv_information.setText("您当前已完成入会审核，根据章程请您尽快完成最后一步支付会费，点击下方申请加入会员。");
                    tv_information.setVisibility(View.VISIBLE);
                    ll_member.setVisibility(View.VISIBLE);
                    tv_two.setVisibility(View.VISIBLE);
                    rv_mine0.setVisibility(View.GONE);
                    line_mine0.setVisibility(View.GONE);

                    String initiation = personHome.data.initiation;
                    if (!TextUtils.isEmpty(initiation)) {
                        // Only initiation "1" hides the information text and uses alph_member. Any
                        // other value, or an empty one, uses alph_member2.
                        if (initiation.equals("1")) {
                            tv_information.setText("");
                            tv_information.setVisibility(View.GONE);

                            tv_member.setText(R.string.alph_member);
                        } else {
                            tv_information.setText("您当前已完成入会审核，根据章程请您尽快完成最后一步支付会费，点击下方申请加入会员。");
                            tv_information.setVisibility(View.VISIBLE);

                            tv_member.setText(R.string.alph_member2);
                        }
                    } else {
                        tv_member.setText(R.string.alph_member2);
                    }
                    break;
                // Statuses "3" and "4" set the same state: the text, the member row and the
                // identity row are all hidden.
                case "3":
                    tv_two.setText("");
                    tv_information.setText("");
                    tv_information.setVisibility(View.GONE);
                    ll_member.setVisibility(View.GONE);
                    tv_two.setVisibility(View.GONE);
                    rv_mine0.setVisibility(View.GONE);
                    line_mine0.setVisibility(View.GONE);
                    break;
                case "4":
                    tv_two.setText("");
                    tv_information.setText("");
                    tv_information.setVisibility(View.GONE);
                    ll_member.setVisibility(View.GONE);
                    tv_two.setVisibility(View.GONE);
                    rv_mine0.setVisibility(View.GONE);
                    line_mine0.setVisibility(View.GONE);
                    break;
            }
        }

        String imageUrl = "";
        // An empty userImage gives an empty URL, the same way the avatar update handler does.
        if (!TextUtils.isEmpty(personHome.data.userImage)) {
            imageUrl = HttpConfig.BASEURLIP + personHome.data.userImage;
        }
        ImageRoundUtil.loadRoundImg(iv_avatar, imageUrl, R.mipmap.default_head, R.mipmap.default_head);

        tv_one.setText(personHome.data.userName);
        tv_type.setText(personHome.data.userGroupName);
        // Each counter value is written with a fixed suffix appended to it.
        tv_fatie.setText(personHome.data.essayNum + "发帖");
        tv_fans.setText(personHome.data.beFocusNum + "粉丝");
        tv_follow.setText(personHome.data.focusNum + "关注");
        String url = "";
        // An empty backgroundImage leaves url empty instead of pointing at the base address.
        if (!TextUtils.isEmpty(personHome.data.backgroundImage)) {
            url = HttpConfig.BASEURLIP + personHome.data.backgroundImage;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)     //预加载图片
                .error(R.mipmap.default_banner)        //加载失败图片
                .priority(Priority.HIGH)      //优先级
                .transform(new GlideRoundImage(getContext(), 10));//圆角
        // The image is loaded as a Bitmap into a SimpleTarget so it can be set as the layout's
        // background. Only onResourceReady is overridden, so the background changes only when a
        // bitmap actually loads.
        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                ll_background.setBackground(bitmapDrawable);
            }
        });
        // Chat login happens only for status "2". Because this runs on every user info reply, each
        // start repeats the login for such users.
        if ("2".equals(status)) {
            loginEMClient(personHome.data);
        }
    }

    /**
     * Skips the login entirely when the user has no easemobId.
     */
    private void loginEMClient(final PersonHomeBean user) {
        if (!TextUtils.isEmpty(user.easemobId)) {
            EMClient.getInstance().login(user.easemobId, "YOUR_EASEMOB_PASSWORD", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Groups and conversations are loaded, and auto login is turned on, only after
                    // a successful login.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().getOptions().setAutoLogin(true);
                    //设置全局变量
                    try {//给环信服务器传递推送名字
                        // The nickname and avatar go to the chat helper's profile and are also
                        // stored in SP under "nikeName" and "userAvatar".
                        DemoHelper.getInstance().getUserProfileManager().setCurrentUserNick(user.userName);
                        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(user.userImage);
                        DemoHelper.getInstance().setCurrentUserName(user.easemobId);
                        SPUtils.getInstance().put("nikeName", user.userName);
                        SPUtils.getInstance().put("userAvatar", user.userImage);
                        // Last, so a failed push nickname update leaves the profile above stored.
                        EMClient.getInstance().pushManager().updatePushNickname(user.userName);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int i, String s) {
                    // A failed login is only logged. The next start tries again through
                    // getUserInfo.
                    Log.e("aaa", "MineFragment...登录聊天服务器失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }

    }

    /**
     * Its reply in onSucceed applies fileName to userBean, the avatar view and SP.
     */
    private void requestUpdateHeadImg(String imageName) {
        Map<String, String> map = new HashMap<>();
        // Sends {"userImage": imageName}, using the name the upload returned.
        map.put("userImage", imageName);
        String jsonString = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(jsonString, HttpConfig.UPDATEHEADIMG);
        CallServer.getRequestInstance().add(getContext(), HttpConfig.REQUEST_UPDATEHEADIMG, request, this, false, true);
    }

    /**
     * Any request failure shows the message as a toast. Nothing else changes, so a failed upload
     * or update leaves the avatar as it was.
     */
    @Override
    public void onFailed(int what, int responseCode, String message) {
        super.onFailed(what, responseCode, message);
        ToastUtils.showShort(message);
    }
}
