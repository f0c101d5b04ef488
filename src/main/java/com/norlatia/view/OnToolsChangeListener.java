/*
 * Callback with two methods, each passing its own int count.
 */
package com.norlatia.view;

public interface OnToolsChangeListener {

	public void onRefreshChanged(int count);

	public void onTipChanged(int count);
}
