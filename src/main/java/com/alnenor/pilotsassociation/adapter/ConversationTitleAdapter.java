/*
 * Binds Module entries to rows of R.layout.item_conversation_h as a selectable strip. Each row
 * gets a rounded image and the module name, and the row at selectedPosition is drawn as the
 * current choice. Row clicks go to an optional OnItemClickListener. The selection itself changes
 * only through setSelectedPosition.
 */
package com.alnenor.pilotsassociation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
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

public class ConversationTitleAdapter extends BaseAdapter<Module,ConversationTitleHolder>{

	private Context mContext;
	public ConversationTitleAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public ConversationTitleHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_h, parent, false);
		ConversationTitleHolder mHolder=new ConversationTitleHolder(view);
		return mHolder;
	}

	@Override
	public void bindCustomViewHolder(ConversationTitleHolder holder, int position) {
		Module item = getItem(position);
		String url = "";
		if (!TextUtils.isEmpty(item.image)){
			url = HttpConfig.BASEURLIP + item.image;
		}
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


		// The selected row gets 15sp, colorRed and bold; every other row gets 14sp, gray and
		// normal. All three attributes are set in both branches so that a recycled row loses the
		// look of its previous item.
		if (selectedPosition == position) {
			holder.tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			holder.tv_item.setTextColor(mContext.getColor(R.color.colorRed));
			holder.tv_item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}else {
			holder.tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			holder.tv_item.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tv_item.setTextColor(Color.GRAY);
		}


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only reports the click and does not move the highlight; the listener has to
				// do that through setSelectedPosition.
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


	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int selectedPosition =0;//选中的位置

	/**
	 * Stores the index without refreshing the list. The highlight moves only once rows are
	 * rebound, for example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
