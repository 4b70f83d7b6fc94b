/*
 * Lists nearby users as rows with an avatar, a nickname and a post title, reading each stored item
 * as a NearByFriendEntity. Items are appended with setList and dropped through remove, clear or
 * listClear; of these, only listClear skips the redraw. Avatars load through the application's
 * shared image loader with a default drawable. Rows without an image URL get that drawable set
 * directly. A nested listener passes a NewsListEntity to a callback set with
 * setDelNewsClickCallBack.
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
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.entity.NewsListEntity;

public class NearByListAdapter extends BaseAdapter {
	private ArrayList<Object> alCommunitys = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private Context mContext;

	public NearByListAdapter(Context c) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends, so two calls of 5 items each give 10 rows. Pass false to put off the redraw.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alCommunitys.addAll(alObjects);
		if (boo) {
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
		}
	}
	
	public void remove(NewsListEntity newsListEntity){
		// Removes the first element equal to the argument, and redraws even when nothing matched.
		this.alCommunitys.remove(newsListEntity);
		this.notifyDataSetChanged();
	}

	/**
	 * Hands out the backing list itself, so edits through it need a notify before they appear.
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
		// Ids equal positions, so they are not stable across removals.
		return position;
	}

	/**
	 * 删除adapter中的所有数据
	 */
	public void clear() {
		alCommunitys.clear();
		this.notifyDataSetChanged();
	}

	public void listClear() {
		// Clears without a redraw. Notify before the list is drawn again, or its visible rows will
		// not match getCount.
		alCommunitys.clear();
	}

	@Override
	public int getCount() {

		return alCommunitys.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The tag set at inflation holds the ViewHolder, so recycled rows skip the findViewById
		// lookups.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.nearby_list_item_layout,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ivFirendImg = (ImageView)convertView.findViewById(R.id.ivFirendImg);
			viewHolder.tvFirendName = (TextView)convertView.findViewById(R.id.tvFirendName);
			viewHolder.tvFriendPosts = (TextView)convertView.findViewById(R.id.tvFriendPosts);
			convertView.setTag(viewHolder);
		}
		// The cast needs every element to be a NearByFriendEntity.
		NearByFriendEntity nearByFriendEntity = (NearByFriendEntity) alCommunitys.get(position);
		String imageUrl = nearByFriendEntity.getHeadImg();
		// An empty URL skips the load entirely and shows the default picture, including on a
		// recycled row.
		if(!TextUtils.isEmpty(imageUrl)){
			BaseApplication.imageLoaderUtils.display(imageUrl, viewHolder.ivFirendImg, R.drawable.comment_pic);
		} else {
			viewHolder.ivFirendImg.setImageResource(R.drawable.comment_pic);
		}
		// Both texts are set on every bind, which overwrites whatever a recycled row showed.
		viewHolder.tvFirendName.setText(nearByFriendEntity.getNickName());
		viewHolder.tvFriendPosts.setText(nearByFriendEntity.getTitle());
		return convertView;
	}

	private class ViewHolder {
		ImageView ivFirendImg ;
		TextView tvFirendName;
		TextView tvFriendPosts;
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

			// The callback field is null until setDelNewsClickCallBack runs, so it must be set
			// before any ItemClick is attached.
			delNewsClickCallBack.delItemClickCallBack(newsListEntity);
		}

	}
}
