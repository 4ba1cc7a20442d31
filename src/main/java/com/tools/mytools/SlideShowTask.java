/*
 * Drives a slideshow in the background: playLoop ticks every 200 ms while the SlideShow is
 * running, and once interval milliseconds pass, playStep scripts the next page transition. Views
 * may only be touched on the UI thread, so each visual action is sent through publishProgress as
 * an Integer array whose first value is an action code, and handleProgress decodes it in
 * onProgressUpdate. In zoom mode, adjustZoom steps a per-task phase through zoom and pan moves, so
 * successive pages get different motion. The task reads and writes running, tick and taskRunning
 * on the shared controller.
 */
package com.tools.mytools;

import android.os.AsyncTask;
import app.ZoomImageView;

class SlideShowTask extends AsyncTask<Void, Integer, Void>
{
	final SlideShow	controller;

	/**
	 * Next move adjustZoom makes, 1 to 5; starting at 1 means the first page zooms in from 100% to
	 * 140%.
	 */
	private Integer 				phase 				= 1;
	
	SlideShowTask(SlideShow controller)
	{
		this.controller = controller;
	}

	protected Void playLoop(Void... params)
	{
		try
		{
			// If another task already holds taskRunning, this one returns without doing anything.
			if (!this.controller.taskRunning)
			{
				this.controller.taskRunning = true;

				if (this.controller.zoomMode)
				{
					// The first page gets its zoom move after a one-second pause, before ticking
					// begins.
					sleepFor(1000);
					adjustZoom();
				}

				this.controller.tick = 0;

				int sleepTime = 200;
				while (this.controller.running)
				{
					Thread.sleep(sleepTime);

					this.controller.tick++;

					// With interval 3000, tick must reach 15 (15*200 = 3000); resetting tick
					// afterwards keeps playStep's own sleeps out of the count.
					if ((this.controller.tick * sleepTime) >= this.controller.interval)
					{
						playStep(this.controller.viewPager.getCurrentItem(),
								this.controller.viewPager.getAdapter().getCount());
						this.controller.tick = 0;
					}
				}

				// After stop, any running scroll and zoom animations on the pages are halted.
				if (this.controller.zoomMode) publishDisableScroll();

				this.controller.taskRunning = false;
			}
		}
		catch (InterruptedException e)
		{
			// An interrupt still releases taskRunning so a later start can run.
			this.controller.taskRunning = false;
		}

		return null;
	}

	protected void sleepFor(Integer value) throws InterruptedException
	{
		Thread.sleep(value);
	}

	protected void playStep(Integer currentPageIdx, Integer pageCount) throws InterruptedException
	{
		// Below the last page, advance by one; on the last page, wrap to 0 when looping, otherwise
		// fade out and end the show.
		if (currentPageIdx < (pageCount - 1))
		{
			if (this.controller.zoomMode)
			{
				// Fade out, swap page without smooth scroll while hidden, start the next zoom
				// move, then fade back in over a second.
				publishFadeOut(400);
				sleepFor(400);
				publishDisableScroll();
				publishPageChange(currentPageIdx + 1, 0);
				publishMiddle();
				sleepFor(1000);
				adjustZoom();
				publishFadeIn(1000);
				sleepFor(1000);
			}
			else if (this.controller.mode == 0)
			{
				publishFadeOut(400);
				sleepFor(400);
				publishZoomScale(100);
				publishPageChange(currentPageIdx + 1, 0);
				publishMiddle();
				sleepFor(500);
				publishFadeIn(1000);
				sleepFor(1000);
			}
			else if (this.controller.mode == 1)
			{
				// Mode 1 resets zoom to 100% over 100 ms and smooth-scrolls to the next page, with
				// no fades or waits.
				publishZoomAnimate(100, 100);
				publishPageChange(currentPageIdx + 1, 1);
				publishMiddle();
			}
		}
		else
		{
			if (this.controller.loop)
			{
				if (this.controller.zoomMode)
				{
					publishFadeOut(400);
					sleepFor(400);
					publishDisableScroll();
					publishPageChange(0, 0);
					publishMiddle();
					sleepFor(2000);
					adjustZoom();
					publishFadeIn(1000);
					sleepFor(1000);
				}
				else if (this.controller.mode == 0)
				{
					publishFadeOut(400);
					sleepFor(400);
					publishZoomScale(100);
					publishPageChange(0, 0);
					publishMiddle();
					sleepFor(1000);
					publishFadeIn(1000);
					sleepFor(1000);
				}
				else if (this.controller.mode == 1)
				{
					publishZoomAnimate(100, 100);
					publishPageChange(0, 1);
					publishMiddle();
				}
			}
			else
			{
				if (this.controller.zoomMode)
				{
					publishZoomOut();
					// Five-second fade-out, zoom-to-80% in zoom mode; waitFor returns early if
					// stop is called meanwhile.
					publishFadeOut(5000);
					waitFor(5000);
					// Still running means the wait was not cut short: rewind to page 0, clear
					// running, then fire start and end. Otherwise only the fade is undone, after a
					// 10 ms fade-in.
					if (this.controller.running)
					{
						publishDisableScroll();
						publishPageChange(0, 0);
						publishMiddle();
						this.controller.running = false;
						publishStart();
						publishEnd();
					}
					else
					{
						publishDisableScroll();
						publishReset();
						publishFadeIn(10);
						sleepFor(10);
					}
				}
				else
				{
					publishFadeOut(5000);
					waitFor(5000);
					if (this.controller.running)
					{
						publishPageChange(0, 0);
						publishMiddle();
						this.controller.running = false;
						publishStart();
						publishEnd();
					}
					else
					{
						publishReset();
						publishFadeIn(10);
						sleepFor(10);
					}
				}
			}
		}
	}

	protected void waitFor(Integer value) throws InterruptedException
	{
		// Sleeps in 100 ms slices, checking running before each, so stop cuts the wait short
		// within about 100 ms; 5000 gives at most 50 slices.
		for (int i = 0; i * 100 < value; i++)
		{
			if (this.controller.running) sleepFor(100);
			else break;
		}
	}

	// values[0] selects the UI action, the remaining entries are its arguments
	protected void handleProgress(Integer... values)
	{
		// Codes 1–3 fire listeners; 4 and 5 fade the pager out or in over values[1] ms; 6 sets the
		// page, smooth when values[2] is nonzero; 7 and 8 zoom to values[1] percent, 8 over
		// values[2] ms; 9 and 10 pan, 10 over values[3] ms; 11 halts running scroll and zoom; 12
		// resets the fade.
		if (values[0] == 1) this.controller.fireStart();
		else if (values[0] == 2) this.controller.fireMiddle();
		else if (values[0] == 3) this.controller.fireEnd();
		else if (values[0] == 4)
			FadeAnimator.fade(this.controller.activity.findViewById(this.controller.viewPager.getId()), 1.0f,
					0.0f, 0, values[1]);
		else if (values[0] == 5)
			FadeAnimator.fade(this.controller.activity.findViewById(this.controller.viewPager.getId()), 0.0f,
					1.0f, 0, values[1]);
		else if (values[0] == 6) this.controller.viewPager.setCurrentItem(values[1], values[2] != 0);
		else if (values[0] == 11)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			{
				for (int i = 0; i < this.controller.viewPager.getAdapter().getCount(); i++)
				{
					final ZoomImageView img = this.controller.viewPager.findViewById(i);
					if (img != null)
					{
						img.setScrollByRun(false);
						img.setZoomToRun(false);
					}
				}
			}
		}
		else if (values[0] == 12)
			FadeAnimator.resetFade(this.controller.activity.findViewById(this.controller.viewPager.getId()));
		else if (values[0] == 7)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			{
				final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
				// Scale travels as an integer percent: 140 becomes 1.4f.
				if (img != null) img.zoomTo(values[1] / 100.0f);
			}
		}
		else if (values[0] == 8)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			{
				final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
				if (img != null) img.zoomTo(values[1] / 100.0f, values[2]);
			}
		}
		else if (values[0] == 9)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			{
				final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
				if (img != null) img.panBy(values[1], values[2]);
			}
		}
		else if (values[0] == 10)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			{
				final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
				if (img != null) img.panBy(values[1], values[2], values[3]);
			}
		}
	}

	protected void adjustZoom()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
		{
			final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
			final Double currentRatio = ZoomMetrics.currentRatio(img);
			final Double fitRatio = ZoomMetrics.fitRatio(this.controller.context);

			// Phase 1 zooms in; 2 pans horizontally when currentRatio exceeds fitRatio, else zooms
			// out; 3 zooms out; 4 pans horizontally the other way if it exceeds fitRatio, else
			// vertically; 5 pans vertically when currentRatio is below fitRatio, else zooms in.
			if (this.phase == 1)
			{
				zoomPhaseOne();
				this.phase = 2;
			}
			else if (this.phase == 2)
			{
				if (currentRatio > fitRatio)
				{
					zoomPhaseTwo();
					this.phase = 3;
				}
				else
				{
					zoomPhaseThree();
					this.phase = 4;
				}
			}
			else if (this.phase == 3)
			{
				zoomPhaseThree();
				this.phase = 4;
			}
			else if (this.phase == 4)
			{
				if (currentRatio > fitRatio)
				{
					zoomPhaseFour();
					this.phase = 5;
				}
				else
				{
					zoomPhaseFive();
					this.phase = 1;
				}
			}
			else if (this.phase == 5)
			{
				if (currentRatio < fitRatio)
				{
					zoomPhaseFive();
					this.phase = 1;
				}
				else
				{
					zoomPhaseOne();
					this.phase = 2;
				}
			}
			else
			{
				zoomPhaseOne();
				this.phase = 2;
			}
		}
	}

	protected void zoomPhaseOne()
	{
		publishZoomScale(100);
		// The move spans interval plus 2000 ms, e.g. 5000 ms for interval 3000.
		publishZoomAnimate(140, this.controller.interval + 2000);
	}

	protected void zoomPhaseTwo()
	{
		final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
		if (img != null)
		{
			publishZoomScale(120);
			// Shifts by a tenth of img.getWidth() one way, then moves a fifth the other way, ending
			// mirrored about the start.
			publishScrollBy((int) (img.getWidth() * 0.1f * -1), 0);
			publishMoveBy((int) (img.getWidth() * 0.2f), 0, this.controller.interval + 2000);
		}
	}

	protected void zoomPhaseThree()
	{
		publishZoomScale(140);
		publishZoomAnimate(100, this.controller.interval + 2000);
	}

	protected void zoomPhaseFour()
	{
		final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
		if (img != null)
		{
			publishZoomScale(120);
			// Mirror of zoomPhaseTwo: for width 1000, shift by +100 at once, then move by -200.
			publishScrollBy((int) (img.getWidth() * 0.1f), 0);
			publishMoveBy((int) (img.getWidth() * 0.2f * -1), 0, this.controller.interval + 2000);
		}
	}

	protected void zoomPhaseFive()
	{
		final ZoomImageView img = this.controller.viewPager.findViewById(this.controller.viewPager.getCurrentItem());
		if (img != null)
		{
			publishZoomScale(120);
			// Same pattern vertically, using img.getHeight().
			publishScrollBy(0, (int) (img.getHeight() * 0.1f * -1));
			publishMoveBy(0, (int) (img.getHeight() * 0.2f), this.controller.interval + 2000);
		}
	}

	protected void publishStart()
	{
		this.publishProgress(1);
	}

	protected void publishFadeOut(int duration)
	{
		this.publishProgress(4, duration);
	}

	protected void publishFadeIn(int duration)
	{
		this.publishProgress(5, duration);
	}

	protected void publishPageChange(Integer page, Integer direction)
	{
		this.publishProgress(6, page, direction);
	}

	protected void publishMiddle()
	{
		this.publishProgress(2);
	}

	protected void publishEnd()
	{
		this.publishProgress(3);
	}

	protected void publishReset()
	{
		this.publishProgress(12);
	}

	protected void publishDisableScroll()
	{
		this.publishProgress(11);
	}

	protected void publishZoomScale(int scale)
	{
		this.publishProgress(7, scale);
	}

	protected void publishZoomOut()
	{
		// Same code 8 as publishZoomAnimate, fixed at 80% over 6000 ms.
		this.publishProgress(8, 80, 6000);
	}

	protected void publishZoomAnimate(int scale, int duration)
	{
		this.publishProgress(8, scale, duration);
	}

	protected void publishScrollBy(int x, int y)
	{
		this.publishProgress(9, x, y);
	}

	protected void publishMoveBy(int x, int y, int duration)
	{
		this.publishProgress(10, x, y, duration);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// Runs on the background thread; all view work goes through publishProgress.
		return playLoop(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		// Runs on the UI thread for each publishProgress call, in order.
		handleProgress(values);
	}
}
