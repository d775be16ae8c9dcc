/*
 * Binds content entries to rows of R.layout.item_conversation_v, showing a rounded image, a title
 * and body text. A row click is passed, with the row's position, to an optional
 * OnItemClickListener. The image URL prefers the image field, falls back to img, and is prefixed
 * with HttpConfig.BASEURLIP.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.ConversationContent;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class ConversationContentAdapter extends BaseAdapter<ConversationContent, ConversationContentHolder>{

	public Context mContext;
	public ConversationContentAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public ConversationContentHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_v, parent, false);
		ConversationContentHolder mHolder=new ConversationContentHolder(view);
		return mHolder;
	}

	@Override
	public void bindCustomViewHolder(ConversationContentHolder holder, int position) {
		ConversationContent item = getItem(position);

		holder.tv_content_title.setText(item.title);
		// Example: an empty image with img "a.jpg" gives BASEURLIP + "a.jpg". When both fields are
		// empty, the URL stays empty.
		String url = "";
		if (!TextUtils.isEmpty(item.image)){
			url = HttpConfig.BASEURLIP + item.image;
		}else if (!TextUtils.isEmpty(item.img)){
			url = HttpConfig.BASEURLIP + item.img;
		}

		// Center-crops, rounds with GlideRoundImage at 10, and shows default_banner both while
		// loading and on error.
		RequestOptions myOptions = new RequestOptions()
				.centerCrop()
				.placeholder(R.mipmap.default_banner)
				.error(R.mipmap.default_banner)
				.priority(Priority.HIGH)
				.transform(new GlideRoundImage(context, 10));
		Glide.with(mContext)
				.load(url)
				.apply(myOptions)
				.into(holder.iv_content_img);

		holder.tv_content_title.setText(item.title);
		holder.tv_content.setText(item.content);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until setOnItemClickListener has been called. The position
				// passed is the one captured when the row was bound.
				if(onItemClickListener!=null){
					onItemClickListener.onItemClick(v,position);
				}
			}
		});
	}

	/**
	 * Every row reports view type 0, matching the single layout inflated in
	 * createCustomViewHolder.
	 */
	@Override
	public int getCustomViewType(int position) {
		return 0;
	}


	public OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
