/*
 * Feeds a grid of dot images that marks which slide is shown: getCount is whatever setCountSize
 * last stored, and the dot whose position equals visiable gets the highlighted drawable while all
 * others get the plain one.
 */
package net.dravator.largeslideing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dravator.zwh.activity.R;

public class ViewFlipperPointAdapter extends BaseAdapter {

	/**
	 * Index of the highlighted dot; it is not checked against countSize, so an index outside the
	 * range highlights no dot.
	 */
	private int visiable = 0;
	private Context mContext;
	private int countSize;
	public ViewFlipperPointAdapter(Context context) {
		this.mContext = context;
	}

	public int getCount() {
		return countSize;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Each dot is a bare ImageView; a recycled view brings back its holder through its tag, so
		// only the drawable has to be set again.
		if (convertView == null) {
			convertView = new ImageView(mContext);
			vh = new ViewHolder();
			vh.ivPointPic = (ImageView) convertView;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (visiable == position) {
			vh.ivPointPic.setImageResource(R.drawable.initdot3);
		} else {
			vh.ivPointPic.setImageResource(R.drawable.initdot1);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivPointPic = null;
	}

	public void setVisiable(int visiable) {
		this.visiable = visiable;
	}
	public void setCountSize(int countSize) {
		this.countSize = countSize;
	}

}
