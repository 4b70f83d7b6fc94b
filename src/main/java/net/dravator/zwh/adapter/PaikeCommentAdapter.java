/*
 * Lists comments as rows showing the author's avatar, nickname, time and text, each element being
 * a CommentEntity. Comments are appended with setList, removed one at a time by position, or
 * removed all at once with clear; both removals redraw. getView keeps the holder of the row being
 * bound in a field, so that field refers only to the last bound row.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.CommentEntity;

public class PaikeCommentAdapter extends BaseAdapter {

	private List<Object> mAppList = new ArrayList<Object>();
	private LayoutInflater mInflater;
	/**
	 * Overwritten on each getView call; it holds no state meant to outlive one bind.
	 */
	private ViewHolder holder;
	private Context mContext;

	public PaikeCommentAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the backing list itself, so outside edits show only after a notify.
	 */
	public List<Object> getmAppList() {
		return mAppList;
	}

	/**
	 * Appends; with boo false the new comments appear after a later notify.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.mAppList.addAll(alObjects);
		if (boo) {
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		mAppList.clear();
		this.notifyDataSetChanged();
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

	// 删除原有数据
	public void removeItem(int position) {
		// Removes by index, so every later item shifts down by one. An index outside 0 to size
		// minus 1 throws IndexOutOfBoundsException.
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder as its tag, so the four lookups are skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.baoliao_comment_item, null);
			holder = new ViewHolder();

			holder.tvUserNike = (TextView) convertView.findViewById(R.id.tvUserNike);
			holder.tvTime= (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvComment= (TextView) convertView.findViewById(R.id.tvComment);
			holder.ivUserImg= (ImageView) convertView.findViewById(R.id.ivUserImg);
			
			convertView.setTag(holder);

		}
		// The cast requires every element to be a CommentEntity.
		CommentEntity commentEntity = (CommentEntity)mAppList.get(position);
		holder.tvUserNike.setText(commentEntity.getNickname());
		holder.tvTime.setText(commentEntity.getAddtime());
		holder.tvComment.setText(commentEntity.getComment());
		String headImg = commentEntity.getImgUrl();
		
		// The avatar is requested on every bind, even for an empty URL, with the default drawable
		// passed along.
		BaseApplication.imageLoaderUtils.display(headImg, holder.ivUserImg, net.dravator.share.R.drawable.list_load_default);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivUserImg;
		TextView tvUserNike;
		TextView tvTime;
		TextView tvComment;
	}
}
