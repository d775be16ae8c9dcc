/*
 * Adapter for a read-only list of image paths, each loaded into a rounded, centre-cropped image.
 * Before loading, a path that contains a dash loses everything up to and including its first dash,
 * and the rest is appended to BASEURLIP. An empty path is passed to Glide as an empty string.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class ImageCircleAdapter extends BaseAdapter<String, ImageCircleHolder> {


    private Context mContext;

    public ImageCircleAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public ImageCircleHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        ImageCircleHolder holder = new ImageCircleHolder(view);
        return holder;
    }


    @Override
    public void bindCustomViewHolder(ImageCircleHolder holder, final int position) {
        String url = getItem(position);
        // Logs each raw path, and later the final address, under the tag "aaa".
        Log.e("aaa", "ImageUrl:" + url);

        String urlBack = "";
        if (!TextUtils.isEmpty(url)) {
            // Only the first dash counts; for example "abc-img/1-a.jpg" gives start "abc" and end
            // "img/1-a.jpg".
            if (url.contains("-")) {
                String start = url.substring(0, url.indexOf("-"));
                // Starting at start.length() + 1 is the index just after the first dash, so the
                // dash itself is dropped.
                String end = url.substring(start.length() + 1, url.length());
                Log.e("aaa", "---截取后的路径---" + end);
                urlBack = HttpConfig.BASEURLIP + end;
            } else {
                // Paths without a dash are appended as they are, with no slash added.
                urlBack = HttpConfig.BASEURLIP + url;
            }

        }
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).priority(Priority.HIGH);
        // A radius of 10 matches the banner images.
        RequestOptions ro = options.transform(new GlideRoundImage(context, 10));
        Log.e("aaa", "圈子详情IMG：" + urlBack);
        Glide.with(mContext).load(urlBack).apply(ro).into(holder.iv_img);

    }


    @Override
    public int getCustomViewType(int position) {
        return 0;
    }


}
