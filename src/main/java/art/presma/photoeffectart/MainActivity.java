package art.presma.photoeffectart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen: choose a photo to sketch, or look at the saved pictures.
 */
public class MainActivity extends Activity {

	static final int PICK_IMAGE = 1;
	// Longest side, in pixels, that a picked photo is decoded to at most, so that the effects
	// do not run out of memory on camera-sized photos.
	static final int MAX_SIDE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		findViewById(R.id.btnSaved).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						Gridview_Folder_Activity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			Bitmap photo = decodeSampled(data.getData());
			if (photo != null) {
				Glob.Getbmp = photo;
				startActivity(new Intent(this, Photo_Sketch_Activity.class));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Bitmap decodeSampled(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		options.inSampleSize = sampleSize(options, MAX_SIDE);
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap photo = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return photo;
	}

	/** The power of two that brings the measured image's longer side to maxSide or below. */
	static int sampleSize(BitmapFactory.Options measured, int maxSide) {
		int sample = 1;
		while (Math.max(measured.outWidth, measured.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		return sample;
	}

}
