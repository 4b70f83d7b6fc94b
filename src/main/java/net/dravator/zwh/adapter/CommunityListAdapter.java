/*
 * Feeds a list view with post rows. Callers append items through setList, and getView casts each
 * stored item to UserPostsEntity and fills four text fields from it. Items leave through remove,
 * clear or listClear. The notifying variants redraw at once, while listClear and setList with
 * false wait for a later notifyDataSetChanged. A nested click listener passes a NewsListEntity to
 * a callback that a caller registers with setDelNewsClickCallBack.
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

public class CommunityListAdapter extends BaseAdapter {
	private ArrayList<Object> alCommunitys = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private Context mContext;

	public CommunityListAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends rather than replaces, so a second page of 10 after a first page of 10 gives getCount
	 * 20. Pass false to batch several appends and notify once at the end.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alCommunitys.addAll(alObjects);
		if (boo) {
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
		}
	}
	
	public void remove(NewsListEntity newsListEntity){
		// Removes by equals, and only the first match. An object that is not in the list leaves it
		// unchanged but still triggers a redraw.
		this.alCommunitys.remove(newsListEntity);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so edits made through it bypass the adapter and only show
	 * after a notify.
	 */
	public ArrayList<Object> getAlColumns() {
		return alCommunitys;
	}

	@Override
	public Object getItem(int position) {
		return alCommunitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when earlier items are removed.
		return position;
	}

	/**
	 * 删除adapter中的所有数据
	 */
	public void clear() {
		alCommunitys.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying. A notify must follow before the list is next laid out,
	 * so that getCount and the shown rows agree.
	 */
	public void listClear() {
		alCommunitys.clear();
	}

	@Override
	public int getCount() {

		return alCommunitys.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row carries its ViewHolder as its tag, so the four findViewById lookups run
		// once per inflated row.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.community_item_layout,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvFriendPosts = (TextView)convertView.findViewById(R.id.tvFriendPosts);
			viewHolder.tvReadNum = (TextView)convertView.findViewById(R.id.tvReadNum);
			viewHolder.tvCommentNum = (TextView)convertView.findViewById(R.id.tvCommentNum);
			viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tvSendTime);
			convertView.setTag(viewHolder);
		}
		// Every element must be a UserPostsEntity, or this cast throws ClassCastException.
		UserPostsEntity userPostsEntity = (UserPostsEntity) alCommunitys.get(position);
		viewHolder.tvFriendPosts.setText(userPostsEntity.getTitle());
		viewHolder.tvReadNum.setText(userPostsEntity.getReadNum());
		viewHolder.tvCommentNum.setText(userPostsEntity.getCommentNum());
		viewHolder.tvSendTime.setText(userPostsEntity.getAddtime());
		return convertView;
	}

	private class ViewHolder {
		TextView tvFriendPosts;
		TextView tvReadNum;
		TextView tvCommentNum;
		TextView tvSendTime;
	}

	public void setDelNewsClickCallBack(
			IDelNewsClickCallBack delPaikeClickCallBack) {
		this.delNewsClickCallBack = delPaikeClickCallBack;
	}

	private IDelNewsClickCallBack delNewsClickCallBack;

	public interface IDelNewsClickCallBack {
		void delItemClickCallBack(NewsListEntity newsListEntity);
	}

	public class ItemClick implements View.OnClickListener {

		NewsListEntity newsListEntity;

		public ItemClick(NewsListEntity newsListEntity) {

			this.newsListEntity = newsListEntity;
		}

		@Override
		public void onClick(View v) {

			// The callback field starts null, so setDelNewsClickCallBack must run before any
			// ItemClick can be clicked.
			delNewsClickCallBack.delItemClickCallBack(newsListEntity);
		}

	}
}
