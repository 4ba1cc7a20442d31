package com.tools.mytools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import app.ZoomImageView;

/**
 * The width/height ratios the slideshow's zoom phases compare.
 */
public class ZoomMetrics
{
	public static double currentRatio(ZoomImageView page)
	{
		// A page not there, or showing nothing, counts as square.
		if ((page == null) || (page.getDrawable() == null)) return 1.0;
		final Drawable drawable = page.getDrawable();
		return (double) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
	}

	public static double fitRatio(Context context)
	{
		return BitmapUtils.getScreenRatio(context);
	}
}
