package com.tools.mytools;

/**
 * Called when playback starts, and also on stop.
 */
public abstract interface OnStartListener
{
	public abstract void onStartReached();
}
