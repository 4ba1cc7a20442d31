package com.sylarex.femalebeautyfree;

/**
 * Pans the purchase screen's background across, if the screen is still resumed.
 */
public class ResumeRunnable implements Runnable
{
	ActivityPurchase activity;

	public ResumeRunnable(ActivityPurchase activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// scrolls as far right as the image goes
		if (activity.resumed) activity.horizontalScrollView.smoothScrollTo(activity.horizontalScrollView.getChildAt(0).getWidth(), 0);
	}
}
