/*
 * Holds the image, title, body and time views of one content row, found by id through
 * BaseHolder.getView. ConversationContentAdapter builds it from an inflated view and fills in the
 * image, title and body.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class ConversationContentHolder extends BaseHolder{

	// Views are looked up in field initializers so that both constructors bind them
	public ImageView iv_content_img = (ImageView) getView(R.id.iv_content_img);

	public  TextView tv_content_title = (TextView) getView(R.id.tv_content_title);
	public TextView tv_content = (TextView) getView(R.id.tv_content);
	public TextView tv_content_time = (TextView) getView(R.id.tv_content_time);
	/**
	 * The lookups above run after this super call returns.
	 */
	public ConversationContentHolder(ViewGroup parent, int layoutId)
	{
		super(parent, layoutId);
	}



	public ConversationContentHolder(View view)
	{
		super(view);
	}


}
