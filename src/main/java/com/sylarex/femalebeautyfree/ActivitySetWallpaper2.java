/*
 * Lets the user frame an image inside a box shaped like the wallpaper, so the chosen area may
 * extend past the image's edges. onCreate builds a screen-wide canvas of that shape, draws a
 * screen-scaled decode of the image centred in it, and shows it with a crop frame. On confirm,
 * buttonClick4 rebuilds the box at full image resolution and maps the frame into it. It copies the
 * part of the image the frame covers, scales it to the wallpaper size, places it where the frame's
 * empty margin implies, and previews the result. buttonClick4 relies on the aspect values onCreate
 * computes.
 */
package com.sylarex.femalebeautyfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tools.mytools.MyImageView;

public class ActivitySetWallpaper2 extends SettingsActivity {

	private MyImageView imageView = null;
	
	private Integer imageId;
	
	private int screenWidth = 0;

	/**
	 * Wallpaper aspect (width / height) and pixel size, read once in onCreate.
	 */
	private double aspectRatio = 0;
	private int wallpaperWidth = 0;
	private int wallpaperHeight = 0;

	/**
	 * Display box: screenWidth wide and screenWidth / aspectRatio high, so canvasAspect matches
	 * aspectRatio up to integer truncation.
	 */
	private Bitmap canvasBitmap = null;
	private double canvasAspect = 0;
	private int canvasWidth = 0;
	private int canvasHeight = 0;

	/**
	 * Screen-scaled decode drawn into the canvas. After onCreate only its aspect matters:
	 * comparing it with canvasAspect tells whether the image is padded left and right or top and
	 * bottom.
	 */
	private Bitmap sourceBitmap = null;
	private double sourceAspect = 0;
	private int sourceWidth = 0;
	private int sourceHeight = 0;

	/**
	 * Source position inside the canvas; at most one axis is nonzero.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	private int viewWidth = 0;
	private int viewHeight = 0;

	private int selectionWidth = 0;
	private int selectionHeight = 0;
	
	private int selectionX = 0;
	private int selectionY = 0;

	/**
	 * The display box rebuilt at full image resolution, with drawLeft and drawTop giving the
	 * image's position inside it.
	 */
	private int drawWidth = 0;
	private int drawHeight = 0;

	private Bitmap sourceImage = null;
	private int imageWidth = 0;
	private int imageHeight = 0;

	private int drawLeft = 0;
	private int drawTop = 0;

	/**
	 * Crop frame converted from view coordinates into full-resolution box coordinates.
	 */
	private int selectionScaledWidth = 0;
	private int selectionScaledHeight = 0;

	private int selectionScaledX = 0;
	private int selectionScaledY = 0;

	/**
	 * The overlap of image and frame, and its origin in image pixels.
	 */
	private Bitmap croppedBitmap = null;
	private int intersectWidth = 0;
	private int intersectHeight = 0;

	private int cropX = 0;
	private int cropY = 0;

	private Bitmap scaledBitmap = null;
	private int scaledWidth = 0;
	private int scaledHeight = 0;

	/**
	 * Where the scaled overlap goes in the final wallpaper bitmap; nonzero only when the frame
	 * starts left of or above the image.
	 */
	private int offsetXInCanvas = 0;
	private int offsetYInCanvas = 0;

	private Bitmap wallpaperBitmap = null;
	private int wallpaperBitmapWidth = 0;
	private int wallpaperBitmapHeight = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_setwallpaper2);

		getWindow().setFormat(PixelFormat.RGBA_8888);

		Intent i = getIntent();

		imageId = i.getIntExtra("com.sylarex.femalebeautyfree.intent_current_image", 0);
		
		if (imageId == 0) {
			finish();
			return;
		}
		
		imageView = findViewById(R.id.myImageView1);
		
		screenWidth = com.tools.mytools.BitmapUtils.getScreenWidth(getApplicationContext());
		
		aspectRatio = MyImageView.getWallpaperRatio(this);
		wallpaperWidth = MyImageView.getWallpaperWidth(this);
		wallpaperHeight = MyImageView.getWallpaperHeight(this);
	
		// Cria a caixa de canvas...
		
		try {
			
			// Height follows the wallpaper ratio; for example, width 1080 with aspectRatio 1.125
			// gives 960.
			canvasBitmap = Bitmap.createBitmap(screenWidth, (int) (screenWidth / aspectRatio), Bitmap.Config.ARGB_8888);
			
		}
		catch (OutOfMemoryError e) {
			
			Toast.makeText(getApplicationContext(), R.string.info_outofmemoryerror_message, Toast.LENGTH_LONG).show();
			finish();
			return;
			
		}
		
		canvasWidth = canvasBitmap.getWidth();
		canvasHeight = canvasBitmap.getHeight();
		canvasAspect = (double)canvasWidth/canvasHeight;
		
		// Lê a imagem...
	
		try {
		
			sourceBitmap = com.tools.mytools.BitmapUtils.decodeScaledBitmap(getResources(), imageId, screenWidth, (int) (screenWidth / aspectRatio));
		
		}
		catch (OutOfMemoryError e) {
			
			Toast.makeText(getApplicationContext(), R.string.info_outofmemoryerror_message, Toast.LENGTH_LONG).show();
			finish();
			return;
			
		}
		
		sourceWidth = sourceBitmap.getWidth();
		sourceHeight = sourceBitmap.getHeight();
		sourceAspect = (double)sourceWidth/sourceHeight;
		
		// Desenha a imagem na caixa de canvas
		
		offsetX = canvasAspect > sourceAspect ? (int) Math.round((canvasWidth - sourceWidth)/2.0) : 0;
		offsetY = canvasAspect > sourceAspect ? 0 : (int) Math.round((canvasHeight - sourceHeight)/2.0);

		Matrix matrix = new Matrix();

		matrix.setTranslate(offsetX, offsetY);
		
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		
		Canvas canvas = new Canvas(canvasBitmap);
		
		canvas.drawBitmap(sourceBitmap, matrix, paint);

		// The source is only needed until it is copied into the canvas, which stays on screen.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		
		imageView.setImageBitmap(canvasBitmap);
	
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();

		// Desta forma, somente faço a limpeza se a variável for diferente de null e se já não foi feita a limpeza não sendo necessário chamar novamente.

		if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
			canvasBitmap.recycle();
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		if (sourceImage != null && !sourceImage.isRecycled()) {
			sourceImage.recycle();
		}
		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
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
		
		// Executa alguns cálculos...

		viewWidth = imageView.getImageViewDimensions().width();
		viewHeight = imageView.getImageViewDimensions().height();

		selectionWidth = imageView.cropFrame.getWidth();
		selectionHeight = imageView.cropFrame.getHeight();
		
		selectionX = imageView.cropFrame.getPosition().x;
		selectionY = imageView.cropFrame.getPosition().y;
		
		// Limpa a tela
		
		findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
		
		imageView.setImageDrawable(null);

		// limpa a memória
		
		if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
			canvasBitmap.recycle();
		}
		
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		
		// Decode the image with the given bitmap options
		
		BitmapFactory.Options options = new BitmapFactory.Options(); //Cria o objeto para as opções
		// With scaling off and equal densities, the bitmap has the resource's own pixel size, so
		// the mapping below works in true image pixels.
		options.inJustDecodeBounds = false; //Retira a propriedade de nulo
		options.inDither = false; //Evita dither
		options.inScaled = false; //Não aplica escala
		options.inDensity = options.inTargetDensity; //Evita conversão de densidade
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		sourceImage = com.tools.mytools.BitmapUtils.decodeBitmap(getResources(), imageId, options); //Aplica tudo à imagem
		
		imageWidth = sourceImage.getWidth();
		imageHeight = sourceImage.getHeight();
		
		// Calcula o tamanho da caixa de desenho
		
		drawWidth = canvasAspect > sourceAspect ? (int) Math.round(imageHeight * canvasAspect) : imageWidth;
		drawHeight = canvasAspect > sourceAspect ? imageHeight : (int) Math.round(imageWidth / canvasAspect);

		drawLeft = canvasAspect > sourceAspect ? (int) Math.round((drawWidth - imageWidth) / 2.0) : 0;
		drawTop = canvasAspect > sourceAspect ? 0 : (int) Math.round((drawHeight - imageHeight) / 2.0);
		
		// Each frame value scales by box size over view size; for example, x 90 in a 1080-wide
		// view becomes round(90 / 1080 * 2250) = 188.
		selectionScaledWidth = (int) Math.round((double)selectionWidth / viewWidth * drawWidth);
		selectionScaledHeight = (int) Math.round((double)selectionHeight / viewHeight * drawHeight);
		
		selectionScaledX = (int) Math.round((double)selectionX / viewWidth * drawWidth);
		selectionScaledY = (int) Math.round((double)selectionY / viewHeight * drawHeight);

		// Cria um retângulo com o tamanho da imagem redimensionada.
		
		Rect target = new Rect(drawLeft, drawTop, drawLeft + imageWidth, drawTop + imageHeight);

		// Verifica se o quadro de seleção contém alguma parte da imagem
		
		if (target.intersect(new Rect(selectionScaledX, selectionScaledY, selectionScaledX + selectionScaledWidth, selectionScaledY + selectionScaledHeight))) {
			
			// Caso também contenha parte da imagem, executa o resto do processamento.

			intersectWidth = target.width();
			intersectHeight = target.height();

			// Subtracting the image's position turns box coordinates into image pixel coordinates
			// for the copy.
			cropX = target.left - drawLeft;
			cropY = target.top - drawTop;

			Matrix matrix = new Matrix();

			matrix.setTranslate(-cropX, -cropY);
			
			Paint paint = new Paint();
			paint.setFilterBitmap(false);

			croppedBitmap = Bitmap.createBitmap(intersectWidth, intersectHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(croppedBitmap);

			canvas.drawBitmap(sourceImage, matrix, paint);
			
			// limpa a memória
			
			if (sourceImage != null && !sourceImage.isRecycled()) {
				sourceImage.recycle();
			}
			
			// The overlap is scaled against the wallpaper size, and the result's dimensions set
			// the final bitmap's size.
			scaledBitmap = com.tools.mytools.BitmapUtils.fitBitmap(croppedBitmap, wallpaperWidth, wallpaperHeight);
			
			scaledWidth = scaledBitmap.getWidth();
			scaledHeight = scaledBitmap.getHeight();

			// limpa a memória

			if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
				croppedBitmap.recycle();
			}

			// Cria a figura que contém todo o papel de parede
			
			if (canvasAspect > sourceAspect) {
				
				// The final bitmap keeps the scaled overlap's size on one axis and derives the
				// other from aspectRatio. The axis follows the padding direction, so the overlap
				// fits along it.
				wallpaperBitmap = Bitmap.createBitmap((int)(scaledHeight * aspectRatio), scaledHeight, Bitmap.Config.ARGB_8888);
				
			}
			else {
				
				wallpaperBitmap = Bitmap.createBitmap(scaledWidth, (int)(scaledWidth / aspectRatio), Bitmap.Config.ARGB_8888);
				
			}
			
			wallpaperBitmapWidth = wallpaperBitmap.getWidth();
			wallpaperBitmapHeight = wallpaperBitmap.getHeight();

			// Embute a figura retirada da imagem no papel de parede, por isso o papel de parede será em tamanho total, mas a figura de origem será de um tamanho menor.
			
			if (selectionScaledX < drawLeft) {
				// A frame starting left of the image leaves an empty margin, and that margin's
				// share of the frame width, times the wallpaper width, gives the x offset. For
				// example, frame x 188, drawLeft 375 and frame width 1000 on a 1200-wide bitmap
				// give (375 - 188) / 1000 * 1200 = 224.4, truncated to 224.
				offsetXInCanvas = (int) ((double)(drawLeft - selectionScaledX) / selectionScaledWidth * wallpaperBitmapWidth);
			} else {
				offsetXInCanvas = 0;
			}
			
			if (selectionScaledY < drawTop) {
				// The same share rule, applied vertically, for a frame starting above the image.
				offsetYInCanvas = (int) ((double)(drawTop - selectionScaledY) / selectionScaledHeight * wallpaperBitmapHeight);
			} else {
				offsetYInCanvas = 0;
			}
			
			Matrix matrix1 = new Matrix();

			matrix1.setTranslate(offsetXInCanvas, offsetYInCanvas);
			
			Paint paint1 = new Paint();
			paint1.setFilterBitmap(false);
			
			Canvas canvas1 = new Canvas(wallpaperBitmap);

			canvas1.drawBitmap(scaledBitmap, matrix1, paint1);

			// limpa a memória

			if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
				scaledBitmap.recycle();
			}

			// Mostra a imagem final
			
			WallpaperPreviewDialog wallpaperPreviewDialog = new WallpaperPreviewDialog (this, this, getResources().getString(R.string.info_setwallpaper7), getResources().getString(R.string.info_setwallpaper8), getResources().getString(R.string.info_setwallpaper9), getResources().getString(R.string.info_setwallpaper10));
			wallpaperPreviewDialog.showPreview(wallpaperBitmap);

		}
		else {
			
			// Caso o quadro de seleção não contenha nenhuma figura, exibe a imagem com a cor de fundo.

			// limpa a memória
			
			if (sourceImage != null && !sourceImage.isRecycled()) {
				sourceImage.recycle();
			}
			
			// Cria a figura que contém todo o papel de parede
			
			wallpaperBitmap = Bitmap.createBitmap(wallpaperWidth, wallpaperHeight, Bitmap.Config.ARGB_8888);
			
			// Mostra a imagem vazia
			
			WallpaperPreviewDialog wallpaperPreviewDialog = new WallpaperPreviewDialog (this, this, getResources().getString(R.string.info_setwallpaper7), getResources().getString(R.string.info_setwallpaper8), getResources().getString(R.string.info_setwallpaper9), getResources().getString(R.string.info_setwallpaper10));
			wallpaperPreviewDialog.showPreview(wallpaperBitmap);
			
		}
		
	}

	public void buttonClick5 (View v) {

		// Returns to the first wallpaper screen with the same image id and closes this one.
		Intent intent = new Intent(this, ActivitySetWallpaper1.class);
		
		intent.putExtra("com.sylarex.femalebeautyfree.intent_current_image", imageId);
		startActivity(intent);
		
		finish();
		
	}
	
}
