package com.sylarex.femalebeautyfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.ZoomImageView;
import com.tools.mytools.BitmapUtils;

/**
 * The gallery's pages: one ZoomImageView per image, its view id the page position.
 */
public class GalleryPagerAdapter extends PagerAdapter
{
	final ActivityGallery activity;
	/** The screen-sized image of each page shown, null for the others. */
	final Bitmap[] bitmaps;

	public GalleryPagerAdapter(ActivityGallery activity)
	{
		this.activity = activity;
		this.bitmaps = new Bitmap[activity.imageIds.length];
	}

	@Override
	public int getCount()
	{
		return this.activity.imageIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		final ZoomImageView page = new ZoomImageView(this.activity);
		page.setId(position);
		// The thumbnail shows at once; the image decoded to the screen's size follows.
		page.setImageBitmap(this.activity.thumbnails[position]);
		container.addView(page);
		page.post(new Runnable()
		{
			public void run()
			{
				// Skipped when the page went first.
				if (page.getParent() == null) return;
				bitmaps[position] = BitmapUtils.decodeSampledBitmap(activity.getResources(), activity.imageIds[position],
						BitmapUtils.getScreenWidth(activity), BitmapUtils.getScreenHeight(activity));
				page.setImageBitmap(bitmaps[position]);
			}
		});
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		if (this.bitmaps[position] != null)
		{
			this.bitmaps[position].recycle();
			this.bitmaps[position] = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// The image's description: the string resource named as the image.
		final Resources resources = this.activity.getResources();
		return resources.getString(resources.getIdentifier(resources.getResourceEntryName(this.activity.imageIds[position]),
				"string", this.activity.getPackageName()));
	}

	public void recycleBitmaps()
	{
		for (Bitmap bitmap : this.bitmaps)
			if (bitmap != null) bitmap.recycle();
		for (Bitmap bitmap : this.activity.thumbnails)
			if (bitmap != null) bitmap.recycle();
	}
}
