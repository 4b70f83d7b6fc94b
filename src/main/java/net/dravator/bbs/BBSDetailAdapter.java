/*
 * Binds a list of ReplyPostListEntity replies to rows showing avatar, nickname, time, text,
 * attached images and a floor label computed from the row's position. Tapping the avatar or name
 * hands the reply to the IIntoUserHomeListener. When setDelPosts(true) has been called, each row
 * also shows a delete icon, and tapping it passes the reply's rid to the IDeleteBBsItemListener.
 * setList appends to the list, while clear and removeItem change it and always refresh the view.
 */
package net.dravator.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.ui.help.CommentImgShowLayout;

public class BBSDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ViewHolder holder;
	private Context mContext;
	/**
	 * Must hold only ReplyPostListEntity objects, since getView casts each item to that type.
	 */
	private List<Object> mAppList = new ArrayList<Object>();

	/**
	 * Must be set before any avatar or nickname is tapped, because the click handler calls it
	 * directly.
	 */
	private IIntoUserHomeListener intoUserHomeListener;

	public void setDeleteBBsItemListener(
			IDeleteBBsItemListener deleteBBsItemListener) {
		this.deleteBBsItemListener = deleteBBsItemListener;
	}

	/**
	 * Optional: while it is null, delete taps do nothing.
	 */
	private IDeleteBBsItemListener deleteBBsItemListener = null;

	public List<Object> getmAppList() {
		return mAppList;
	}

	public void setList(List<Object> alObjects, boolean boo) {
		mAppList.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAppList.clear();
		notifyDataSetChanged();
	}

	public BBSDetailAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {
		mAppList.remove(position);
		// Floor labels are derived from position, so removing one reply relabels every later reply
		// on the next redraw. For example, removing position 0 makes the former 板凳 reply the new
		// 沙发.
		notifyDataSetChanged();
	}

	/**
	 * Read on each bind, so after setDelPosts the rows already on screen change only when they are
	 * next bound.
	 */
	private boolean isDelPosts;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.bbsdetail_item, null);

			holder = new ViewHolder();
			holder.tvUserNike = (TextView) convertView
					.findViewById(R.id.tvUserNike);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);

			holder.tvFloor = (TextView) convertView
					.findViewById(R.id.tvFloor);

			holder.ivUserImg = (ImageView) convertView
					.findViewById(R.id.ivUserImg);

			holder.ivdeletebbsitem = (ImageView) convertView.findViewById(R.id.ivdeletebbsitem);

			holder.llUserNikeLayout = (LinearLayout) convertView
					.findViewById(R.id.llUserNikeLayout);
			holder.rlPostsImgShowLayout = (CommentImgShowLayout) convertView
					.findViewById(R.id.rlPostsImgShowLayout);

			convertView.setTag(holder);
		}

		ReplyPostListEntity replyPostListEntity = (ReplyPostListEntity) mAppList
				.get(position);

		String imgUrl = replyPostListEntity.getHeadImg();
		BaseApplication.imageLoaderUtils.display(imgUrl, holder.ivUserImg, R.drawable.comment_pic);

		holder.tvUserNike.setText(replyPostListEntity.getNickName());
		holder.tvTime.setText(replyPostListEntity.getAddtime());
		holder.tvComment.setText(replyPostListEntity.getComment());

		// Fresh listeners are set on every bind so that a recycled row never opens the previous
		// reply's user.
		holder.ivUserImg.setOnClickListener(new IntoUserinfoHomeListener(
				replyPostListEntity));
		holder.llUserNikeLayout.setOnClickListener(new IntoUserinfoHomeListener(
				replyPostListEntity));

		holder.rlPostsImgShowLayout.showCommentImage(replyPostListEntity
				.getImgUrl());

		holder.tvFloor.setText(getFloor(position));
		// Both branches set the icon's visibility because a recycled row may carry the other
		// state.
		if (isDelPosts) {
			holder.ivdeletebbsitem.setVisibility(View.VISIBLE);
			holder.ivdeletebbsitem.setOnClickListener(new DeleteClickEvent(replyPostListEntity
					.getRid()));
		} else {
			holder.ivdeletebbsitem.setVisibility(View.GONE);
		}
		return convertView;

	}

	/**
	 * Puts the placeholder avatar back and delegates the attached images to the image layout's own
	 * resetImage.
	 */
	public void resetImage(ViewHolder viewHolder) {
		viewHolder.ivUserImg.setImageResource(R.drawable.comment_pic);
		viewHolder.rlPostsImgShowLayout.resetImage();
	}

	public class IntoUserinfoHomeListener implements View.OnClickListener {
		ReplyPostListEntity replyPostListEntity;

		public IntoUserinfoHomeListener(ReplyPostListEntity replyPostListEntity) {
			this.replyPostListEntity = replyPostListEntity;
		}

		@Override
		public void onClick(View v) {
			intoUserHomeListener.intoUserHome(replyPostListEntity);
		}
	}

	public void setIntoUserHomeListener(IIntoUserHomeListener intoUserHomeListener) {
		this.intoUserHomeListener = intoUserHomeListener;
	}

	public interface IIntoUserHomeListener {
		public void intoUserHome(ReplyPostListEntity replyPostListEntity);
	}



	private class ViewHolder {
		// 用户名
		TextView tvUserNike;
		// 跟帖时间：
		TextView tvTime;
		// 跟帖内容：
		TextView tvComment;

		// 楼层
		TextView tvFloor;
		// 用户头像：
		ImageView ivUserImg;

		// 删除 帖子
		ImageView ivdeletebbsitem;

		LinearLayout llUserNikeLayout;

		// 跟帖上传图片组件
		CommentImgShowLayout rlPostsImgShowLayout;

	}

	public void setDelPosts(boolean isDelPosts) {
		this.isDelPosts = isDelPosts;
	}


	/**
	 * Position 0 gives 沙发 (floor 2, after the thread's own floor 1), 1 板凳, 2 地板, and above that the
	 * floor number, position plus two, e.g. 3 gives "5楼". A negative position gives "".
	 */
	public String getFloor(int position){
		String floor = "";
		if(position>2){
			floor = (position+2)+"楼";
			return floor;
		}
		switch (position) {
		case 0:
			floor = "沙发";

			break;
		case 1:
			floor = "板凳";
			break;
		case 2:
			floor = "地板";
			break;
		}
		return floor;
	}

	public class DeleteClickEvent implements View.OnClickListener {

		/**
		 * Holds the value getView passes in, which is the reply's rid.
		 */
		String pid;

		public DeleteClickEvent(String pid){
			this.pid = pid;
		}
		@Override
		public void onClick(View v) {
			if (deleteBBsItemListener != null)
				deleteBBsItemListener.delete(pid);

		}

	}

	public interface IDeleteBBsItemListener{

		void delete(String pid);
	}

}
