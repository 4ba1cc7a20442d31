package com.tools.mytools;

/**
 * Called each time the show moves to another page.
 */
public abstract interface OnMiddleListener
{
	public abstract void onMiddleReached();
}
