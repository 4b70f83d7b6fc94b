/*
 * Binds each element of the inherited mList into one bbs_list_item row. Recycled rows are reused
 * through a view holder kept in the row's tag. Every element must be a BbsPostListEntity, because
 * getView casts it.
 */
package net.dravator.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dravator.paike.ArrayListAdapter;
import net.dravator.zwh.activity.R;

/**
 * Forum thread rows: title, author, read and reply counts and time of each BbsPostListEntity.
 */
public class BBsListAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater mInflater;

	public BBsListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder, so the four findViewById lookups run only
		// when a row is first inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating with the parent but with attachToRoot false applies the layout's
			// parameters without adding the row; the list adds it itself.
			convertView = mInflater.inflate(R.layout.bbs_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvBbsListTitle = (TextView) convertView.findViewById(R.id.tvBbsListTitle);
			viewHolder.tvBbsListAuthor = (TextView) convertView.findViewById(R.id.tvBbsListAuthor);
			viewHolder.tvBbsListNum = (TextView) convertView.findViewById(R.id.tvBbsListNum);
			viewHolder.tvBbsListTime = (TextView) convertView.findViewById(R.id.tvBbsListTime);
			convertView.setTag(viewHolder);
		}
		// Any other element type in the list fails here with a ClassCastException.
		BbsPostListEntity bbsPostListEntity = (BbsPostListEntity) mList.get(position);
		viewHolder.tvBbsListTitle.setText(bbsPostListEntity.getTitle());
		viewHolder.tvBbsListAuthor.setText(bbsPostListEntity.getPostAuthor());
		// Read and reply counts share one view as "read/replies"; for example, 120 reads and 8
		// replies show "120/8".
		viewHolder.tvBbsListNum.setText(bbsPostListEntity.getReadNum() + "/" + bbsPostListEntity.getCommentNum());
		viewHolder.tvBbsListTime.setText(bbsPostListEntity.getAddtime());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvBbsListTitle;
		TextView tvBbsListAuthor;
		TextView tvBbsListNum;
		TextView tvBbsListTime;
	}
}
