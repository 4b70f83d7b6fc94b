package net.dravator.paike;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that keep their rows in one list: setList appends, clear empties.
 * Subclasses write getView from mList.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
	}

	/**
	 * Appends to the items already held. Pass false to leave the refresh to the caller.
	 */
	public void setList(List<T> list, boolean notify) {
		mList.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
