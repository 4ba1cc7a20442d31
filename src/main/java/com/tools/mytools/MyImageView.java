package com.tools.mytools;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its bitmap fitted and centred, with a crop frame of the wallpaper's shape over it.
 */
public class MyImageView extends ImageView
{
	public CropFrame cropFrame = new CropFrame();

	private Paint paint = new Paint();
	private float lastX = 0;
	private float lastY = 0;

	public MyImageView(Context context)
	{
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.RED);
		cropFrame.ratio = getWallpaperRatio(context);
	}

	/** The wallpaper manager's desired width, or the screen's where it gives none. */
	public static int getWallpaperWidth(Context context)
	{
		int width = WallpaperManager.getInstance(context).getDesiredMinimumWidth();
		return width > 0 ? width : BitmapUtils.getScreenWidth(context);
	}

	/** The wallpaper manager's desired height, or the screen's where it gives none. */
	public static int getWallpaperHeight(Context context)
	{
		int height = WallpaperManager.getInstance(context).getDesiredMinimumHeight();
		return height > 0 ? height : BitmapUtils.getScreenHeight(context);
	}

	/** Width divided by height. */
	public static double getWallpaperRatio(Context context)
	{
		return (double) getWallpaperWidth(context) / getWallpaperHeight(context);
	}

	/** The rectangle the image is drawn in, in view pixels. */
	public Rect getImageViewDimensions()
	{
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageMatrix().mapRect(rect);
		rect.offset(getPaddingLeft(), getPaddingTop());
		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The image rectangle is only known once laid out.
		if (changed && getDrawable() != null)
		{
			cropFrame.reset();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (getDrawable() != null)
		{
			Rect image = getImageViewDimensions();
			int x = image.left + cropFrame.x;
			int y = image.top + cropFrame.y;
			canvas.drawRect(x, y, x + cropFrame.getWidth(), y + cropFrame.getHeight(), paint);
		}
	}

	/** Dragging moves the frame. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			cropFrame.moveTo(cropFrame.x + Math.round(event.getX() - lastX), cropFrame.y + Math.round(event.getY() - lastY));
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/**
	 * A frame with the wallpaper's width/height ratio, kept within the image; its position is
	 * relative to the image's top-left corner, in view pixels.
	 */
	public class CropFrame
	{
		double ratio = 1;
		int width = 0;
		int x = 0;
		int y = 0;

		/** The largest frame that fits the image, centred. */
		void reset()
		{
			width = maxWidth();
			Rect image = getImageViewDimensions();
			moveTo((image.width() - width) / 2, (image.height() - getHeight()) / 2);
		}

		int maxWidth()
		{
			Rect image = getImageViewDimensions();
			return Math.min(image.width(), (int) (image.height() * ratio));
		}

		void moveTo(int newX, int newY)
		{
			Rect image = getImageViewDimensions();
			x = Math.max(0, Math.min(newX, image.width() - width));
			y = Math.max(0, Math.min(newY, image.height() - getHeight()));
		}

		/** Makes the frame step pixels narrower, keeping its ratio and centre. */
		public void zoomIn(int step)
		{
			resize(Math.max(1, width - step));
		}

		/** Makes the frame step pixels wider, up to the largest that fits. */
		public void zoomOut(int step)
		{
			resize(Math.min(maxWidth(), width + step));
		}

		void resize(int newWidth)
		{
			int height = getHeight();
			int dx = (width - newWidth) / 2;
			width = newWidth;
			moveTo(x + dx, y + (height - getHeight()) / 2);
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return (int) Math.round(width / ratio);
		}

		public Point getPosition()
		{
			return new Point(x, y);
		}
	}
}
