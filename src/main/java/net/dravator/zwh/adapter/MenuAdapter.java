/*
 * Shows menu entries as rows of an image and a title, reading each stored item as an ItemEntity.
 * Rows are reused through a ViewHolder tag. Items pile up through setList and are dropped all at
 * once by clear, which also redraws.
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

import net.dravator.subscribe.ItemEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class MenuAdapter extends BaseAdapter {
	private List<Object> alObjects = new ArrayList<Object>();
	private LayoutInflater inflater = null;

	static class ViewHolder {
		private ImageView ivindexmenuimg;
		private TextView tvshowindextextmenu;
	}

	public MenuAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public List<Object> getAlObjects() {
		return alObjects;
	}

	/**
	 * Appends to the existing items. With boo false, the list view learns of the new rows only at
	 * a later notify.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo)
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
	}

	public void clear() {
		alObjects.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout parameters
			// without adding it, since the list adds rows itself.
			convertView = inflater.inflate(
					R.layout.indexmenu_listview_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivindexmenuimg = (ImageView) convertView
					.findViewById(R.id.ivindexmenuimg);
			viewHolder.tvshowindextextmenu = (TextView) convertView
					.findViewById(R.id.tvshowindextextmenu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		ItemEntity typeRecommEntity = (ItemEntity) alObjects.get(position);
		String imageurl = typeRecommEntity.getImgUrl();
		// The image is requested on every bind, recycled rows included, so the view is handed the
		// current item's URL each time.
		BaseApplication.getInstance().display(imageurl,
				viewHolder.ivindexmenuimg, 0);
		viewHolder.tvshowindextextmenu.setText(typeRecommEntity.getTitle());
		return convertView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public ItemEntity getItem(int position) {
		// Casts on read, so every element added through setList must be an ItemEntity.
		return (ItemEntity) alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
