/*
 * Caches the child views of one list row as public fields, each found by id through
 * BaseHolder.getView, so an adapter can fill them without repeated lookups. It holds no data or
 * logic of its own. The caller picks the layout: it either passes parent and layoutId to the first
 * constructor, or passes an already inflated view to the second.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.weight.RoundImageView;
import com.alnenor.pilotsassociation.weight.WordWrapView;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class CircleHolder extends BaseHolder{

	// Views are looked up in field initializers so that both constructors bind them
	public  TextView tv_circle_name = (TextView) getView(R.id.tv_circle_name);
	public  TextView tv_circle_time = (TextView) getView(R.id.tv_circle_time);
	public  TextView tv_recommend = (TextView) getView(R.id.tv_recommend);
	public  TextView tv_circle_title = (TextView) getView(R.id.tv_circle_title);
	public  TextView tv_circle_content = (TextView) getView(R.id.tv_circle_content);
	public  TextView tv_see = (TextView) getView(R.id.tv_see);
	public  TextView tv_comment = (TextView) getView(R.id.tv_comment);
	public  TextView tv_thumbsUp = (TextView) getView(R.id.tv_thumbsUp);
	public  TextView tv_share = (TextView) getView(R.id.tv_share);

	public  ImageView iv_avatar = (ImageView) getView(R.id.iv_avatar);

	public RoundImageView iv_circle_img = (RoundImageView) getView(R.id.iv_circle_img);

	public  TextView tv_one = (TextView) getView(R.id.tv_one);
	public  TextView tv_two = (TextView) getView(R.id.tv_two);

	public  TextView tv_three = (TextView) getView(R.id.tv_three);

	public ImageView iv_thumbs = (ImageView) getView(R.id.iv_thumbs);
	public LinearLayout ll_thumbs = (LinearLayout) getView(R.id.ll_thumbs);

	public ImageView iv_delete = (ImageView) getView(R.id.iv_delete);
	public RelativeLayout rv_jb = (RelativeLayout) getView(R.id.rv_jb);

	public WordWrapView wordWrapView = (WordWrapView) getView(R.id.wordWrapView);

	/**
	 * Java runs the field initializers right after this super call returns, so every getView
	 * lookup above happens only after the BaseHolder constructor has finished with parent and
	 * layoutId.
	 */
	public CircleHolder(ViewGroup parent, int layoutId)
	{
		super(parent, layoutId);
	}


	/**
	 * The order is the same as in the other constructor: super(view) completes before any of the
	 * field lookups run.
	 */
	public CircleHolder(View view) {
		super(view);
	}




}
