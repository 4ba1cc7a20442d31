/*
 * Builds and shows an alert dialog that holds a preview of the given bitmap, using the title,
 * message and button labels passed to the constructor. The positive button hands the bitmap to
 * WallpaperManager and shows a success or failure toast. Both buttons then finish the activity.
 */
package com.sylarex.femalebeautyfree;

import java.io.IOException;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Shows the finished wallpaper; "yes" sets it, and either answer closes the screen.
 */
public class WallpaperPreviewDialog
{
	private Activity activity;
	private Context context;
	private String title;
	private String message;
	private String yes;
	private String no;

	public WallpaperPreviewDialog(Activity activity, Context context, String title, String message, String yes, String no)
	{
		this.activity = activity;
		this.context = context;
		this.title = title;
		this.message = message;
		this.yes = yes;
		this.no = no;
	}

	public void showPreview(final Bitmap bitmap)
	{
		// The bitmap is shown as given, in the dialog's custom view area.
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);

		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(message)
		.setView(imageView)
		// The screen behind is already emptied, so only the buttons close the dialog.
		.setCancelable(false)
		.setPositiveButton(yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					// setBitmap can throw IOException. It is caught, so the failure toast shows
					// and the screen still finishes.
					WallpaperManager.getInstance(context).setBitmap(bitmap);
					Toast.makeText(context, R.string.info_setwallpaper5, Toast.LENGTH_SHORT).show();
				}
				catch (IOException e)
				{
					Toast.makeText(context, R.string.info_setwallpaper6, Toast.LENGTH_SHORT).show();
				}
				// This call is outside the try, so the screen closes whether setting the wallpaper
				// worked or not.
				activity.finish();
			}
		})
		.setNegativeButton(no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				activity.finish();
			}
		})
		.show();
	}
}
