/*
 * Lists comments on a bid, each row showing the commenter's image, nickname, time and comment
 * text. Tapping a row's user info block hands that row's CommentEntity to the
 * IBidIntoUserHomeListener given through setIntoUserHomeListener, and until one is set the tap
 * does nothing. Data is appended by setList and removed by removeItem or clear; both removals
 * refresh the view.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.CommentEntity;

public class BaoLiaoCommentAdapter extends BaseAdapter {

	private LayoutInflater      mInflater;

	private Context             mContext;

	/**
	 * Elements are cast to CommentEntity in getView, so only that type may be added.
	 */
	private List<Object>        mAppList = new ArrayList<Object>();

	private ViewHolder          holder;

	private IBidIntoUserHomeListener bidIntoUserHomeListener;
	
	public BaoLiaoCommentAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<Object> getmAppList() {
		return mAppList;
	}

	/**
	 * Appends; with boo false no refresh is requested, so the caller must notify later.
	 */
	public void setList(List<Object> al, boolean boo) {
		mAppList.addAll(al);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAppList.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mAppList.size();
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {
		// Removes by index, so an out-of-range position throws IndexOutOfBoundsException.
		mAppList.remove(position);
		notifyDataSetChanged();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			// With a null parent, layout params declared on the item's root element are not
			// applied.
			convertView = mInflater.inflate(R.layout.baoliao_comment_item, null);
			holder = new ViewHolder();
			holder.tvUserNike = (TextView)convertView.findViewById(R.id.tvUserNike);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			holder.tvComment = (TextView)convertView.findViewById(R.id.tvComment);
			holder.ivUserImg = (ImageView)convertView.findViewById(R.id.ivUserImg);
			holder.rlUserinfoLayout = (RelativeLayout)convertView.findViewById(R.id.rlUserinfoLayout);
			convertView.setTag(holder);
		}
		CommentEntity commentEntity = (CommentEntity) mAppList.get(position);
		String imgUrl =  commentEntity.getImgUrl();
		BaseApplication.imageLoaderUtils.display(imgUrl, holder.ivUserImg,R.drawable.comment_pic);
		holder.tvUserNike.setText(commentEntity.getNickname());
		holder.tvTime.setText(commentEntity.getAddtime());
		holder.tvComment.setText(commentEntity.getComment());
		// A new listener on every bind keeps the captured entity matched to the row now shown,
		// even after recycling.
		holder.rlUserinfoLayout.setOnClickListener(new IntoUserinfoHomeListener(commentEntity));
		return convertView;
	}

	public void setIntoUserHomeListener(IBidIntoUserHomeListener intoUserHomeListener){
		this.bidIntoUserHomeListener = intoUserHomeListener;
	}
	
	private class ViewHolder {
		TextView tvUserNike;
		TextView tvTime;
		TextView tvComment;
		ImageView ivUserImg;
		RelativeLayout rlUserinfoLayout;
	}
	

	public class IntoUserinfoHomeListener implements View.OnClickListener{
		
		CommentEntity commentEntity;
		public IntoUserinfoHomeListener(CommentEntity commentEntity){
			this.commentEntity = commentEntity;
		}
		
		@Override
		public void onClick(View v) {
			
			// The null check means a tap is dropped while no listener is set.
			if(bidIntoUserHomeListener != null){
				bidIntoUserHomeListener.intoUserHome(commentEntity);
			}
		}
	}
	
	/**
	 * 进入到用户个人主页回调
	 *
	 */
	public interface IBidIntoUserHomeListener{
		
		/**
		 * Called with the comment whose user block was tapped.
		 */
		void intoUserHome(CommentEntity commentEntity);
		
	}

}
