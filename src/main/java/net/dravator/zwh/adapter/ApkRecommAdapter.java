/*
 * Supplies rows for a list of recommended apps. setList appends entities, and getView inflates or
 * reuses a row, fills its two text views and image, and gives the row's download icon a listener
 * that holds that app's Android URL. The URL reaches the caller only through the
 * ICallBackItemListener passed to setCallBackItemListener, so that setter has to run before any
 * icon can be tapped.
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
import net.dravator.zwh.entity.AppEntity;
import net.dravator.zwh.entity.SubjectListEntity;

public class ApkRecommAdapter extends BaseAdapter
{
	private LayoutInflater						inflater		= null;
	/**
	 * Items are stored as plain Objects and getView casts each one to AppEntity, so any other
	 * element type makes binding throw ClassCastException.
	 */
	private ArrayList<Object>						alObjects	= new ArrayList<Object>();
	private ICallBackItemListener callBackItemListener = null;
	public ApkRecommAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setCallBackItemListener(ICallBackItemListener callBackItemListener) {
		this.callBackItemListener = callBackItemListener;
	}

	/**
	 * Appends instead of replacing, so call clear first to reload; with boo false the list view is
	 * not told, which lets several batches go in before one refresh.
	 */
	public void setList(List<Object> list, boolean boo)
	{
		alObjects.addAll(list);
		if (boo)
		{
			notifyDataSetChanged();
		}
	}

	public void clear()
	{
		alObjects.clear();
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			// Passing parent with attachToRoot false applies the parent's layout params to the row
			// without adding it, since the list view adds rows itself.
			convertView = inflater.inflate(R.layout.apk_listview_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivdownloadicon = (ImageView) convertView.findViewById(R.id.ivdownloadicon);
			viewHolder.tvshxisin_title = (TextView) convertView.findViewById(R.id.tvshxisin_title);
			viewHolder.tvshxisin_value = (TextView) convertView.findViewById(R.id.tvshxisin_value);
			viewHolder.ivapkrecommloadimg = (ImageView) convertView.findViewById(R.id.ivapkrecommloadimg);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppEntity appEntity = (AppEntity) alObjects.get(position);
		viewHolder.tvshxisin_title.setText(appEntity.getTitle());
		viewHolder.tvshxisin_value.setText(appEntity.getTitle());
		// A new listener is attached on every bind, so a recycled row never keeps the previous
		// app's URL.
		viewHolder.ivdownloadicon.setOnClickListener(new OnclickEvent(appEntity.getAndroidUrl()));
		String imgUrl = appEntity.getImgUrl();
		// With an empty URL the image view shows the default picture, also on a recycled row.
		if (!TextUtils.isEmpty(imgUrl))
		{
			 BaseApplication.imageLoaderUtils.display(imgUrl, viewHolder.ivapkrecommloadimg, net.dravator.share.R.drawable.list_load_default);
		}
		else
		{
			viewHolder.ivapkrecommloadimg.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}
		return convertView;
	}

	public int getCount()
	{
		return alObjects.size();
	}

	public SubjectListEntity getItem(int position)
	{
		return (SubjectListEntity) alObjects.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Receives the download URL of the row whose icon was tapped.
	 */
	public static interface ICallBackItemListener
	{
		void callback(String downloadUrl);
	}

	public class OnclickEvent implements View.OnClickListener
	{
		String	downloadurl	= "";	

		public OnclickEvent(String download_url)
		{
			this.downloadurl = download_url;
		}

		@Override
		public void onClick(View view)
		{
             callBackItemListener.callback(this.downloadurl);
		}
	}

	static class ViewHolder
	{
		ImageView	ivdownloadicon;
		TextView	tvshxisin_title;
		TextView	tvshxisin_value;
		ImageView ivapkrecommloadimg;
	}
	

}
