/*
 * Starts ActivitySetWallpaper1 for the image id given at construction when a dialog button is
 * clicked, and leaves the calling screen open.
 */
package com.sylarex.femalebeautyfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Yes" of the gallery's set-wallpaper dialog: opens the crop mode with the image.
 */
public class WallpaperDialogListener implements DialogInterface.OnClickListener
{
	private Activity activity;
	private Integer imageId;

	public WallpaperDialogListener(Activity activity, Integer imageId)
	{
		this.activity = activity;
		this.imageId = imageId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity, ActivitySetWallpaper1.class);
		// Because the id is an Integer, this call resolves to the Serializable overload of
		// putExtra, not the int one.
		intent.putExtra("com.sylarex.femalebeautyfree.intent_current_image", imageId);
		activity.startActivity(intent);
	}
}
