/*
 * Shows bid entries as rows of content and comment text, kept in an Object list. setList appends
 * to it, and remove, removeItem and clear shrink it, each of them refreshing the list view at
 * once.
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
import net.dravator.zwh.entity.BidListEntity;

public class BaoLiaoAdapter extends BaseAdapter {

	private LayoutInflater       mInflater;

	private Context              mContext;

	private List<Object>            mAppList = new ArrayList<Object>();

	private ViewHolder           holder;

	public BaoLiaoAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the live list, so changes made through it show only after a notify.
	 */
	public List<Object> getmAppList() {
		return mAppList;
	}

	public void setList(List<Object> al, boolean boo) {
		mAppList.addAll(al);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first element equal to the given entity, and does nothing if none matches.
	 */
	public void remove(BidListEntity BaoLiaoEntity) {
		mAppList.remove(BaoLiaoEntity);
		notifyDataSetChanged();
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
		// Removes by index, so a position outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		mAppList.remove(position);
		notifyDataSetChanged();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder field is reassigned on every call, so it only ever refers to the row being
		// bound right now.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			convertView = mInflater.inflate(R.layout.baoliao_item, null);
			holder = new ViewHolder();
			holder.tvBaoLiaoTitle =  (TextView) convertView.findViewById(R.id.tvBaoLiaoTitle);
			holder.tvBaoLiaoComment =  (TextView) convertView.findViewById(R.id.tvBaoLiaoComment);
			convertView.setTag(holder);
		}
		// Each element must be a BidListEntity or this cast throws.
		BidListEntity bidListEntity = (BidListEntity) mAppList.get(position);
		holder.tvBaoLiaoTitle.setText(bidListEntity.getContent());
		holder.tvBaoLiaoComment.setText(bidListEntity.getComment());
		return convertView;
	}

	private class ViewHolder {
		TextView tvBaoLiaoTitle;
		TextView tvBaoLiaoComment;
	}

}
