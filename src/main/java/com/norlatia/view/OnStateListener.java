/*
 * Callback interface whose single method passes implementers an int state value.
 */
package com.norlatia.view;

public interface OnStateListener
{
	public void OnStateChanged(int state);
}
