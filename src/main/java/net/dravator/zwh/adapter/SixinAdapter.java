/*
 * Binds a flat list of SixinEntity objects to list rows, each showing the entry's nickname and
 * head image. setList appends entries and clear empties them. getView inflates the row layout once
 * per row view and reuses it through a ViewHolder kept in the view's tag.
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
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.SixinEntity;

 public class SixinAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		/**
		 * Holds entries as Object; getView and getItem cast each one to SixinEntity, so only those
		 * may be added.
		 */
		private List<Object> alObjects = new ArrayList<Object>();

		public SixinAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * 设置对象
		 * 
		 * @param alObjects
		 *            对象
		 * @param boo
		 *            是否刷新
		 */
		public void setList(List<Object> alObjects, boolean boo) {
			// Appends to the current entries; with boo false nothing is redrawn until a later
			// notification.
			this.alObjects.addAll(alObjects);
			if (boo)
				notifyDataSetChanged();

		}

		/**
		 * 清空数据并通知UI改变
		 * 
		 */
		public void clear() {
			alObjects.clear();
			notifyDataSetChanged();

		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.sixin_listview_item_layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.ivsixinloadimg = (ImageView) convertView
						.findViewById(R.id.ivsixinloadimg);
				viewHolder.tvshxisin_title = (TextView) convertView
						.findViewById(R.id.tvshxisin_title);

				convertView.setTag(viewHolder);
			} else {
				// A recycled row keeps the views found for it in its tag, set when it was first
				// inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SixinEntity sixinEntity = (SixinEntity)alObjects
					.get(position);


			viewHolder.tvshxisin_title.setText(sixinEntity.getNickName());
			
			String headImg = sixinEntity.getHeadImg();
			if (!TextUtils.isEmpty(headImg)) {
				BaseApplication.imageLoaderUtils.display(
						headImg, viewHolder.ivsixinloadimg,
						R.drawable.comment_pic);
			} else {
				// Falls back to the comment_pic drawable when there is no head image, which also
				// replaces an image left in a recycled row.
				viewHolder.ivsixinloadimg.setImageResource(R.drawable.comment_pic);
			}
			
			return convertView;
		}

		static class ViewHolder {
			ImageView ivsixinloadimg;
			TextView tvshxisin_title;
		}
		@Override
		public int getCount() {
			return alObjects.size();
		}

		@Override
		public SixinEntity getItem(int arg0) {
			return (SixinEntity) alObjects.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}
