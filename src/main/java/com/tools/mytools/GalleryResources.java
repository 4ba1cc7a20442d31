package com.tools.mytools;

import java.util.ArrayList;
import java.util.Locale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Finds a gallery's images: the raw resources img_<gallery>_001, img_<gallery>_002 and on.
 */
public class GalleryResources
{
	public static Integer[] getImageIds(Context context, int gallery)
	{
		final Resources resources = context.getResources();
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		// Counts up to the first number with no resource.
		for (int i = 1;; i++)
		{
			final int id = resources.getIdentifier(String.format(Locale.US, "img_%d_%03d", gallery, i), "raw",
					context.getPackageName());
			if (id == 0) break;
			ids.add(id);
		}
		return ids.toArray(new Integer[ids.size()]);
	}

	public static Integer[] getWallpaperIds(Context context, int gallery)
	{
		// The wallpaper screens cut from the same full-size images.
		return getImageIds(context, gallery);
	}

	public static Bitmap[] getThumbnails(Context context, int gallery)
	{
		final Integer[] ids = getImageIds(context, gallery);
		final Bitmap[] thumbnails = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			thumbnails[i] = BitmapUtils.decodeSampledBitmap(context.getResources(), ids[i], 48, 48);
		}
		return thumbnails;
	}
}
