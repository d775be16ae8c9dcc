/*
 * Abstract base for the app's fragments. onCreateView takes the CallServer request instance,
 * inflates the layout named by getContentView, wraps it in a DanceViewHolder, then calls initData
 * and only afterwards initViews. The fragment acts as HttpListener for its own requests and as
 * their cancel sign, so onDestroy can cancel what was queued under it. onFailed turns error bodies
 * into a short toast.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alnenor.pilotsassociation.weight.DanceViewHolder;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.response.BaseBean;

/**
 * 文件描述：fragment基类
 */
public abstract class BaseFragment extends Fragment implements HttpListener {
    protected View mView;
    protected DanceViewHolder danceViewHolder;
    protected CallServer mCallServer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mCallServer is assigned only here, so the request helpers below do nothing until the
        // view has been created.
        mCallServer = CallServer.getRequestInstance();
        mView = inflater.inflate(getContentView(), null, false);
        danceViewHolder = new DanceViewHolder(getActivity(), mView);
        // initData runs before initViews, so views and adapters built in initViews do not exist
        // yet while initData executes.
        initData();
        initViews();
        return mView;
    }

    public abstract int getContentView();

    public abstract void initViews();

    public abstract void initData();

    /**
     * 请求数据
     *
     * @param what    标识请求的what
     * @param request 请求的参数
     */
    public void request(int what, Request<?> request) {
        request.setCancelSign(this);
        // Delegates with cache false; the three-argument overload sets the cancel sign again.
        request(what, request, false);
    }


    /**
     * 请求数据
     *
     * @param what    标识请求的what
     * @param request 请求的参数
     */
    public void request(int what, Request<?> request, boolean cache) {
        request.setCancelSign(this);
        if (mCallServer != null) {
            // Skipped silently when mCallServer is still null, that is, before onCreateView has
            // run.
            mCallServer.add(getContext(), what, request, this, false, cache);
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (mCallServer != null) {
            mCallServer.cancelBySign(this);
        }
    }

    /**
     * Empty default; subclasses override it to parse successful bodies.
     */
    @Override
    public void onSucceed(int what, String msg) {
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        // A responseCode of -1000 means errorMsg is plain text and is toasted as it is; any other
        // code treats errorMsg as a JSON BaseBean and shows its msg, or nothing if parsing yields
        // null.
        if (responseCode != -1000) {
            BaseBean baseBean = GsonUtils.fromJson(errorMsg, BaseBean.class);
            if (baseBean != null)
                ToastUtils.showShort(baseBean.msg);
        } else {
            ToastUtils.showShort(errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under this fragment's cancel sign.
        cancelRequest();
    }
}
