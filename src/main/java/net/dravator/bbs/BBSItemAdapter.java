/*
 * Renders a grid of forum entries from a list that only grows until cleared. Each cell shows a
 * name and an image, and an entry whose tag is "add" is drawn as a bare add tile instead. Callers
 * fill the list with setList, possibly in several batches, and empty it with clear. getView casts
 * every element to MyBbsListEntity, so only such objects may be added.
 */
package net.dravator.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class BBSItemAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<Object> alObjects = new ArrayList<Object>();

	public BBSItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so call clear first for a fresh list; passing boo as false
	 * lets a caller add several batches and redraw once later.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new cell is inflated and its child views are looked up once and stored in its tag; a
		// recycled cell reuses that ViewHolder and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mybbsgriditem_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivbbsitemloading = (ImageView) convertView.findViewById(R.id.ivbbsitemloading);
			viewHolder.tvbbsitemvalue = (TextView) convertView.findViewById(R.id.tvbbsitemvalue);
			viewHolder.rlitembbs = (RelativeLayout) convertView.findViewById(R.id.rlitembbs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyBbsListEntity myBbsListEntity = (MyBbsListEntity) alObjects.get(position);
		String tag=myBbsListEntity.getTag();
		// "add" marks the placeholder item for adding a new entry
		if(!TextUtils.isEmpty(tag)&&tag.equals("add")){
			viewHolder.tvbbsitemvalue.setVisibility(View.GONE);
			viewHolder.ivbbsitemloading.setVisibility(View.GONE);
			viewHolder.rlitembbs.setBackgroundResource(R.drawable.mybbs_itemadd_bg);
		}else{
			// Both branches set visibility and background because a recycled cell may last have
			// shown the other kind of item, and it would keep those settings otherwise.
			viewHolder.tvbbsitemvalue.setVisibility(View.VISIBLE);
			viewHolder.ivbbsitemloading.setVisibility(View.VISIBLE);
			viewHolder.rlitembbs.setBackgroundResource(R.drawable.mybbs_item_bg);
		}
		viewHolder.tvbbsitemvalue.setText(myBbsListEntity.getName());
		String Imgurl = myBbsListEntity.getImgUrl();
		// With an empty URL, the image view shows the default picture.
		if (!TextUtils.isEmpty(Imgurl)) {
			BaseApplication.imageLoaderUtils.display(Imgurl, viewHolder.ivbbsitemloading, net.dravator.share.R.drawable.list_load_default);
		} else {
			// Setting the default picture directly also clears any image left from the cell's
			// previous item.
			viewHolder.ivbbsitemloading.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id changes whenever the list is cleared or refilled.
		return position;
	}

	static class ViewHolder {
		ImageView ivbbsitemloading;
		TextView tvbbsitemvalue;
		RelativeLayout rlitembbs=null;
	}
}
