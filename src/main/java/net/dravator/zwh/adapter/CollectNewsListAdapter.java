/*
 * Lists collected news items with image, title and comment text, and in edit mode adds a delete
 * icon to every row. setEdit switches the mode and redraws. Tapping the icon only passes that
 * row's NewsListEntity to the IDelNewsClickCallBack from setDelNewsClickCallBack; the adapter
 * drops the item only when remove is called. Recycled rows get their image reset to the default
 * drawable before being bound again.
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

public class CollectNewsListAdapter extends BaseAdapter
{
	private Context				    mContext;
	private LayoutInflater	  mInflater;
	/**
	 * Items are kept as Objects and cast to NewsListEntity in getView, so only that type may be
	 * added.
	 */
	private ArrayList<Object>	alNews	  = new ArrayList<Object>();
	/**
	 * Read on every bind; change it through setEdit so that visible rows are redrawn.
	 */
	private boolean isEdit = false;
	private IDelNewsClickCallBack delNewsClickCallBack;
	
	public CollectNewsListAdapter(Context c)
	{
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends to the existing items; with boo false the caller must notify later.
	 */
	public void setList(List<Object> al, boolean boo)
	{
		alNews.addAll(al);
		if (boo)
		{
			notifyDataSetChanged();
		}

	}

	/**
	 * Removes the first element equal to the entity and refreshes; nothing changes if none
	 * matches.
	 */
	public void remove(NewsListEntity newsListEntity)
	{
		alNews.remove(newsListEntity);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList<Object> getAlColumns()
	{
		return alNews;
	}

	@Override
	public Object getItem(int position)
	{
		return alNews.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;

	}

	public void clear()
	{
		alNews.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Empties without notifying; pair it with setList(list, true) to reload with a single refresh,
	 * or the view keeps old rows until the next notify.
	 */
	public void listClear()
	{
		alNews.clear();
	}

	@Override
	public int getCount()
	{
		return alNews.size();
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView != null)
		{
			viewHolder = (ViewHolder) convertView.getTag();
			// The reset makes a recycled row show the default picture instead of the previous
			// item's until the new one is set.
			resetView(viewHolder);
		}
		else
		{
			convertView = mInflater.inflate(R.layout.collect_paike_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivPaikeImg = (ImageView) convertView.findViewById(R.id.ivPaikeImg);
			viewHolder.ivCollectPaikeDel = (ImageView) convertView.findViewById(R.id.ivCollectPaikeDel);
			viewHolder.tvPaikeTitle = (TextView) convertView.findViewById(R.id.tvPaikeTitle);
			viewHolder.tvPaikeComment = (TextView) convertView.findViewById(R.id.tvPaikeComment);
			convertView.setTag(viewHolder);
		}
		
		NewsListEntity newsListEntity =  (NewsListEntity)alNews.get(position);
		String imageUrl = newsListEntity.getImgUrl();
		// An empty or null URL skips the loader and shows the default picture directly.
		if(!TextUtils.isEmpty(imageUrl)){
			BaseApplication.imageLoaderUtils.display(imageUrl, viewHolder.ivPaikeImg,net.dravator.share.R.drawable.list_load_default);
		}else{
			viewHolder.ivPaikeImg.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}
		
		viewHolder.tvPaikeTitle.setText(newsListEntity.getTitle());
		viewHolder.tvPaikeComment.setText(newsListEntity.getComment());
		// Outside edit mode the icon is hidden; a listener left from an earlier bind stays
		// attached but cannot be tapped while the icon is GONE.
		if(isEdit){
			viewHolder.ivCollectPaikeDel.setVisibility(View.VISIBLE);
			viewHolder.ivCollectPaikeDel.setOnClickListener(new ItemClick(newsListEntity));
		}else{
			viewHolder.ivCollectPaikeDel.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	public void resetView(ViewHolder viewHolder)
	{
		viewHolder.ivPaikeImg.setImageResource(net.dravator.share.R.drawable.list_load_default);
	}
	
	public class ItemClick implements View.OnClickListener{
		
		NewsListEntity  newsListEntity;
		
		public ItemClick(NewsListEntity newsListEntity){
			this.newsListEntity = newsListEntity;
		}
		
		@Override
		public void onClick(View v) {
			// Needs setDelNewsClickCallBack to have run before edit mode is turned on.
			delNewsClickCallBack.delItemClickCallBack(newsListEntity);
		}
	}
	
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	public void setDelNewsClickCallBack(IDelNewsClickCallBack delPaikeClickCallBack) {
		this.delNewsClickCallBack = delPaikeClickCallBack;
	}

	/**
	 * 删除按钮回调
	 *
	 */
	public interface IDelNewsClickCallBack{
		/**
		 * Receives the entity whose delete icon was tapped.
		 */
		void delItemClickCallBack(NewsListEntity newsListEntity);
	}
	
	private class ViewHolder
	{
		ImageView	ivPaikeImg;
		ImageView ivCollectPaikeDel;
		TextView tvPaikeTitle;
		TextView tvPaikeComment;
	}
}
