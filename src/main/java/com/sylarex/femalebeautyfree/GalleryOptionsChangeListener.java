package com.sylarex.femalebeautyfree;

import com.tools.mytools.OnMiddleListener;

/**
 * Refreshes the gallery's options menu on each page the slideshow turns.
 */
public class GalleryOptionsChangeListener implements OnMiddleListener
{
	final ActivityGallery activity;

	public GalleryOptionsChangeListener(ActivityGallery activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMiddleReached()
	{
		this.activity.invalidateOptionsMenu();
	}
}
