/*
 * Holds the views of one comment row, found by id through BaseHolder.getView. CommentAdapter fills
 * these views and wires their clicks, and it toggles ll_rb and tv_delete so that only one of the
 * two shows.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class CommentHolder extends BaseHolder{

	// Views are looked up in field initializers so that both constructors bind them
	public TextView tv_time = (TextView) getView(R.id.tv_time);
	public TextView tv_name = (TextView) getView(R.id.tv_name);
	public TextView tv_content = (TextView) getView(R.id.tv_content);
	public ImageView iv_img = (ImageView) getView(R.id.iv_img);

	public ImageView iv_thumbs = (ImageView) getView(R.id.iv_thumbs);
	public LinearLayout ll_rb = (LinearLayout) getView(R.id.ll_rb);

	public TextView tv_delete = (TextView) getView(R.id.tv_delete);

	/**
	 * The field lookups above run after this super call, just as they do for the View constructor
	 * below.
	 */
	public CommentHolder(ViewGroup parent, int layoutId)
	{
		super(parent, layoutId);
	}



	public CommentHolder(View view)
	{
		super(view);
	}


}
