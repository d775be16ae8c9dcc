package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

/**
 * Shared by ConversationLableAdapter and ConversationPeopleAdapter, so changing these ids affects
 * both lists.
 */
public class ConversationLableHolder extends BaseHolder{

	// Views are looked up in field initializers so that both constructors bind them
	public ImageView iv_itemImg = (ImageView) getView(R.id.iv_itemImg);
	public  TextView tv_item = (TextView) getView(R.id.tv_item);
	public ConversationLableHolder(ViewGroup parent, int layoutId)
	{
		super(parent, layoutId);
	}



	public ConversationLableHolder(View view)
	{
		super(view);
	}


}
