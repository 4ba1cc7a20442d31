package app;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.easing.EaseOutCubic;
import app.easing.Easing;

/**
 * An image fitted and centred at scale 1 that zooms and pans, by gestures or eased animations.
 */
public class ZoomImageView extends ImageView
{
	private static final Easing	EASE	= new EaseOutCubic();
	private float		scale			= 1f;
	// Offset from the centred position, in view pixels; kept within the image's edges.
	private float		panX, panY;
	private boolean		scaleEnabled	= true, doubleTapEnabled = true, scrollEnabled = true;
	private final Anim	zoomAnim		= new Anim(true), panAnim = new Anim(false);
	private final ScaleGestureDetector	pinch;
	private final GestureDetector		taps;

	public ZoomImageView(Context context)
	{
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				update();
				return true;
			}
		});
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// Zooms in to 2x, or back to 1 when zoomed.
				if (doubleTapEnabled) zoomTo(scale > 1.01f ? 1f : 2f, 200f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				if (scrollEnabled && !pinch.isInProgress()) panBy(-dx, -dy);
				return true;
			}
		});
	}

	public float getScale()
	{
		return scale;
	}

	public void zoomTo(float scale)
	{
		removeCallbacks(zoomAnim);
		this.scale = scale;
		update();
	}

	public void zoomTo(float scale, float durationMs)
	{
		zoomAnim.start(scale - this.scale, 0, durationMs);
	}

	public void panBy(float dx, float dy)
	{
		panX += dx;
		panY += dy;
		update();
	}

	public void panBy(float dx, float dy, float durationMs)
	{
		panAnim.start(dx, dy, durationMs);
	}

	public void setScaleEnabled(boolean value)
	{
		scaleEnabled = value;
	}

	public void setDoubleTapToZoomEnabled(boolean value)
	{
		doubleTapEnabled = value;
	}

	public void setScrollEnabled(boolean value)
	{
		scrollEnabled = value;
	}

	public void setZoomToRun(boolean value)
	{
		if (!value) removeCallbacks(zoomAnim);
	}

	public void setScrollByRun(boolean value)
	{
		if (!value) removeCallbacks(panAnim);
	}

	/** True when there is image left to pan toward direction (<0 its left part, >0 its right part). */
	public boolean canPan(int direction)
	{
		return direction < 0 ? panX < maxPan(true) : panX > -maxPan(true);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (scaleEnabled) pinch.onTouchEvent(event);
		taps.onTouchEvent(event);
		return true;
	}

	// The image's fit scale at zoom 1, or 0 without an image or a size.
	private float fit()
	{
		final Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) return 0;
		return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
	}

	// How far the image may move from centre before an edge comes inside the view.
	private float maxPan(boolean horizontal)
	{
		final Drawable d = getDrawable();
		final float f = fit() * scale;
		if (f == 0) return 0;
		return horizontal ? Math.max(0, (d.getIntrinsicWidth() * f - getWidth()) / 2)
				: Math.max(0, (d.getIntrinsicHeight() * f - getHeight()) / 2);
	}

	// Clamps the pan and sets the matrix: the image fitted, scaled about the centre and panned.
	private void update()
	{
		final float f = fit() * scale;
		if (f == 0) return;
		panX = Math.max(-maxPan(true), Math.min(maxPan(true), panX));
		panY = Math.max(-maxPan(false), Math.min(maxPan(false), panY));
		final Matrix m = new Matrix();
		m.setScale(f, f);
		m.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * f) / 2 + panX,
				(getHeight() - getDrawable().getIntrinsicHeight() * f) / 2 + panY);
		setImageMatrix(m);
	}

	/** Eases a zoom change (a) or a pan (a, b) over ms with EaseOutCubic, stepping by elapsed time. */
	private final class Anim implements Runnable
	{
		final boolean	zoom;
		float			a, b, ms, doneA, doneB;
		long			start;

		Anim(boolean zoom)
		{
			this.zoom = zoom;
		}

		void start(float a, float b, float ms)
		{
			removeCallbacks(this);
			this.a = a;
			this.b = b;
			this.ms = ms;
			doneA = doneB = 0;
			start = SystemClock.uptimeMillis();
			run();
		}

		@Override
		public void run()
		{
			final float t = SystemClock.uptimeMillis() - start;
			final float na = t < ms ? (float) EASE.ease(t, 0, a, ms) : a;
			final float nb = t < ms ? (float) EASE.ease(t, 0, b, ms) : b;
			// Applied as steps, so a change made meanwhile is kept.
			if (zoom) scale += na - doneA;
			else
			{
				panX += na - doneA;
				panY += nb - doneB;
			}
			doneA = na;
			doneB = nb;
			update();
			if (t < ms) postDelayed(this, 16);
		}
	}
}
