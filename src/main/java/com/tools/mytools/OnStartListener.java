/*
 * Callback SlideShow fires when the show starts, stops, or ends by itself.
 */
package com.tools.mytools;

public interface OnStartListener
{
	public void onStartReached();
}
