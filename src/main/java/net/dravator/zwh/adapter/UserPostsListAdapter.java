/*
 * Binds UserPostsEntity entries to rows that show a title, a read count, a reply count and a date,
 * all as text. Entries are added with setList and taken out with remove, clear or listClear.
 * getView inflates friend_bbs_layout once per row view and keeps its text views in a ViewHolder
 * tag. On each recycled row it calls resetView before filling the row.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.entity.UserPostsEntity;

public class UserPostsListAdapter extends BaseAdapter {
	/**
	 * Stored as Object; getView casts each entry to UserPostsEntity.
	 */
	private ArrayList<Object> alCommunitys = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * 带参数的构造方法
	 * 
	 * @param c
	 *            上下文
	 */
	public UserPostsListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 添加数据
	 * 
	 * @param alObjects
	 *            数据
	 * @param boo
	 *            是否刷新
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		alCommunitys.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}
	public void remove(NewsListEntity entity){
		// Removes the first entry equal to the argument, then redraws.
		alCommunitys.remove(entity);
		notifyDataSetChanged();
	}

	

	public ArrayList<Object> getAlColumns() {
		return alCommunitys;
	}

	@Override
	public Object getItem(int position) {
		return alCommunitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清空数据并通知UI改变
	 * 
	 */
	public void clear() {
		alCommunitys.clear();
		notifyDataSetChanged();

	}
	public void listClear() {
		// Empties the entries without redrawing; the caller must notify after refilling.
		alCommunitys.clear();
		
	}

	@Override
	public int getCount() {
		return alCommunitys.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			// Hook for clearing a recycled row before binding; its body is empty, so every field
			// shown must be set again below.
			resetView(viewHolder);
		} else {

			// Inflating with a null root ignores the root layout params declared in the layout
			// file.
			convertView = mInflater.inflate(R.layout.friend_bbs_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.ivFirendBBSTitle = (TextView) convertView
					.findViewById(R.id.ivFirendBBSTitle);
			viewHolder.tvBBSReadNum = (TextView) convertView
					.findViewById(R.id.tvBBSReadNum);
			viewHolder.tvReplyNum = (TextView) convertView
					.findViewById(R.id.tvReplyNum);
			viewHolder.tvSendDate = (TextView) convertView
					.findViewById(R.id.tvSendDate);

			
			convertView.setTag(viewHolder);
		}
		UserPostsEntity friendBBSEntity = (UserPostsEntity)alCommunitys.get(position);
		viewHolder.ivFirendBBSTitle.setText(friendBBSEntity.getTitle());
		viewHolder.tvBBSReadNum.setText(friendBBSEntity.getReadNum());
		viewHolder.tvReplyNum.setText(friendBBSEntity.getCommentNum());
		viewHolder.tvSendDate.setText(friendBBSEntity.getAddtime());
		return convertView;
	}

	public void resetView(ViewHolder viewHolder) {

	}

	private class ViewHolder {
		TextView ivFirendBBSTitle;
		TextView tvBBSReadNum;
		TextView tvReplyNum;
		TextView tvSendDate;
	}


}
