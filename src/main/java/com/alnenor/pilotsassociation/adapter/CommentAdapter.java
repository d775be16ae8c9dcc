/*
 * Binds comment entries to rows of R.layout.item_comment and sends the two network actions a row
 * offers, toggling a like and deleting a comment. The signed-in user is read once in the
 * constructor. That user decides, row by row, whether the delete link or the report row is shown.
 * A click stores its item in the shared commentBean field before the request goes out. onSucceed
 * later removes or updates that same object, choosing the branch by the request code it receives.
 */
package com.alnenor.pilotsassociation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.activity.ReportActivity;
import com.alnenor.pilotsassociation.entity.CommentBean;
import com.alnenor.pilotsassociation.entity.UserBean;
import com.alnenor.pilotsassociation.utils.ImageRoundUtil;
import com.alnenor.pilotsassociation.weight.BottomListDialog;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.BaseAdapter;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.dialog.CancelClick;
import com.jalmedor.utilslibrary.dialog.ConfirmClick;
import com.jalmedor.utilslibrary.dialog.UDialog;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.HttpListener;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends BaseAdapter<CommentBean, CommentHolder>implements HttpListener{

	private Context mContext;

	/**
	 * Holds the item of the last like or delete click. onSucceed acts on whatever this holds when
	 * the response arrives, so a second click before the first reply replaces it.
	 */
	CommentBean commentBean;

	/**
	 * Report reasons in display order. The index picked in the bottom dialog is used directly as
	 * an index into this list.
	 */
	private List<String> reportList;

	/**
	 * Stays null when the stored isLogin flag is false. In that case every row hides delete and
	 * shows the report row.
	 */
	private UserBean.User user = null;

	public CommentAdapter(Context mContext) {
		super(mContext);

		this.mContext = mContext;

		reportList = new ArrayList<>();

		reportList.add(this.mContext.getString(R.string.JunkContent));
		reportList.add(this.mContext.getString(R.string.YellowInformation));
		reportList.add(this.mContext.getString(R.string.PersonalAttack));
		reportList.add(this.mContext.getString(R.string.IllegalInformation));
		reportList.add(this.mContext.getString(R.string.FraudInformation));
		reportList.add(this.mContext.getString(R.string.partNoSee));

		if (SPUtils.getInstance().getBoolean("isLogin")) {
			String str = SPUtils.getInstance().getString("user");
			Log.e("aaa","---str---"+str);
			user = GsonUtils.fromJson(str, UserBean.User.class);
		}
	}

	@Override
	public CommentHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
		CommentHolder mHolder=new CommentHolder(view);
		return mHolder;
	}

	@Override
	public void bindCustomViewHolder(CommentHolder holder, int position) {
		final CommentBean bean=getItem(position);

		// Set to empty so the equals call below cannot throw when createBy is missing.
		if (bean.createBy==null){
			bean.createBy = "";
		}
		// Delete is offered when the signed-in user's id matches either createBy or the row's
		// userId; otherwise the report row is shown. Both visibilities are set in every branch
		// because recycled holders keep the state of their previous item.
		if (user != null && bean.createBy.equals(user.userId)){
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.ll_rb.setVisibility(View.GONE);
		}else if (user != null && bean.userId.equals(user.userId)){
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.ll_rb.setVisibility(View.GONE);
		}else {
			holder.tv_delete.setVisibility(View.GONE);
			holder.ll_rb.setVisibility(View.VISIBLE);
		}

		holder.tv_name.setText(bean.userName);
		holder.tv_time.setText(bean.createTime);
		holder.tv_content.setText(bean.content);

		String url = "";
		if (!TextUtils.isEmpty(bean.userImage)){
			url = HttpConfig.BASEURLIP + bean.userImage;
		}
		ImageRoundUtil.loadRoundImg(holder.iv_img,url,R.mipmap.default_head,R.mipmap.default_head);

		// At click time the item is looked up again by the bound position and kept in commentBean,
		// which onSucceed needs in order to flip its like state.
		holder.iv_thumbs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentBean = getItem(position);
				requestThumbsCommentData(commentBean.id);
			}
		});

		// A missing state is treated as "1". Only "0" shows thumbs_up; "1" or any other value
		// shows thumbs_up_normal.
		if (TextUtils.isEmpty(bean.commentLikeState)) {
			bean.commentLikeState = "1";
		}

		if (bean.commentLikeState.equals("0")){
			holder.iv_thumbs.setImageResource(R.mipmap.thumbs_up);
		}else {
			holder.iv_thumbs.setImageResource(R.mipmap.thumbs_up_normal);
		}

		holder.ll_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				showDialog(bean);
			}
		});

		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				UDialog.builder(mContext)
						.title(mContext.getString(R.string.tishi))
						.msg("确定删除吗？")
						.button("确定","取消")
						.confirmClick(new ConfirmClick() {
							@Override
							public void onConfirmClick(String text, Dialog dialog) {
								dialog.dismiss();

								commentBean = getItem(position);
								requestDeleteCommentData(commentBean.id);
							}
						})
						.cancelClick(new CancelClick() {
							@Override
							public void onCancelClick(Dialog dialog) {
								dialog.dismiss();
							}
						})
						.build();

			}
		});
	}


	/**
	 * Sends commentId, with the current user's id as createBy. user is non-null here because the
	 * only path to this call starts at tv_delete, which is made visible only when user is set.
	 */
	private void requestDeleteCommentData(String id){

		Map<String , String> map=new HashMap<>();
		map.put("commentId",id);
		map.put("createBy", user.userId);
		String json=GsonUtils.toJson(map);
		Log.e("aaa","-----圈子评论删除---"+json);
		Request<String> request= ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.CIRCLECOMMENTDELETE);
		CallServer.getRequestInstance().add(mContext,HttpConfig.REQUEST_CIRCLECOMMENTDELETE,request,this,false,true);
	}



	@Override
	public int getCustomViewType(int position) {
		return 0;
	}

	/**
	 * Lists every reason in reportList. Picking one launches ReportActivity with that reason's
	 * text and the comment's id.
	 */
	private void showDialog(CommentBean bean){


		BottomListDialog mBottomListDialog = new BottomListDialog(mContext, new BottomListDialog.DialogClickListener() {
			@Override
			public void selectItem(View view, int position) {


				String s=reportList.get(position);
				ReportActivity.lunch(mContext,s,bean.id,1);

			}
		});
		mBottomListDialog.dispaly(reportList);





	}


	/**
	 * onSucceed treats every request code other than REQUEST_CIRCLECOMMENTDELETE as a like toggle.
	 */
	private void requestThumbsCommentData(String commentId){

		Map<String , String> map=new HashMap<>();
		map.put("commentId",commentId);
		String json=GsonUtils.toJson(map);
		Request<String> request= ParameterUtils.getSingleton().forPostRequest(json,HttpConfig.CIRCLECOMMENTTHUMBS);
		CallServer.getRequestInstance().add(mContext,HttpConfig.REQUEST_CIRCLECOMMENTTHUMBS,request,this,false,true);
	}

	@Override
	public void onSucceed(int what, String response) {
		try {
			BaseBean baseBean = GsonUtils.fromJson(response,BaseBean.class);
			// Only code 0 counts as success. Any other code shows the server's msg and leaves the
			// list unchanged.
			if(baseBean.code == 0){
				// After a delete, the stored item is removed and a String event is posted on the
				// default EventBus for its subscribers.
				if (what==HttpConfig.REQUEST_CIRCLECOMMENTDELETE){

					removeItem(commentBean);
					notifyDataSetChanged();

					EventBus.getDefault().post("CircleDetailActivity");
				}else {
					if (TextUtils.isEmpty(commentBean.commentLikeState)) {
						commentBean.commentLikeState = "1";
					}

					// Flips between "0" and "1". An item at "1" becomes "0" and rebinds with
					// thumbs_up; a second successful toggle returns it to "1".
					if (commentBean.commentLikeState.equals("0")) {
						commentBean.commentLikeState = "1";
					} else {
						commentBean.commentLikeState = "0";
					}

					Log.e("aaa", "--------" + commentBean);

					updateItem(commentBean);
					notifyDataSetChanged();
				}

			}else{
				ToastUtils.showShort(baseBean.msg);
			}
		} catch (Exception e) {
			ToastUtils.showShort("服务器数据异常");
		}
	}

	@Override
	public void onFailed(int what, int responseCode, String msg) {
		ToastUtils.showShort(msg);
	}
}
