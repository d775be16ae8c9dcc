/*
 * Banner pager adapter that shows each BannerBean as a full-size, centre-cropped image with
 * rounded corners. onCreateHolder builds the ImageView in code, with a grey background that shows
 * behind the image. onBindView loads BASEURLIP followed by the bean's imgUrl through Glide.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.BannerBean;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.jalmedor.utilslibrary.http.HttpConfig;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder> {
    /**
     * Context used to read the background colour and to start Glide loads.
     */
    public Context mContext;

    public ImageAdapter(Context context, List<BannerBean> dataList) {
        super(dataList);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page view is created in code rather than inflated, so its size and scale type are
        // set here.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrey1));
        // The image fills the whole banner page in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int pageSize) {
        String urlBack = "";
        // A null or empty imgUrl leaves urlBack empty, so the loaded address is BASEURLIP alone
        // and the default_banner error image is expected to appear.
        if (!TextUtils.isEmpty(data.imgUrl)) {
            urlBack = data.imgUrl;
        }
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).priority(Priority.HIGH);
        // A corner radius of 10, which is larger than the 3 used in the editable picture grid.
        RequestOptions ro = options.transform(new GlideRoundImage(mContext, 10));
        Glide.with(mContext).load(HttpConfig.BASEURLIP + urlBack).apply(ro).into(holder.imageView);
    }


    /**
     * Holds the page's ImageView so that onBindView can load into it without a lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
