package com.tools.mytools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Screen sizes and bitmap decoding and scaling.
 */
public class BitmapUtils
{
	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Width divided by height. */
	public static double getScreenRatio(Context context)
	{
		return (double) getScreenWidth(context) / getScreenHeight(context);
	}

	public static Bitmap decodeBitmap(Resources res, int id, BitmapFactory.Options options)
	{
		return BitmapFactory.decodeResource(res, id, options);
	}

	/** Decodes with the largest power-of-two sample size that keeps the bitmap at least reqWidth by reqHeight. */
	public static Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight)
		{
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, id, options);
	}

	/** Decodes, then scales keeping the shape to the largest size inside width by height. */
	public static Bitmap decodeScaledBitmap(Resources res, int id, int width, int height)
	{
		Bitmap decoded = decodeSampledBitmap(res, id, width, height);
		Bitmap scaled = fitBitmap(decoded, width, height);
		if (scaled != decoded)
		{
			decoded.recycle();
		}
		return scaled;
	}

	/** Scales up or down keeping the shape to the largest size inside width by height. */
	public static Bitmap fitBitmap(Bitmap bitmap, int width, int height)
	{
		double scale = Math.min((double) width / bitmap.getWidth(), (double) height / bitmap.getHeight());
		int scaledWidth = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}
}
