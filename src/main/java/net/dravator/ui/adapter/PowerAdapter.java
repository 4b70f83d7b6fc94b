package net.dravator.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.paike.ArrayListAdapter;

/**
 * Binds rows by field name. Each row is the given layout; view ids[k] shows the field
 * fieldNames[k] of the row's item, read through its getter by ClassUtils: a TextView gets the
 * text, an ImageView is handed with the value to the image callback. The ViewBinder has the first
 * say over every view. Views listed past the field names carry no value: they are the row's
 * controls, and a tap on one goes to the event callback with the row's item.
 */
public class PowerAdapter extends ArrayListAdapter<Object> {

	private LayoutInflater mInflater;
	private int layoutRes;
	private int[] viewIds;
	private String[] fieldNames;

	private ViewBinder viewBinder;
	private IOnEventListenerCallBack onEventListenerCallBack;
	private IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack;

	public interface ViewBinder {
		/**
		 * Returns true when it has bound the view itself.
		 */
		boolean setViewValue(View view, int position);
	}

	public interface IOnEventListenerCallBack {
		void onClickListener(View view, int position, Object item);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imagePath, ImageView imageView, int position);
	}

	/**
	 * entityClass names the type of the items; the values are read from each item's own class.
	 */
	public PowerAdapter(Context context, int layoutRes, int[] viewIds, Class<?> entityClass, String[] fieldNames) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.viewIds = viewIds;
		this.fieldNames = fieldNames;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setOnEventListenerCallBack(IOnEventListenerCallBack onEventListenerCallBack) {
		this.onEventListenerCallBack = onEventListenerCallBack;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack) {
		this.adapterLoadNetWorkImgCallBack = adapterLoadNetWorkImgCallBack;
	}

	/**
	 * Returns the live backing list.
	 */
	public List<Object> getAllList() {
		return mList;
	}

	/**
	 * Appends to the items already held.
	 */
	public void addAll(List<Object> list, boolean notify) {
		setList(list, notify);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View[] views;
		if (convertView != null) {
			views = (View[]) convertView.getTag();
		} else {
			convertView = mInflater.inflate(layoutRes, parent, false);
			views = new View[viewIds.length];
			for (int k = 0; k < viewIds.length; k++) {
				views[k] = convertView.findViewById(viewIds[k]);
			}
			convertView.setTag(views);
		}
		final Object item = mList.get(position);
		for (int k = 0; k < views.length; k++) {
			View view = views[k];
			if (view == null) {
				continue;
			}
			if (viewBinder != null && viewBinder.setViewValue(view, position)) {
				continue;
			}
			if (k < fieldNames.length) {
				bindValue(view, ClassUtils.getFieldVal(fieldNames[k], item), position);
			} else if (onEventListenerCallBack != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onEventListenerCallBack.onClickListener(v, position, item);
					}
				});
			}
		}
		return convertView;
	}

	private void bindValue(View view, Object value, int position) {
		String text = value == null ? "" : value.toString();
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		} else if (view instanceof ImageView && adapterLoadNetWorkImgCallBack != null) {
			adapterLoadNetWorkImgCallBack.loadImgCallBack(text, (ImageView) view, position);
		}
	}
}
