/*
 * Runs a picture grid of server image paths followed by one add tile. getItemCount reports one
 * more than the stored list, so the last position is the add tile and every earlier one is an
 * image with a delete icon. The add tile forwards taps to the OnItemClickListener. A delete tap
 * stores its path in clickStr and posts it to DELETEIMG, and a code 0 reply removes that path and
 * redraws the grid.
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

public class PictureAdapter extends BaseAdapter<String, PictureHolder> implements HttpListener {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    public PictureAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // The extra position is the add tile: with two stored images, positions 0 and 1 are images
        // and 2 is the tile.
        return super.getItemCount() + 1;
    }

    @Override
    public PictureHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        PictureHolder viewHolder = new PictureHolder(v);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(final PictureHolder holder, final int position) {
        final String url = getItem(position);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()//让图片所显示的区域大小和给定的宽高一致
                .placeholder(R.mipmap.default_banner)//占位图
                .error(R.mipmap.default_banner)//异常时候显示的绘图
                .priority(Priority.HIGH);//绘图优先级
        requestOptions = requestOptions.transform(new GlideRoundImage(context, 3));
        // Reset to visible on each bind, because a recycled holder may still have the image hidden
        // by the position 9 case below.
        holder.iv_img.setVisibility(View.VISIBLE);
        // This is the add tile: its delete icon is hidden and the tianjiatp drawable is loaded in
        // place of a URL.
        if (getItemCount() - 1 == position) {
            holder.iv_delete.setVisibility(View.GONE);
            Glide.with(mContext).load(mContext.getResources().getDrawable(R.mipmap.tianjiatp)).apply(requestOptions).into(holder.iv_img);
            // When the tile sits at position 9, nine images are stored, and the tile is hidden so
            // no more can be added.
            if (position==9)
            holder.iv_img.setVisibility(View.GONE);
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
            // Image cells clear the click listener, since a recycled holder may still carry the
            // add tile's handler.
            holder.iv_img.setOnClickListener(null);
            String tempurl = "";
            if (!TextUtils.isEmpty(url)) {
                // Backslashes become slashes and a slash is put after BASEURLIP, so a stored path
                // img\a.jpg loads BASEURLIP/img/a.jpg.
                tempurl = HttpConfig.BASEURLIP + "/"+ url.replace("\\","/");

            }
            Glide.with(mContext).load(tempurl).apply(requestOptions).into(holder.iv_img);

        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw stored path, not the built URL, is what is sent to the server and later
                // removed from the list.
                clickStr = url;
                deleteImg();
            }
        });


    }

    /**
     * Holds the path of the last tapped delete icon. Both deleteImg and onSucceed read it.
     */
    private String clickStr;
    private void deleteImg() {
        Map<String, Object> map = new HashMap<>();
        map.put("imgUrl", clickStr);
        String json = GsonUtils.toJson(map);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.DELETEIMG);
        CallServer.getRequestInstance().add(mContext, HttpConfig.REQUEST_DELETEIMG, request, this, false, true);
    }


    @Override
    public int getCustomViewType(int position) {
        return 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onSucceed(int what, String response) {
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            if (bean.code == 0) {

                    // Removes the path clickStr holds when the reply arrives, then redraws every
                    // cell so the positions and the add tile move up.
                    removeItem(clickStr);
                    notifyDataSetChanged();


            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String message) {
        ToastUtils.showShort(message);
    }
}
