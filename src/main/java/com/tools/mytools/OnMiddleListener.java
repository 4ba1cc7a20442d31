/*
 * Callback SlideShow fires after each page change the running show makes.
 */
package com.tools.mytools;

public interface OnMiddleListener
{
	public void onMiddleReached();
}
