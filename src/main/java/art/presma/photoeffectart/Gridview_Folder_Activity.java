/*
 * Lists the files in the "Sketch Color Photo" folder of external storage as a grid of thumbnails,
 * and a tap opens ViewImage with the whole path array and the tapped index. onCreate fills
 * filepath once. The adapter then reads that same array for its count, its items and its
 * thumbnails, so grid positions and array indexes always match. Each thumbnail is decoded twice:
 * first only its size, then again at the power-of-two sample that MainActivity.sampleSize picks.
 */
package art.presma.photoeffectart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * A grid of the saved pictures. A tap opens the picture full screen in ViewImage.
 */
public class Gridview_Folder_Activity extends Activity {

	// Longest side, in pixels, that a thumbnail is decoded to at most.
	static final int THUMB_SIDE = 200;
	/**
	 * Starts empty so the adapter reports zero items when the folder is missing or unreadable,
	 * because listFiles then returns null and this array is never replaced.
	 */
	String[] filepath = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_folder);

		File[] files = new File(Environment.getExternalStorageDirectory(),
				"Sketch Color Photo").listFiles();
		if (files != null) {
			filepath = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				filepath[i] = files[i].getAbsolutePath();
			}
		}

		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new ThumbnailAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Gridview_Folder_Activity.this, ViewImage.class);
				// The full array goes along with the position, so the viewer gets every path and
				// not only the tapped one.
				intent.putExtra("filepath", filepath);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	private class ThumbnailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filepath.length;
		}

		@Override
		public Object getItem(int position) {
			return filepath[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(Gridview_Folder_Activity.this);
				imageView.setLayoutParams(new GridView.LayoutParams(
						GridView.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// For example, a photo 1000 pixels wide against THUMB_SIDE 200 gets sample 8, because
			// 1000 / 4 = 250 is still over 200; it then decodes 125 pixels wide.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath[position], options);
			options.inSampleSize = MainActivity.sampleSize(options, THUMB_SIDE);
			options.inJustDecodeBounds = false;
			imageView.setImageBitmap(BitmapFactory.decodeFile(filepath[position], options));
			return imageView;
		}
	}

}
