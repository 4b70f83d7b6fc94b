/*
 * Shows each NewsListEntity in the inherited mList as a news_index_item row. getView inflates a
 * row once, keeps its four child views in a ViewHolder stored as the row's tag, and on recycling
 * only rebinds title, subtitle, comment count and picture.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.paike.ArrayListAdapter;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;

/**
 * News rows of the home list: picture, title, subtitle and comment count of each NewsListEntity.
 */
public class MainIndexAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater mInflater;

	public MainIndexAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The live backing list: callers who change it must call notifyDataSetChanged before the list
	 * redraws.
	 */
	public List<Object> getAlObjects() {
		return mList;
	}

	/**
	 * Null for a position outside the rows (a header or footer of the list).
	 */
	@Override
	public NewsListEntity getItem(int position) {
		// With 10 rows, position 10 or -1 returns null instead of throwing.
		if (position < 0 || position >= mList.size()) {
			return null;
		}
		// Every item must be a NewsListEntity, or this cast throws ClassCastException.
		return (NewsListEntity) mList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			// A recycled row keeps the ViewHolder set below, so the lookups run once per inflated
			// row.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// attachToRoot false lets the parent size the row while the ListView adds it itself.
			convertView = mInflater.inflate(R.layout.news_index_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivNewsIndexImg = (ImageView) convertView.findViewById(R.id.ivNewsIndexImg);
			viewHolder.tvNewsIndexTitle = (TextView) convertView.findViewById(R.id.tvNewsIndexTitle);
			viewHolder.tvNewsIndexSubtitle = (TextView) convertView.findViewById(R.id.tvNewsIndexSubtitle);
			viewHolder.tvNewsIndexComment = (TextView) convertView.findViewById(R.id.tvNewsIndexComment);
			convertView.setTag(viewHolder);
		}
		NewsListEntity newsListEntity = getItem(position);
		viewHolder.tvNewsIndexTitle.setText(newsListEntity.getTitle());
		viewHolder.tvNewsIndexSubtitle.setText(newsListEntity.getSubtitle());
		viewHolder.tvNewsIndexComment.setText(newsListEntity.getComment());
		// An empty URL shows the placeholder, so a recycled row drops the previous picture.
		BaseApplication.imageLoaderUtils.display(newsListEntity.getImgUrl(), viewHolder.ivNewsIndexImg,
				R.drawable.list_load_default);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView ivNewsIndexImg;
		TextView tvNewsIndexTitle;
		TextView tvNewsIndexSubtitle;
		TextView tvNewsIndexComment;
	}
}
