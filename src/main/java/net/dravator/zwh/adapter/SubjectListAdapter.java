/*
 * Binds NewsListEntity entries to rows that show an image, a title and a time span. Data is
 * appended with setList and emptied with clear. getView inflates subject_list_item once per row
 * view and reuses it through a ViewHolder kept in the view's tag.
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
import net.dravator.zwh.entity.NewsListEntity;

public class SubjectListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Kept as Object; getView and getItem cast every entry to NewsListEntity.
	 */
	private ArrayList<Object> alObjects = new ArrayList<Object>();

	public SubjectListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 填充列表项
	 * 
	 * @param alObjects
	 *            数据
	 * @param boo
	 *            是否刷新
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		// Appends to existing entries, so clear must come first to replace the content.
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
			convertView = inflater.inflate(R.layout.subject_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView
					.findViewById(R.id.ivItemImg);

			viewHolder.tvSubjectContent = (TextView) convertView
					.findViewById(R.id.tvSubjectContent);
			viewHolder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tvDateTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewsListEntity subjectListEntity = (NewsListEntity) alObjects
				.get(position);

		String imagePath = subjectListEntity.getImgUrl();

		// An empty or null image URL skips the loader and shows list_load_default directly, which
		// also clears a picture left from a recycled row.
		if (!TextUtils.isEmpty(imagePath)) {
			BaseApplication.imageLoaderUtils.display(
					imagePath, viewHolder.ivItemImg,
					net.dravator.share.R.drawable.list_load_default);
		} else {
			viewHolder.ivItemImg.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}

		viewHolder.tvDateTime
				.setText(subjectListEntity.getTimeSpan()+"");

		viewHolder.tvSubjectContent.setText(subjectListEntity.getTitle()+"");
		return convertView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public NewsListEntity getItem(int arg0) {
		return (NewsListEntity) alObjects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public ArrayList<Object> getAlObjects() {
		// Returns the live list; edits made through it show only after notifyDataSetChanged.
		return this.alObjects;
	}

	static class ViewHolder {
		ImageView ivItemImg;
		TextView tvSubjectContent;
		TextView tvDateTime;
	}
}
