/*
 * Adapter for an editable grid of uploaded picture paths, with one extra trailing cell that shows
 * an add button. Picture cells load the server image with rounded corners and show a delete icon.
 * Tapping that icon stores the path in clickStr and posts a delete request; onSucceed then removes
 * that same path from the list and refreshes. The add cell passes its click position to the
 * listener set through setOnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class EditPictureAdapter extends BaseAdapter<String, PictureHolder> implements HttpListener {


    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Path of the picture whose delete icon was tapped last. onSucceed reads this field, so a
     * second tap before the first reply arrives changes which path gets removed.
     */
    private String clickStr;

    public EditPictureAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public int getItemCount() {
        // The count is one more than the stored paths because the last slot is the add cell; with
        // 3 paths the count is 4 and position 3 is the add cell.
        return super.getItemCount() + 1;
    }


    @Override
    public PictureHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image2, parent, false);
        PictureHolder holder = new PictureHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(PictureHolder holder, final int position) {

        final String url = getItem(position);

        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).priority(Priority.HIGH);
        // Rounds the corners with a radius of 3 on top of centre crop, with the same drawable used
        // as placeholder and error image.
        RequestOptions ro = options.transform(new GlideRoundImage(context, 3));
        // Holders are recycled and the add cell may have hidden the image, so visibility is
        // restored before each bind.
        holder.iv_img.setVisibility(View.VISIBLE);
        // The last position is always the add cell, which gets no delete icon and shows the add
        // drawable.
        if (getItemCount() - 1 == position) {
            holder.iv_delete.setVisibility(View.GONE);
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.tianjiatp)).apply(ro).into(holder.iv_img);
            // When the add cell sits at position 9, nine pictures already fill positions 0 to 8,
            // so the add image is hidden and no more can be added from the grid.
            if (position == 9) {
                holder.iv_img.setVisibility(View.GONE);
            }
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
            // Clears the add cell's click listener that a recycled holder may still carry.
            holder.iv_img.setOnClickListener(null);
            String urlBack = "";
            if (!TextUtils.isEmpty(url)) {
                // Backslashes become forward slashes and the result is joined to BASEURLIP with a
                // slash; for example, "img\a.jpg" turns into BASEURLIP + "/img/a.jpg".
                urlBack = HttpConfig.BASEURLIP + "/" + url.replace("\\", "/");
            }
            Glide.with(mContext).load(urlBack).apply(ro).into(holder.iv_img);
        }

        // The listener is set on every cell, but the icon is only visible on picture cells.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStr = url;
                deleteImg();
            }
        });
    }

    /**
     * 删除图片
     */
    private void deleteImg() {
        // The request body is the JSON object {"imgUrl": clickStr}.
        Map<String, String> map = new HashMap<>();
        map.put("imgUrl", clickStr);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.DELETEIMG);
        // The adapter itself receives the reply, tagged with REQUEST_DELETEIMG as the what code.
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_DELETEIMG, request, this, false, true);
    }


    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public void onSucceed(int what, String response) {
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            // A code of 0 counts as success; the path is removed by value and the whole grid is
            // redrawn, which also moves the add cell.
            if (bean.code == 0) {
                removeItem(clickStr);
                notifyDataSetChanged();
            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            // Any failure to parse the reply shows a fixed error toast instead of crashing.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String exception) {
        // On a failed request, the exception text from the HTTP layer is shown as a toast.
        ToastUtils.showShort(exception);
    }
}
