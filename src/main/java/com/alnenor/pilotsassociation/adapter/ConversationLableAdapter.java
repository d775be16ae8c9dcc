/*
 * Binds Module entries to rows of R.layout.item_conversation_lable. Each row shows the module name
 * and a rounded image, loaded with Glide from HttpConfig.BASEURLIP plus the image path. Row
 * clicks, with their position, go to an optional OnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.Module;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class ConversationLableAdapter extends BaseAdapter<Module,ConversationLableHolder>{

	private Context mContext;
	public ConversationLableAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public ConversationLableHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_lable, parent, false);
		ConversationLableHolder mHolder=new ConversationLableHolder(view);
		return mHolder;
	}

	@Override
	public void bindCustomViewHolder(ConversationLableHolder holder, int position) {
		Module item = getItem(position);
		// When the module has no image path, the URL is left empty rather than set to the bare
		// base address.
		String url = "";
		if (!TextUtils.isEmpty(item.image)){
			url = HttpConfig.BASEURLIP + item.image;
		}
		// Center-cropped and rounded at 10 by GlideRoundImage, with default_banner shown while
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
				.into(holder.iv_itemImg);

		holder.tv_item.setText(item.name);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing. With one set, it gets the tapped view
				// and the position this row was bound to.
				if(onItemClickListener!=null){
					onItemClickListener.onItemClick(v,position);
				}
			}
		});
	}

	@Override
	public int getCustomViewType(int position) {
		return 0;
	}


	/**
	 * Set through setOnItemClickListener; a later call replaces the earlier listener.
	 */
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
