package com.sylarex.femalebeautyfree;

import com.tools.mytools.OnStartListener;

/**
 * Refreshes the gallery's options menu when the slideshow starts or stops.
 */
public class GalleryOptionsRefreshListener implements OnStartListener
{
	final ActivityGallery activity;

	public GalleryOptionsRefreshListener(ActivityGallery activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStartReached()
	{
		this.activity.invalidateOptionsMenu();
	}
}
