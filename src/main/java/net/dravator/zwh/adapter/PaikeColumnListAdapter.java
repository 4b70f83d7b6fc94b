/*
 * Displays column entries, each a PaikeColumnListEntity, as rows with an image, a title and a
 * comment text. Rows are inflated with the parent's layout parameters and reused through a
 * ViewHolder tag. Items are appended with setList and dropped together with clear. getItem returns
 * the typed entity, so callers need no cast.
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

import net.dravator.paike.PaikeColumnListEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class PaikeColumnListAdapter extends BaseAdapter  {
	private LayoutInflater inflater = null;
	private List<Object> alObjects = new ArrayList<Object>();
	
	public PaikeColumnListAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the current items. With boo false, the redraw waits for a later notify.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {
			// 通知adpter刷新数据
			this.notifyDataSetChanged();
		}
	}
	
	public void clear() {
		alObjects.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView==null){
			// Passing parent with false applies the parent's layout parameters and leaves
			// attaching the row to the list.
			convertView = inflater.inflate(R.layout.paikecolumn_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvpaikecolumncontent =(TextView)convertView.findViewById(R.id.tvpaikecolumncontent);
			viewHolder.tvpaikecolumncount = (TextView)convertView.findViewById(R.id.tvpaikecolumncount);
			viewHolder.ivpaikecolumnimg = (ImageView)convertView.findViewById(R.id.ivpaikecolumnimg);
			convertView.setTag(viewHolder);
		}else{
			// The holder was stored as the tag at inflation, so no lookups are repeated here.
			viewHolder =  (ViewHolder)convertView.getTag();
			
		}
		PaikeColumnListEntity paikeColumnListEntity = (PaikeColumnListEntity)alObjects.get(position);
		// For a null element the row is left untouched, so a recycled row keeps the text and image
		// it showed before.
		if(paikeColumnListEntity!=null){
			String imgString = paikeColumnListEntity.getImgUrl();
			// The URL goes to the loader as it is, without an empty check, together with the
			// default drawable.
			BaseApplication.imageLoaderUtils.display(imgString, viewHolder.ivpaikecolumnimg, net.dravator.share.R.drawable.list_load_default);
			viewHolder.tvpaikecolumncontent.setText(paikeColumnListEntity.getTitle());
			viewHolder.tvpaikecolumncount.setText(paikeColumnListEntity.getComment());
			
		}
		return convertView;
	}
	static class ViewHolder{
		TextView  tvpaikecolumncontent;
		TextView tvpaikecolumncount;
		ImageView ivpaikecolumnimg = null;
	}
	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public PaikeColumnListEntity getItem(int position) {
		// Casts on read, so any element of another type added through setList fails here with
		// ClassCastException.
		return (PaikeColumnListEntity) alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
