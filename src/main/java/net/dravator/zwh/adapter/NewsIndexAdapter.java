package net.dravator.zwh.adapter;

import android.content.Context;

/**
 * News rows of a column list and of the search results; the rows are those of the home list.
 */
public class NewsIndexAdapter extends MainIndexAdapter {

	public NewsIndexAdapter(Context context) {
		super(context);
	}
}
