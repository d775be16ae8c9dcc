/*
 * Shows a rounded share image fetched from the server and lets the user share a recommend link
 * through the system chooser. initViews turns the inherited title-bar icon area ll_jb into the
 * share button, starts the Glide load into iv_image and attaches the click handler. initDatas does
 * nothing, and lunch opens the screen from any Context.
 */
package com.alnenor.pilotsassociation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class QRcodeActivity extends BaseActivity {
    private ImageView iv_image;

    @Override
    public void initViews() {
        mTitle.setText("分享给朋友");
        ll_jb.setVisibility(View.VISIBLE);
        iv_jb.setVisibility(View.VISIBLE);
        iv_jb.setImageResource(R.mipmap.share_img);
        tv_right.setText("");
        tv_right.setVisibility(View.VISIBLE);
        iv_image = mDanceViewHolder.getImageView(R.id.iv_image);
        // The image path is appended to HttpConfig.BASEURLIP, so it follows whichever server
        // address that constant holds.
        String url = HttpConfig.BASEURLIP + "/img/recommendImageNew.png";
        // The default banner is shown while the image loads and also replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .priority(Priority.HIGH)
                .transform(new GlideRoundImage(this, 5));
        // Glide is bound to mContext, so the request follows that context's lifecycle.
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(iv_image);

        ll_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain"); // 纯文本

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);

                String url = MediaStore.Images.Media.insertImage(QRcodeActivity.this.getContentResolver(), bm, "", "");
                // The shared text is the server base address plus /recommend, and the chooser
                // lists apps that accept text/plain.
                intent.putExtra(Intent.EXTRA_TEXT, HttpConfig.BASEURLIP + "/recommend");
                QRcodeActivity.this.startActivity(Intent.createChooser(intent, "分享的内容"));
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public static void lunch(Context mContext) {
        Intent intent = new Intent(mContext, QRcodeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_qr_code;
    }

}
