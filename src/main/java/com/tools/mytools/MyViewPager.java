package com.tools.mytools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.ZoomImageView;

/**
 * The gallery's pager: a zoomed page pans to its edge before the pager turns the page.
 */
public class MyViewPager extends ViewPager
{
	public MyViewPager(Context context)
	{
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		if (v instanceof ZoomImageView) return ((ZoomImageView) v).canPan(-dx);
		return super.canScroll(v, checkV, dx, x, y);
	}
}
