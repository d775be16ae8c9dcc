/*
 * Base for the app's screens: builds a shared header inside layout_base, places the subclass
 * layout into a ViewFlipper container, and then calls the subclass hooks. onCreate fixes the
 * order: status bar, base layout, header lookup, subclass content, request queue, intent extras,
 * then initDatas and initViews. Requests sent through request() go to the CallServer queue with
 * this activity as listener and as cancel sign, so onDestroy can drop the requests tagged with it.
 * Runtime permissions go through EasyPermissions, which asks again after a denial or sends the
 * user to system settings when a denial is permanent.
 */
package com.alnenor.pilotsassociation.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.utils.StatusBarUtil;
import com.alnenor.pilotsassociation.weight.DanceViewHolder;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础类
 */
public abstract class BaseActivity  extends FragmentActivity implements HttpListener,EasyPermissions.PermissionCallbacks {
    /**
     * Container that receives the subclass layout; it is filled by setContentView(View).
     */
    private ViewFlipper mContentView;         // 内容视图


    protected TextView mTitle;                // 标题
    protected ImageView mLeftIv;
    public ImageView iv_guanbi;

    protected TextView tv_right;
    protected ImageView iv_jb;
    protected LinearLayout ll_jb;
    protected RelativeLayout mHeadLayout;  // 头部
    /**
     * Wraps the subclass layout so subclasses find their views through it. A new one is built on
     * each setContentView call.
     */
    protected DanceViewHolder mDanceViewHolder;
    protected CallServer mCallServer;
    protected Context mContext;

    public abstract int getContentViewId();
    private Drawable mBtnBackDrawable;     // 返回按钮背景
    protected View mLeftLayout;       // 左边按钮背景(覆盖下面)
    public Bundle mIntentExtras;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = ContextCompat.getColor(this, R.color.white);
        StatusBarUtil.setStatusBarColor(this,color);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; dark icons keep the status bar readable
        // over the white color set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Calls the framework method directly, because this class's own setContentView adds views
        // into the container instead of replacing the window content.
        super.setContentView(R.layout.layout_base);
        initTitleView();
        // Must follow initTitleView: the overridden setContentView adds into mContentView, which
        // stays null until initTitleView finds it.
        setContentView(getContentViewId());
        mCallServer = CallServer.getRequestInstance();
        this.mContext = this;
        getIntentData();
        // initDatas runs before initViews, so views built in initViews don't exist yet while
        // initDatas runs.
        initDatas();
        initViews();
    }
    String [] permissions={ Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Asks for all four permissions with request code 0, but only when at least one is missing.
     * The answer comes back through onRequestPermissionsResult.
     */
    public void requestPermission(){
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request),0,permissions);
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the result and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial can no longer be asked in-app, so the settings dialog is shown.
        // Otherwise only the denied permissions are requested again, with request code 1.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.tishi))
                    .setRationale(getString(R.string.bixuRequest))
                    .setPositiveButton(getString(R.string.confirm))
                    .setNegativeButton(getString(R.string.cancel))
                    .build()
                    .show();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.jujueRequest), 1,perms.toArray(new String[perms.size()]));
        }
    }

    private void initTitleView() {
        mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
        mHeadLayout = (RelativeLayout) super.findViewById(R.id.layout_title);
        mLeftIv = (ImageView) super.findViewById(R.id.btn_left);
        iv_guanbi= (ImageView)  super.findViewById(R.id.iv_guanbi);
        mTitle=(TextView)super.findViewById(R.id.tv_title);
        // Default title; subclasses such as ApplyActivity overwrite it in initViews.
        mTitle.setText(getString(R.string.alph));
        tv_right=findViewById(R.id.tv_right);
        ll_jb=findViewById(R.id.ll_jb);
        iv_jb=findViewById(R.id.iv_jb);
        mBtnBackDrawable=getResources().getDrawable(R.mipmap.back_icon);
        // Bounds are sized to the drawable's minimum dimensions, since a Drawable has no bounds
        // until they are set.
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
        mLeftLayout = findViewById(R.id.left_layout);
    }

    protected abstract void initDatas();

    public abstract void initViews();

    public void getIntentData() {
        mIntentExtras = getIntent().getExtras();
    }

    @Override
    public void setContentView(View view) {
        mDanceViewHolder=new DanceViewHolder(this,view);
        // Full width and height with weight 1, so the content takes the space left in the
        // container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
        mContentView.addView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root's own layout params are replaced by the ones
        // set in setContentView(View).
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public void setHeadVisibility(int visibility) {
        mHeadLayout.setVisibility(visibility);
    }

    public void setHeadLeftButtonVisibility(int visibility) {
        mLeftLayout.setVisibility(visibility);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId), false);
    }

    public void setTitle(String title, boolean showBack) {
        mTitle.setText(title);
    }

    public void onHeadLeftButtonClick(View v) {
        finish();
    }


    /**
     * Default does nothing; subclasses override it and branch on the what code.
     */
    @Override
    public void onSucceed(int what, String response) {

    }

    /**
     * Tags the request with this activity and queues it as non-cancelable. The three-argument
     * overload sets the same tag again.
     */
    public void request(int what, Request request) {
        request.setCancelSign(this);
        request(what, request, false);
    }

    public void request(int what, Request request, boolean isCanCancel) {
        request.setCancelSign(this);
        // mCallServer is set in onCreate; calls made before that are dropped without notice.
        if (mCallServer != null) {
            mCallServer.add(this, what, request, this, false, isCanCancel);
        }
    }

    public void cancelRequest() {
        if (mCallServer != null) {
            // Cancels every queued request whose sign is this activity; onDestroy calls it.
            mCallServer.cancelBySign(this);
        }
    }

    @Override
    public void onFailed(int what, int resultCode, String response) {
        // Any other code is read as a JSON body with a msg field. A null parse result shows
        // nothing.
        switch (resultCode){
            case -2000:
            case -3000:
            case -1000:
                // 这些错误码的 response 是直接可显示的提示文字
                ToastUtils.showShort(response);
                break;
            default:
                BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
                if (baseBean!=null){
                    ToastUtils.showShort(baseBean.msg);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }
}
