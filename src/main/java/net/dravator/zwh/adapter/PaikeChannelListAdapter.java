/*
 * Renders channel entries as rows with a picture, a title and a comment text, each stored item
 * being a PaikeChannelListEntity. Items are appended with setList; clear empties the list and
 * redraws, and listClear empties it silently. When a row is recycled, resetView first puts the
 * default picture back. The image loader is then called only for a non-empty URL, so an item
 * without a picture shows the default.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.PaikeChannelListEntity;

public class PaikeChannelListAdapter extends BaseAdapter {
	private ArrayList<Object> alPaikes = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private Context mContext;

	public PaikeChannelListAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Takes an ArrayList, not a List. Items are appended, and the list redraws only when boo is
	 * true.
	 */
	public void setList(ArrayList<Object> alObjects, boolean boo) {
		this.alPaikes.addAll(alObjects);
		if (boo) {
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public ArrayList<Object> getAlColumns() {
		return alPaikes;
	}

	@Override
	public Object getItem(int position) {
		return alPaikes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 删除adapter中的所有数据
	 */
	public void clear() {
		alPaikes.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Empties without notifying, so a notify must follow before the list next lays out.
	 */
	public void listClear() {
		alPaikes.clear();
	}

	@Override
	public int getCount() {

		return alPaikes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			// The reset runs before binding. Without it, an item with an empty URL would keep the
			// image of the row being recycled.
			resetView(viewHolder);
		} else {
			convertView = mInflater.inflate(R.layout.paike_channel_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ivPaikeImg = (ImageView) convertView
					.findViewById(R.id.ivPaikeImg);
			viewHolder.tvPaikeTitle = (TextView) convertView
					.findViewById(R.id.tvPaikeTitle);
			viewHolder.tvPaikeComment = (TextView) convertView
					.findViewById(R.id.tvPaikeComment);
			convertView.setTag(viewHolder);
		}
		// Every element must be a PaikeChannelListEntity for this cast to succeed.
		PaikeChannelListEntity paikeChannelListEntity = (PaikeChannelListEntity) alPaikes
				.get(position);
		String imageUrl = paikeChannelListEntity.getImgUrl();
		if(!TextUtils.isEmpty(imageUrl)){
			BaseApplication.imageLoaderUtils.display(imageUrl, viewHolder.ivPaikeImg,
					net.dravator.share.R.drawable.list_load_default);
		}
		viewHolder.tvPaikeTitle.setText(paikeChannelListEntity.getTtitle());
		viewHolder.tvPaikeComment.setText(paikeChannelListEntity.getComment());
		return convertView;
	}

	public void resetView(ViewHolder viewHolder) {
		// Called only for recycled rows; fresh rows start with the image from the inflated layout.
		viewHolder.ivPaikeImg
				.setImageResource(net.dravator.share.R.drawable.list_load_default);
	}

	private class ViewHolder {
		ImageView ivPaikeImg;
		TextView tvPaikeTitle;
		TextView tvPaikeComment;
	}

}
