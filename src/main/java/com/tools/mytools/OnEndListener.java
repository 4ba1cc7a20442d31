package com.tools.mytools;

/**
 * Called once a non-looping show finishes its last page.
 */
public abstract interface OnEndListener
{
	public abstract void onEndReached();
}
