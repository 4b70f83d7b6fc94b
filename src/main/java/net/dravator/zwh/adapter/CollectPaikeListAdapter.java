/*
 * Lists collected paike items with image, title and comment text, and in edit mode adds a delete
 * icon to every row. setEdit flips the mode and redraws; a tap on the icon passes that row's
 * PaikeListEntity to the IDelPaikeClickCallBack from setDelPaikeClickCallBack, and only a later
 * call to remove takes it out of the list. Recycled rows have their image reset to the default
 * drawable before they are bound again.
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
import net.dravator.zwh.entity.PaikeListEntity;

public class CollectPaikeListAdapter extends BaseAdapter
{
	private Context				    mContext;
	private LayoutInflater	    mInflater;
	/**
	 * Items are stored as Objects and cast to PaikeListEntity in getView, so only that type may be
	 * added.
	 */
	private ArrayList<Object>	  alPaikes	  = new ArrayList<Object>();
	/**
	 * Read on every bind; change it through setEdit so that visible rows are redrawn.
	 */
	private boolean isEdit = false;
	private IDelPaikeClickCallBack delPaikeClickCallBack;
	
	public CollectPaikeListAdapter(Context c)
	{
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends instead of replacing; with boo false the caller has to notify later.
	 */
	public void setList(List<Object> al, boolean boo)
	{
		alPaikes.addAll(al);
		if (boo)
		{
			notifyDataSetChanged();
		}

	}

	/**
	 * Removes the first element equal to the given entity and refreshes; nothing changes when none
	 * matches.
	 */
	public void remove(PaikeListEntity appEntity)
	{
		alPaikes.remove(appEntity);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList<Object> getAlColumns()
	{
		return alPaikes;
	}

	@Override
	public Object getItem(int position)
	{
		return alPaikes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;

	}

	public void clear()
	{
		alPaikes.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Empties without notifying; follow it with setList(list, true) to reload with one refresh, or
	 * the view keeps old rows until the next notify.
	 */
	public void listClear()
	{
		alPaikes.clear();
	}

	@Override
	public int getCount()
	{
		return alPaikes.size();
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView != null)
		{
			viewHolder = (ViewHolder) convertView.getTag();
			// The reset makes a reused row show the default picture, not the previous item's,
			// until the new image is set.
			resetView(viewHolder);
		}
		else
		{
			// Uses the same item layout as the news list adapter, so both share view ids.
			convertView = mInflater.inflate(R.layout.collect_paike_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivPaikeImg = (ImageView) convertView.findViewById(R.id.ivPaikeImg);
			viewHolder.ivCollectPaikeDel = (ImageView) convertView.findViewById(R.id.ivCollectPaikeDel);
			viewHolder.tvPaikeTitle = (TextView) convertView.findViewById(R.id.tvPaikeTitle);
			viewHolder.tvPaikeComment = (TextView) convertView.findViewById(R.id.tvPaikeComment);
			convertView.setTag(viewHolder);
		}
		
		PaikeListEntity paikeListEntity =  (PaikeListEntity)alPaikes.get(position);
		String imageUrl = paikeListEntity.getImgUrl();
		// An empty or null URL skips the loader and shows the default picture directly.
		if(!TextUtils.isEmpty(imageUrl)){
			BaseApplication.imageLoaderUtils.display(imageUrl, viewHolder.ivPaikeImg,net.dravator.share.R.drawable.list_load_default);
		}else{
			viewHolder.ivPaikeImg.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}
		
		viewHolder.tvPaikeTitle.setText(paikeListEntity.getTtitle());
		viewHolder.tvPaikeComment.setText(paikeListEntity.getComment());
		// Outside edit mode the icon is hidden; a listener from an earlier bind stays attached but
		// cannot be tapped while the icon is GONE.
		if(isEdit){
			viewHolder.ivCollectPaikeDel.setVisibility(View.VISIBLE);
			viewHolder.ivCollectPaikeDel.setOnClickListener(new ItemClick(paikeListEntity));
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
		
		PaikeListEntity paikeListEntity;
		
		public ItemClick(PaikeListEntity paikeListEntity){
			this.paikeListEntity = paikeListEntity;
		}
		
		@Override
		public void onClick(View v) {
			// Needs setDelPaikeClickCallBack to have run before edit mode is turned on.
			delPaikeClickCallBack.delItemClickCallBack(paikeListEntity);
		}
	}
	
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	public void setDelPaikeClickCallBack(IDelPaikeClickCallBack delPaikeClickCallBack) {
		this.delPaikeClickCallBack = delPaikeClickCallBack;
	}

	/**
	 * 删除按钮回调
	 *
	 */
	public interface IDelPaikeClickCallBack{
		/**
		 * Receives the entity whose delete icon was tapped.
		 */
		void delItemClickCallBack(PaikeListEntity paikeListEntity);
	}
	
	private class ViewHolder
	{
		ImageView	ivPaikeImg;
		ImageView ivCollectPaikeDel;
		TextView tvPaikeTitle;
		TextView tvPaikeComment;
	}

}
