/*
 * Pairs a display name with the click listener to run for it; both are fixed at construction and
 * only read afterwards.
 */
package net.dravator.zwh.communits;

import android.view.View;

public class MyActionItem {

	private String actionName;
	private View.OnClickListener onClickListener;

	public MyActionItem(String actionName,
			View.OnClickListener clickListener) {

		this.actionName = actionName;
		this.onClickListener = clickListener;
	}

	public String getActionName() {
		return actionName;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

}
