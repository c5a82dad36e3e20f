/*
 * Shows one image full screen, picked by the "position" extra as an index into the "filepath"
 * string array extra, and wires four buttons. Delete removes the file and reopens
 * Gridview_Folder_Activity, back also goes there, and home goes to Splash; each finishes this
 * screen first and sets FLAG_ACTIVITY_CLEAR_TOP. Share sends the file as an image stream through
 * an ACTION_SEND intent.
 */
package art.presma.photoeffectart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;

public class ViewImage extends Activity {
	ImageView imageview, bback, bhome;
	TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullview);
		Intent i = getIntent();
		// Both extras must be present, and position must be a valid index into the filepath array.
		final int position = i.getExtras().getInt("position");
		final ImageView bdelete = (ImageView) findViewById(R.id.bdelete);
		final ImageView bshare=(ImageView) findViewById(R.id.bshare);
		final String[] filepath = i.getStringArrayExtra("filepath");
		final File file=new File(filepath[position]);
		imageview = (ImageView) findViewById(R.id.ivfull);
		bback = (ImageView) findViewById(R.id.bback_fullview);
		bhome = (ImageView) findViewById(R.id.bhome_fullview);

		// decodeFile yields null for an unreadable file, which leaves the view empty.
		Bitmap bmp = BitmapFactory.decodeFile(filepath[position]);
		imageview.setImageBitmap(bmp);
		
		bdelete.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Navigation goes ahead whatever delete() returns.
				file.delete();
				Intent i =new Intent(getBaseContext(),Gridview_Folder_Activity.class);
				// CLEAR_TOP returns to an existing grid instance in the task and removes the
				// activities above it, rather than stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(i);
				

			}
		});
		
	
		bback.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Gridview_Folder_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent);
				
			}
		});

		bhome.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Splash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent);
				
			}
		});
		bshare.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// A file: URI, which the receiving app can open.
				Uri uri = Uri.fromFile(file);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		        try
		        {
		            // Opening the stream only checks that the file can be read; a missing file is
		            // logged and the share still goes ahead.
		            getContentResolver().openInputStream(uri);
		        }
		        catch (FileNotFoundException e)
		        {
		            e.printStackTrace();
		        }
		        sharingIntent.setType("image/*");
		        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		        startActivity(sharingIntent);
				
			}
		});
		

	}

}
