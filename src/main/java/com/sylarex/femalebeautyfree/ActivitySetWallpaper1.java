/*
 * Lets the user frame part of one image as a wallpaper. The image, given as a resource id in an
 * intent extra, is shown screen-sized in a MyImageView, and the zoom buttons grow or shrink its
 * crop frame by 20. On confirm, the frame's view coordinates are mapped onto a full-resolution
 * decode and that region is copied out. It is shrunk to the wallpaper size when larger and shown
 * in a WallpaperPreviewDialog. Intermediate bitmaps live in fields so onDestroy can recycle
 * whatever remains.
 */
package com.sylarex.femalebeautyfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tools.mytools.MyImageView;

public class ActivitySetWallpaper1 extends SettingsActivity {

	private MyImageView imageView = null;
	private Bitmap originalBitmap = null;
	private Bitmap decodedBitmap = null;
	private Bitmap croppedBitmap = null;
	private Bitmap wallpaperBitmap = null;
	
	/**
	 * Resource id of the image; 0 means none was passed, and onCreate then closes the activity.
	 */
	private Integer imageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_setwallpaper1);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);

		Intent i = getIntent();

		imageId = i.getIntExtra("com.sylarex.femalebeautyfree.intent_current_image", 0);
		
		if (imageId == 0) {
			finish();
			return;
		}
		
		try {
			
			// Screen-sized decode used only for display; buttonClick4 rescales the frame against
			// the full image instead.
			originalBitmap = com.tools.mytools.BitmapUtils.decodeScaledBitmap(getResources(), imageId, com.tools.mytools.BitmapUtils.getScreenWidth(getApplicationContext()), com.tools.mytools.BitmapUtils.getScreenHeight(getApplicationContext()));
			
		}
		catch (OutOfMemoryError e) {
			
			Toast.makeText(getApplicationContext(), R.string.info_outofmemoryerror_message, Toast.LENGTH_LONG).show();
			finish();
			
		}
		
		imageView = findViewById(R.id.myImageView1);
		
		imageView.setImageBitmap(originalBitmap);

	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
		}
		if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
			decodedBitmap.recycle();
		}
		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
		if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
			wallpaperBitmap.recycle();
		}
		
	}
	
	public void buttonClick1 (View v) {
		
		imageView.cropFrame.zoomIn(20);
		imageView.invalidate();

	}

	public void buttonClick2 (View v) {

		imageView.cropFrame.zoomOut(20);
		imageView.invalidate();

	}

	public void buttonClick3 (View v) {
		
		finish();
		
	}

	public void buttonClick4 (View v) {
		
		// All frame values are read before the layout is hidden and the display bitmap recycled,
		// because they are relative to the image view.
		int imageViewWidth = imageView.getImageViewDimensions().width();
		int imageViewHeight = imageView.getImageViewDimensions().height();
		
		int cropX = imageView.cropFrame.getPosition().x;
		int cropY = imageView.cropFrame.getPosition().y;
		
		int widthInImageView = imageView.cropFrame.getWidth();
		int heightInImageView = imageView.cropFrame.getHeight();
		
		int wallpaperWidth = MyImageView.getWallpaperWidth(this);
		int wallpaperHeight = MyImageView.getWallpaperHeight(this);
		
		findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
		
		// The view drops the bitmap before it is recycled below, so it does not draw a recycled
		// bitmap.
		imageView.setImageDrawable(null);
		
		// limpa a memória
		
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
		}
		
		// Decode the image with the given bitmap options
		
		BitmapFactory.Options options = new BitmapFactory.Options(); //Cria o objeto para as opções
		// The first pass fills only outWidth and outHeight. The second pass reuses the options
		// with scaling and density conversion off, so the bitmap keeps the resource's own pixel
		// size.
		options.inJustDecodeBounds = true; //Define Bitmap nulo
		com.tools.mytools.BitmapUtils.decodeBitmap(getResources(), imageId, options); //Decodifica apenas as BOUNDS
		int imageWidth = options.outWidth; //Lê a largura
		int imageHeight = options.outHeight; //Lê a altura
		options.inJustDecodeBounds = false; //Retira a propriedade de nulo
		options.inDither = false; //Evita dither
		options.inScaled = false;
		options.inDensity = options.inTargetDensity; //Evita conversão de densidade
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		decodedBitmap = com.tools.mytools.BitmapUtils.decodeBitmap(getResources(), imageId, options); //Aplica tudo à imagem

		// Frame values scale by the image-to-view ratio; for example, x 100 in a 500-pixel-wide
		// view over a 2000-pixel-wide image becomes 400.
		cropX = (int) Math.round(imageWidth * ((double)cropX/imageViewWidth));
		cropY = (int) Math.round(imageHeight * ((double)cropY/imageViewHeight));
		widthInImageView = (int) Math.round(imageWidth * ((double)widthInImageView/imageViewWidth));
		heightInImageView = (int) Math.round(imageHeight * ((double)heightInImageView/imageViewHeight));
		
		if (cropX < 0) {
			cropX = 0;
		}
		
		if (cropY < 0) {
			cropY = 0;
		}
		
		// Sizes are kept at least 1 because Bitmap.createBitmap rejects zero or negative
		// dimensions.
		if (widthInImageView < 1) {
			widthInImageView = 1;
		}
		
		if (heightInImageView < 1) {
			heightInImageView = 1;
		}
		
		Matrix matrix = new Matrix();

		// Translating by the negative crop origin draws the chosen region at the new bitmap's
		// top-left; the rest of the image falls outside and is clipped.
		matrix.setTranslate(-cropX, -cropY);
		
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		
		croppedBitmap = Bitmap.createBitmap(widthInImageView, heightInImageView, decodedBitmap.getConfig());

		Canvas canvas = new Canvas(croppedBitmap);

		canvas.drawBitmap(decodedBitmap, matrix, paint);
		
		// limpa a memória

		if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
			decodedBitmap.recycle();
		}

		// A crop that already fits the wallpaper size is previewed unchanged. Otherwise fitBitmap
		// sizes it against the wallpaper dimensions, and the crop is recycled once that copy
		// exists.
		if (widthInImageView <= wallpaperWidth && heightInImageView <= wallpaperHeight) {
			
			WallpaperPreviewDialog wallpaperPreviewDialog = new WallpaperPreviewDialog (this, this, getResources().getString(R.string.info_setwallpaper7), getResources().getString(R.string.info_setwallpaper8), getResources().getString(R.string.info_setwallpaper9), getResources().getString(R.string.info_setwallpaper10));
			wallpaperPreviewDialog.showPreview(croppedBitmap);
			
		}
		else {
			
			wallpaperBitmap = com.tools.mytools.BitmapUtils.fitBitmap(croppedBitmap, wallpaperWidth, wallpaperHeight);
			
			// limpa a memória

			if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
				croppedBitmap.recycle();
			}
			
			WallpaperPreviewDialog wallpaperPreviewDialog = new WallpaperPreviewDialog (this, this, getResources().getString(R.string.info_setwallpaper7), getResources().getString(R.string.info_setwallpaper8), getResources().getString(R.string.info_setwallpaper9), getResources().getString(R.string.info_setwallpaper10));
			wallpaperPreviewDialog.showPreview(wallpaperBitmap);
			
		}
		
	}

	/**
	 * Switches to the second wallpaper screen with the same image id and closes this one.
	 */
	public void buttonClick5 (View v) {
		
		Intent intent = new Intent(this, ActivitySetWallpaper2.class);
		intent.putExtra("com.sylarex.femalebeautyfree.intent_current_image", imageId);
		startActivity(intent);
			
		finish();
		
	}
	
}
