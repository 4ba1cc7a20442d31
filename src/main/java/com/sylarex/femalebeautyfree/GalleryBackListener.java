package com.sylarex.femalebeautyfree;

import android.view.KeyEvent;

import com.tools.mytools.OnEndListener;

/**
 * Leaves the gallery as the back key does once a show without loop has reached its end.
 */
public class GalleryBackListener implements OnEndListener
{
	final ActivityGallery activity;

	public GalleryBackListener(ActivityGallery activity)
	{
		this.activity = activity;
	}

	@Override
	public void onEndReached()
	{
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
