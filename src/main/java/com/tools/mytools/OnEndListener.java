/*
 * Callback SlideShow fires when a non-looping show passes its last page.
 */
package com.tools.mytools;

public interface OnEndListener
{
	public void onEndReached();
}
