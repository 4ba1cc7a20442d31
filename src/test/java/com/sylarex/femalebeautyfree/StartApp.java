package com.sylarex.femalebeautyfree;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The host's part (README start command): launches ActivityMain as the launcher would and saves
 * its window to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		ActivityMain activity=Robolectric.buildActivity(ActivityMain.class).setup().get();
		// lets the screen's fade-in finish
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View view=activity.getWindow().getDecorView();
		Bitmap bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try(FileOutputStream out=new FileOutputStream("target/screen-main.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
		}
	}
}
