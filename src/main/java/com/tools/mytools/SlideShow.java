/*
 * Holds the settings and run state of an automatic slideshow over a MyViewPager, and switches the
 * touch zoom of its ZoomImageView pages. start sets running and launches a SlideShowTask, which
 * reads these fields from a background thread. stop clears running, which ends that task's loop.
 * The task unboxes interval, and mode when zoomMode is off, without a null check, so setInterval
 * and setMode must be called before start. Pages are found by findViewById with their index as the
 * view id.
 */
package com.tools.mytools;

import android.app.Activity;
import android.content.Context;
import app.ZoomImageView;

public class SlideShow
{
	Context		 context				= null;
	Activity	 activity				= null;
	MyViewPager	 viewPager				= null;
	Integer		 interval;
	boolean		 loop;
	boolean		 running				= false;
	Integer		 mode;
	boolean		 zoomMode;
	/**
	 * Set by the task while its loop runs, so a task started while another is active returns at
	 * once.
	 */
	boolean		 taskRunning			= false;
	/**
	 * Counts 200 ms sleeps since the last page change; the task advances once tick*200 reaches
	 * interval.
	 */
	Integer		 tick					= 0;

	protected OnStartListener	startListener	= null;
	protected OnMiddleListener	middleListener	= null;
	protected OnEndListener		endListener		= null;

	public SlideShow(final Context context, final Activity activity, MyViewPager viewPager)
	{
		this.context = context;
		this.activity = activity;
		this.viewPager = viewPager;
	}

	final void fireStart()
	{
		if (this.startListener != null) this.startListener.onStartReached();
	}

	final void fireMiddle()
	{
		if (this.middleListener != null) this.middleListener.onMiddleReached();
	}

	final void fireEnd()
	{
		if (this.endListener != null) this.endListener.onEndReached();
	}

	public void setInterval(int value)
	{
		this.interval = value;
	}

	public void setMiddleListener(OnMiddleListener value)
	{
		this.middleListener = value;
	}

	public void setStartListener(OnStartListener value)
	{
		this.startListener = value;
	}

	public void setEndListener(OnEndListener value)
	{
		this.endListener = value;
	}

	public void setLoop(boolean value)
	{
		this.loop = value;
	}

	public boolean isRunning()
	{
		return this.running;
	}

	public void start()
	{
		this.running = true;

		// The task runs playLoop in the background and returns at once if another task still has
		// taskRunning set.
		new SlideShowTask(this).execute();

		fireStart();

		applyZoomState();
	}

	public void setMode(int value)
	{
		this.mode = value;
	}

	public void setZoomMode(boolean value)
	{
		this.zoomMode = value;
	}

	public void stop()
	{
		// Clearing running ends the task's loop after its current sleep or step; the task clears
		// taskRunning itself.
		this.running = false;

		fireStart();

		applyZoomState();
	}

	public void resetZoom(int pageID)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			final ZoomImageView img = this.viewPager.findViewById(pageID);
			// Only pages scaled past 1.01 are reset, so a page at 1.0 or a hair above is left
			// alone.
			if ((img != null) && (img.getScale() > 1.01f)) img.zoomTo(1.0f);
		}
	}

	public void resetAllZoom()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			for (int i = 0; i < this.viewPager.getAdapter().getCount(); i++)
			{
				final ZoomImageView img = this.viewPager.findViewById(i);
				if ((img != null) && (img.getScale() > 1.01f)) img.zoomTo(1.0f);
			}
		}
	}

	public void disableScroll(int pageID)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			final ZoomImageView img = this.viewPager.findViewById(pageID);
			if (img != null)
			{
				img.setScrollByRun(false);
				img.setZoomToRun(false);
			}
		}
	}

	public void disableAllScroll()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			for (int i = 0; i < this.viewPager.getAdapter().getCount(); i++)
			{
				final ZoomImageView img = this.viewPager.findViewById(i);
				if (img != null)
				{
					img.setScrollByRun(false);
					img.setZoomToRun(false);
				}
			}
		}
	}

	public void applyZoomState()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			for (int i = 0; i < this.viewPager.getAdapter().getCount(); i++)
			{
				final ZoomImageView img = this.viewPager.findViewById(i);
				if (img != null)
				{
					// While a zoom-mode show runs, pinch, double-tap and scroll are all off so
					// touches don't alter the scripted motion; otherwise all three are on.
					if (this.running && this.zoomMode)
					{
						img.setScaleEnabled(false);
						img.setDoubleTapToZoomEnabled(false);
						img.setScrollEnabled(false);
					}
					else
					{
						img.setScaleEnabled(true);
						img.setDoubleTapToZoomEnabled(true);
						img.setScrollEnabled(true);
					}
				}
			}
		}
	}

	public void resetCount()
	{
		// Restarting tick delays the next automatic page change by a full interval.
		this.tick = 0;
	}
}
