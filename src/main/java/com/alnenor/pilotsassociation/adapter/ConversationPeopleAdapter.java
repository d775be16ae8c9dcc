/*
 * Binds People entries into the same row layout and holder type that ConversationLableAdapter
 * uses. Each row shows userName and a rounded avatar loaded from HttpConfig.BASEURLIP plus
 * userImage. Row clicks, with their position, go to an optional OnItemClickListener.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.entity.People;
import com.alnenor.pilotsassociation.weight.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.http.HttpConfig;

public class ConversationPeopleAdapter extends BaseAdapter<People,ConversationLableHolder>{

	private Context mContext;
	public ConversationPeopleAdapter(Context mContext) {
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
		People item = getItem(position);
		// Example: userImage "u/1.png" gives BASEURLIP + "u/1.png", while an empty userImage
		// leaves the URL empty.
		String url = "";
		if (!TextUtils.isEmpty(item.userImage)){
			url = HttpConfig.BASEURLIP + item.userImage;
		}
		// Uses default_head instead of default_banner while loading and on error, with the same
		// crop and a rounding of 10.
		RequestOptions myOptions = new RequestOptions()
				.centerCrop()
				.placeholder(R.mipmap.default_head)
				.error(R.mipmap.default_head)
				.priority(Priority.HIGH)
				.transform(new GlideRoundImage(context, 10));
		Glide.with(mContext)
				.load(url)
				.apply(myOptions)
				.into(holder.iv_itemImg);

		holder.tv_item.setText(item.userName);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is null until setOnItemClickListener is called, so clicks before
				// that are dropped.
				if(onItemClickListener!=null){
					onItemClickListener.onItemClick(v,position);
				}
			}
		});
	}

	@Override
	public int getCustomViewType(int position) {
		// Every row has the same view type, matching the single layout in createCustomViewHolder.
		return 0;
	}


	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
