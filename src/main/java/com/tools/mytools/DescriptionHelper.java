package com.tools.mytools;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarex.femalebeautyfree.R;

/**
 * Shows an image's description, its pager adapter's page title, over the pager for a while.
 */
public class DescriptionHelper
{
	public static void show(final ViewPager viewPager, int position, int delayMs, final int durationMs)
	{
		// One description at a time.
		hide(viewPager);
		final ViewGroup parent = (ViewGroup) viewPager.getParent();
		final TextView description = new TextView(viewPager.getContext());
		description.setId(R.id.description);
		description.setText(viewPager.getAdapter().getPageTitle(position));
		description.setTextColor(Color.WHITE);
		description.setBackgroundColor(0x80000000);
		description.setGravity(Gravity.CENTER);
		// The first run shows the description, the second takes it away.
		final Runnable step = new Runnable()
		{
			public void run()
			{
				if (description.getParent() == null)
				{
					parent.addView(description, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
					viewPager.postDelayed(this, durationMs);
				}
				else parent.removeView(description);
			}
		};
		// Kept on the pager so that hide can cancel it.
		viewPager.setTag(R.id.description, step);
		viewPager.postDelayed(step, delayMs);
	}

	public static void hide(ViewPager viewPager)
	{
		viewPager.removeCallbacks((Runnable) viewPager.getTag(R.id.description));
		final ViewGroup parent = (ViewGroup) viewPager.getParent();
		parent.removeView(parent.findViewById(R.id.description));
	}
}
