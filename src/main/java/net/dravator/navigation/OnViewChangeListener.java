/*
 * Callback interface with one method, OnViewChange, receiving an int named view.
 */
package net.dravator.navigation;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
