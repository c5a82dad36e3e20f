/*
 * Shows the photo held in Glob.Getbmp and lets the user flip it, lay text over it, turn it into a
 * pencil sketch topped with one of fifteen texture drawables, and save or share what the layout
 * shows. The field bm keeps the working photo. Each gallery pick sets Glob.pos and hands bm to a
 * LoadImage task. Its background step builds a black-and-white sketch through ColorDodgeBlend, and
 * its UI step blends in the texture that matches Glob.pos. The progress dialog pDialog is created
 * in onPreExecute and dismissed in onPostExecute, so the task has to be started through execute.
 */
package art.presma.photoeffectart;

import Catalano.Imaging.Concurrent.Filters.Grayscale;
import Catalano.Imaging.Concurrent.Filters.Invert;
import Catalano.Imaging.FastBitmap;
import Catalano.Imaging.Filters.Artistic.PencilSketch;
import Catalano.Imaging.Filters.GaussianBlur;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Photo_Sketch_Activity extends Activity {

	/**
	 * Values for the type argument of flip; any other value leaves the transform matrix as
	 * identity.
	 */
	static final int FLIP_VERTICAL = 1, FLIP_HORIZONTAL = 2;
	/**
	 * bm is the working photo that the flip buttons update and the gallery pick hands to
	 * LoadImage; result is written by LoadImage's background step.
	 */
	Bitmap bm, result, changeBitmap, temp, originBitmap, flip;
	ImageView imgDisplay;
	ImageView btnFlipHor;
	ImageView btnShare;
	String TAG;
	ImageView btnSave;
	ImageView btnFlipVer;
	/**
	 * Set in onCreate just before the ad runnable is posted, and cleared at the end of that
	 * runnable.
	 */
	boolean showing;
	ImageView btnHome;
	SeekBar blurRadiusBar, specularBar, ambientBar;
	TextView blurRadiusText, specularText, ambientText;
	ImageView btnAddText;
	RelativeLayout l1;
	PhotoSortrView photoSorter;
	File file;
	ProgressDialog pDialog;
	int k = 0;
	/**
	 * Gallery thumbnails; the thumbnail at index p is reported as Glob.pos p + 1, which selects
	 * the matching texture branch in onPostExecute.
	 */
	Integer[] pics = { R.drawable.sketch, R.drawable.sketch2,
			R.drawable.sketch3, R.drawable.sketch4, R.drawable.sketch5,
			R.drawable.sketch6, R.drawable.sketch7, R.drawable.sketch8,
			R.drawable.sketch9, R.drawable.sketch10, R.drawable.sketch11,
			R.drawable.sketch12, R.drawable.sketch13, R.drawable.sketch14,
			R.drawable.sketch15 };

	private StartAppAd startAppAd = new StartAppAd(this);

	SimpleAdapter1 adapter;

	/**
	 * The add-text dialog builds its font list from this array and passes the clicked list
	 * position straight to addTextView as the index.
	 */
	String[] fonts = { "a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF",
			"h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF",
			"o.TTF" };
	InterstitialAd interstitial;

	/**
	 * Renders the string in black at 100 px with font fonts[y] into a bitmap just big enough for
	 * it, then hands it to photoSorter as a movable drawable. With ascent -92.8 and descent 24.4,
	 * baseline is (int)(92.8 + 0.5) = 93 and height is (int)(93 + 24.4 + 50) = 167, leaving 50 px
	 * of empty space below the descenders.
	 */
	private void addTextView(String string, int y) {
		Typeface font = Typeface.createFromAsset(this.getAssets(), fonts[y]);
		Paint paint = new Paint();
		paint.setTextSize(100);
		paint.setTypeface(font);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
		int width = (int) (paint.measureText(string) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 50f);
		// createBitmap throws for a zero width, which an empty string would measure to.
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(string, 0, baseline, paint);
		BitmapDrawable d = new BitmapDrawable(getResources(), image);

		photoSorter.loadText(this, d); // load text into photosorter

	}

	/**
	 * Colour dodge: mask * 256 / (255 - image), clamped to 255; an image of 255 gives 255. For
	 * example, mask 100 over image 155 gives 256, clamped to 255, and over image 55 gives 128.
	 */
	private int colordodge(int in1, int in2) {

		// in2 is the base channel and in1 the blend channel, in the order ColorDodgeBlend passes
		// them. Casting mask to long is needed because a float cannot be shifted; the quotient is
		// then computed as float and truncated by the int cast.
		float image = in2;
		float mask = in1;
		return ((int) ((image == 255) ? image : Math
				.min(0xff, ((long) mask << 8) / (255 - image))));

	}

	/**
	 * The kernel's only non-zero weights are -2 at the upper-left and 2 at the centre, so a region
	 * of even colour sums to zero and only changes along that diagonal remain before
	 * computeConvolution3x3 applies Factor and Offset.
	 */
	public static Bitmap engrave(Bitmap src) {
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.setAll(0);
		convMatrix.Matrix[0][0] = -2;
		convMatrix.Matrix[1][1] = 2;
		convMatrix.Factor = 1;
		convMatrix.Offset = 95;
		// convert image

		return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
	}

	/**
	 * Builds a new mirrored bitmap of the same size by scaling one axis by -1; the source bitmap
	 * is only read.
	 */
	public static Bitmap flip(Bitmap src, int type) {
		// create new matrix for transformation
		Matrix matrix = new Matrix();

		// if vertical
		if (type == FLIP_VERTICAL) {
			// y = y * -1
			matrix.preScale(1.0f, -1.0f);
		}
		// FLIP_HORIZONTAL mirrors left to right
		else if (type == FLIP_HORIZONTAL) {
			// x = x * -1
			matrix.preScale(-1.0f, 1.0f);
		}

		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * Inverts each colour channel pixel by pixel and keeps alpha, so ARGB (255, 200, 30, 0)
	 * becomes (255, 55, 225, 255); the output uses the source's config.
	 */
	public static Bitmap invert(Bitmap source) {
		// create new bitmap with the same settings as source bitmap
		Bitmap bmOut = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), source.getConfig());
		// color info
		int A, R, G, B;
		int pixelColor;
		// image size
		int height = source.getHeight();
		int width = source.getWidth();

		// scan through every pixel
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// get one pixel
				pixelColor = source.getPixel(x, y);
				// saving alpha channel
				A = Color.alpha(pixelColor);
				// inverting byte for each R/G/B channel
				R = 255 - Color.red(pixelColor);
				G = 255 - Color.green(pixelColor);
				B = 255 - Color.blue(pixelColor);
				// set newly-inverted pixel to output image
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final bitmap
		return bmOut;
	}

	/**
	 * Draws front at alpha, then layer stretched to front's size at layerAlpha on top. Both alphas
	 * run 0 to 255, so layerAlpha 40 lets the layer show at about 16% and 100 at about 39%.
	 */
	public static Bitmap setEffect(Bitmap front, Bitmap layer, int alpha,
			int layerAlpha) {
		Bitmap bmOverlay = Bitmap.createBitmap(front.getWidth(),
				front.getHeight(), Bitmap.Config.ARGB_8888);
		// Scaling the layer to the front's size lets one texture drawable cover a photo of any
		// size; false selects unfiltered scaling.
		layer = Bitmap.createScaledBitmap(layer, front.getWidth(),
				front.getHeight(), false);
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(front, 0, 0, paint);
		paint = new Paint();
		paint.setAlpha(layerAlpha);
		canvas.drawBitmap(layer, 0, 0, paint);
		return bmOverlay;
	}

	// Colour dodge function.
	public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
		Log.d("", "logger enter colorDodgeBlend");

		// The base copy is mutable because copyPixelsFromBuffer writes the result back into it;
		// the blend copy is only read and is recycled at the end.
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);
		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		// copyPixelsToBuffer leaves the buffer position at the end, so the rewind is needed before
		// get() reads from the first pixel.
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();

		// every pixel is blended into the output buffer
		while (buffOut.position() < buffOut.limit()) {
			// The loop runs base.getWidth() * base.getHeight() times and reads both input buffers
			// in step, so the layer needs at least as many pixels as the source.
			int filledBuffBase = buffBase.get();
			int filledBuffBlend = buffBlend.get();

			int b1R = Color.red(filledBuffBase);
			int b1G = Color.green(filledBuffBase);
			int b1B = Color.blue(filledBuffBase);
			int b2R = Color.red(filledBuffBlend);
			int b2G = Color.green(filledBuffBlend);
			int b2B = Color.blue(filledBuffBlend);

			int filledBuffOut = Color.argb(255, colordodge(b2R, b1R),
					colordodge(b2G, b1G), colordodge(b2B, b1B));

			float[] out = new float[3];
			Color.colorToHSV(filledBuffOut, out);

			// Saturation 0 drops the hue, and value is snapped at 0.95. A pixel whose brightest
			// dodged channel is 250 has V = 250 / 255 ≈ 0.98 and becomes white, while 230 gives ≈
			// 0.90 and becomes black.
			out[1] = 0;
			if (out[2] <= 0.95f) {

				out[2] = 0f;
			} else {

				out[2] = 1f;
			}
			buffOut.put(Color.HSVToColor(out));
		}

		// the output buffer is full, so it is written back
		buffOut.rewind();
		// put moved the position to the limit, and the rewind above lets this copy start from the
		// first pixel.
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();

		Log.d("", "logger executed colorDodgeBlend");

		return base;

	}

	/**
	 * True for the large and xlarge screen size classes, false for small, normal and undefined.
	 */
	public boolean isTablet(Context context) {
		// Masking keeps only the size bits of screenLayout.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@Override
    public void onBackPressed() {
        // Returns to MainActivity; CLEAR_TOP removes the activities above an existing MainActivity
        // in the task rather than stacking another one on top.
        Intent intent = new Intent(getApplicationContext(),
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

	 /**
	  * Loads a StartApp ad and shows it as soon as it arrives. Loading is asynchronous, so showing
	  * is cleared 200 ms after the load request, not after the ad closes.
	  */
	 private Runnable showAdRunnable = new Runnable() {
		   @Override
		   public void run() {
		 	  startAppAd.loadAd(new AdEventListener() {
		         @Override
		         public void onReceiveAd(final Ad receivedAd) {
		             Log.d(TAG, "Ad received "+receivedAd.getErrorMessage());
		             startAppAd.showAd(new AdDisplayListener() {
		                 @Override
		                 public void adHidden(Ad ad) {
		                     Log.d(TAG, "Ad hidden "+receivedAd.getErrorMessage());
		                 }

		                 @Override
		                 public void adDisplayed(Ad ad) {
		                 }
		             });
		         }

		         @Override
		         public void onFailedToReceiveAd(Ad ad) {
		             Log.d(TAG, "Ad not received "+ad.getErrorMessage());
		         }
		     });

		    try {
		     Thread.sleep(200);
		   } catch (InterruptedException e) {
		     e.printStackTrace();

		   }
		    showing = false;
		   }
		  };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The ad SDK is initialised before super.onCreate and before the slider is shown.
        StartAppAd.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id));

		super.onCreate(savedInstanceState);

		// The platform requires requestWindowFeature to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.photo_sketch_activity);
		StartAppAd.showSlider(this);
		
		// showing is only set here, so it is false for each new instance and the ad runnable is
		// posted, 2000 ms later, on every creation.
		if (!showing) {
	        showing = true;
	        new Handler().postDelayed(showAdRunnable,2000);
	    }
		

		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		btnFlipHor = (ImageView) findViewById(R.id.btnFlipHor);
		btnSave = (ImageView) findViewById(R.id.btnSave);
		btnShare = (ImageView) findViewById(R.id.btnShare);
		btnFlipVer = (ImageView) findViewById(R.id.btnFlipVer);
		// The home button is the view with id btnRemoveText; it opens Splash without finishing
		// this activity.
		btnHome = (ImageView) findViewById(R.id.btnRemoveText);
		
		l1 = (RelativeLayout) findViewById(R.id.l1);
		photoSorter = (PhotoSortrView) findViewById(R.id.photosortr);

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						Splash.class);

				startActivity(intent);

			}
		});

		btnAddText = (ImageView) findViewById(R.id.btnAddText);
		btnAddText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Photo_Sketch_Activity.this);
				dialog.setTitle(R.string.add_text);
				dialog.setContentView(R.layout.add_text);
				final EditText txtInput = (EditText) dialog.findViewById(R.id.txtInput);
				ListView listFonts = (ListView) dialog.findViewById(R.id.listFonts);
				adapter = new SimpleAdapter1(Photo_Sketch_Activity.this, fonts);
				listFonts.setAdapter(adapter);
				listFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String text = txtInput.getText().toString();
						// An empty text would make a bitmap of width 0.
						if (text.length() > 0) {
							addTextView(text, position);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// Places an initial text overlay, drawn with fonts[1], before the user adds any.
		addTextView("Jordan", 1);

		Gallery g = (Gallery) findViewById(R.id.gallery1);
		g.setAdapter(new ImageAdapter(this));

		if (Glob.Getbmp != null) {

			imgDisplay.setImageBitmap(Glob.Getbmp);
		}
		bm = Glob.Getbmp;
		btnFlipHor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips start from what the view shows, which after a gallery pick is the effect
				// output. Glob.Getbmp then holds the flipped effect image, while bm is flipped
				// separately, so the next pick starts from bm with the flip but without the
				// earlier effect.
				Bitmap bm1 = ((BitmapDrawable) imgDisplay.getDrawable())
						.getBitmap();
				// FLIP_HORIZONTAL mirrors the image left to right. Each flip call builds a new
				// bitmap, so the stored and displayed bitmaps are separate objects with the same
				// pixels.
				Glob.Getbmp = flip(bm1, FLIP_HORIZONTAL);
				imgDisplay.setImageBitmap(flip(bm1, FLIP_HORIZONTAL));
				bm = flip(bm, FLIP_HORIZONTAL);
			}
		});

		btnFlipVer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bitmap bm1 = ((BitmapDrawable) imgDisplay.getDrawable())
						.getBitmap();
				// Same as the horizontal button, mirrored top to bottom.
				Glob.Getbmp = flip(bm1, FLIP_VERTICAL);
				imgDisplay.setImageBitmap(flip(bm1, FLIP_VERTICAL));
				bm = flip(bm, FLIP_VERTICAL);

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				save();

			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				share();

			}
		});
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The + 1 maps gallery positions 0 to 14 onto the values 1 to 15 that
				// onPostExecute checks.
				Glob.pos = position + 1;
				LoadImage loadImage = new LoadImage();
				// bm is the photo from Glob.Getbmp in onCreate, with the flips made since then.
				loadImage.execute(bm);

			}
		});

	}

	/**
	 * Captures l1 as currently drawn through its drawing cache and writes it to a new file whose
	 * name carries the current time in milliseconds.
	 */
	public void save() {
		String root = Environment.getExternalStorageDirectory().toString();
		l1.setDrawingCacheEnabled(true);
		Bitmap b = l1.getDrawingCache();
		String extStorageDirectory = root + "/Sketch Color Photo";
		File myDir = new File(extStorageDirectory);
		myDir.mkdirs();
		file = new File(myDir, "Sketch " + System.currentTimeMillis()
				+ ".jpg");
		if (file.exists()) {
			file.delete();
		}
		try {
			if (file.exists() == false) {
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				b.compress(Bitmap.CompressFormat.PNG, 10, outStream);
			} finally {
				outStream.close();
			}

			// The media-scanner broadcast makes the new file visible to gallery apps without
			// waiting for a rescan.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));

			this.sendBroadcast(intent);
			Toast.makeText(this, "Save Successfully",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Like save, but always writes Sketch.jpg, replacing the previous one, and offers it through
	 * an ACTION_SEND chooser with a line of text naming this package's store page. Failures are
	 * only logged, with no toast.
	 */
	public void share() {
		String root = Environment.getExternalStorageDirectory().toString();
		l1.setDrawingCacheEnabled(true);
		Bitmap b = l1.getDrawingCache();
		String extStorageDirectory = root + "/Sketch Color Photo";
		File myDir = new File(extStorageDirectory);
		myDir.mkdirs();
		file = new File(myDir, "Sketch.jpg");

		if (file.exists()) {
			file.delete();
		}
		try {
			if (file.exists() == false) {
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				b.compress(Bitmap.CompressFormat.PNG, 10, outStream);
			} finally {
				outStream.close();
			}

			Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"Sketch Color Photo Create By : https://play.google.com/store/apps/details?id="
							+ getApplication().getPackageName());

			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share image"));
			Toast.makeText(this, "Image Share",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Synchronous form of the pipeline in LoadImage.doInBackground. Pencil sketch, grayscale,
	 * invert and blur are applied to one FastBitmap and grayscale alone to a second one built from
	 * the same input. ColorDodgeBlend then takes the processed one as base and the grayscale one
	 * as the blend layer.
	 */
	public Bitmap sketch(Bitmap bm) {
		FastBitmap fb = new FastBitmap(bm);
		PencilSketch pencil = new PencilSketch();
		pencil.applyInPlace(fb);
		Grayscale g = new Grayscale();
		g.applyInPlace(fb);
		Invert inv = new Invert();
		inv.applyInPlace(fb);
		GaussianBlur blur = new GaussianBlur();
		blur.applyInPlace(fb);
		FastBitmap fb2 = new FastBitmap(bm);
		g.applyInPlace(fb2);
		return ColorDodgeBlend(fb.toBitmap(), fb2.toBitmap());
	}

	/**
	 * Draws the image through a zero-saturation colour matrix into a new RGB_565 bitmap, which has
	 * 16 bits per pixel and no alpha channel.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		Bitmap bmpGrayscale = Bitmap
				.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);

		return bmpGrayscale;
	}

	/**
	 * Feeds the gallery one thumbnail per entry of pics, with an item background read from the
	 * MyGallery styled attributes.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context ctx;
		int imageBackground;

		public ImageAdapter(Context context) {
			ctx = context;
			TypedArray ta = obtainStyledAttributes(R.styleable.MyGallery);
			// Falls back to 1 when the attribute is not set; recycle releases the TypedArray once
			// this single value has been read.
			imageBackground = ta.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 1);
			ta.recycle();
		}

		@Override
		public int getCount() {
			return pics.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on every call rather than reusing convertView, sized 150 by
			// 120 pixels and stretched to fit.
			ImageView imageView = new ImageView(ctx);
			imageView.setImageResource(pics[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
			imageView.setBackgroundResource(imageBackground);

			return imageView;
		}
	}

	/**
	 * Runs the sketch pipeline on the working photo off the UI thread, then on the UI thread
	 * sketches the result once more and overlays the texture chosen by Glob.pos.
	 */
	private class LoadImage extends AsyncTask<Bitmap, String, Bitmap> {

		@Override
		protected Bitmap doInBackground(Bitmap... args) {
			try {

				FastBitmap fb = new FastBitmap(args[0]);
				PencilSketch pencil = new PencilSketch();
				pencil.applyInPlace(fb);
				Grayscale g = new Grayscale();
				g.applyInPlace(fb);
				Invert inv = new Invert();
				inv.applyInPlace(fb);
				GaussianBlur blur = new GaussianBlur();
				blur.applyInPlace(fb);
				FastBitmap fb2 = new FastBitmap(args[0]);
				g.applyInPlace(fb2);
				// result is the activity field, so when a step throws, the method returns the last
				// successful result, or null on the first run, which onPostExecute reports with a
				// toast.
				result = ColorDodgeBlend(fb.toBitmap(), fb2.toBitmap());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// This local bm holds the texture drawable and hides the field bm, so the working
			// photo is not changed here.
			Bitmap bm;

			if (image != null) {
				FastBitmap fb = new FastBitmap(image);
				PencilSketch pencil = new PencilSketch();
				pencil.applyInPlace(fb);

				// Positions 1 and 2 use effect11 and effect12 at layer alpha 100. Positions 3 to
				// 12 use effect1 to effect10, and 13 to 15 use effect13 to effect15, all at alpha
				// 40. A Glob.pos outside 1 to 15 leaves the display unchanged but still dismisses
				// the dialog.
				if (Glob.pos == 1) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect11);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							100));
				}

				else if (Glob.pos == 2) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect12);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							100));
				}

				else if (Glob.pos == 3) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect1);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 4) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect2);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 5) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect3);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 6) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect4);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 7) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect5);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 8) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect6);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 9) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect7);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 10) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect8);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 11) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect9);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 12) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect10);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 13) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect13);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 14) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect14);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				else if (Glob.pos == 15) {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.effect15);
					imgDisplay.setImageBitmap(setEffect(fb.toBitmap(), bm, 255,
							40));
				}

				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				Toast.makeText(Photo_Sketch_Activity.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the field so onPostExecute can dismiss it, and being
			// non-cancelable it stays up until the task finishes.
			pDialog = new ProgressDialog(Photo_Sketch_Activity.this);
			pDialog.setMessage("Loading Image ....");
			pDialog.show();
			pDialog.setCancelable(false);
		}

	}

}
