/*
 * Single-method callback that hands implementers an int time value.
 */
package com.norlatia.view;

public interface OnTimerListener {
	public void onTimer(int time);
}
