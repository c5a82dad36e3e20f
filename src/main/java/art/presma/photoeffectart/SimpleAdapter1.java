/*
 * Supplies list rows that each preview a font: getView loads the asset font named at the same
 * position in the given array and shows the matching entry of the fixed name array, drawn in that
 * typeface.
 */
package art.presma.photoeffectart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SimpleAdapter1 extends BaseAdapter {

	private Activity activity;
	private String[] data;
	private String[] labels;
	String name[] = { "a.ttf", "b.ttf",

			"c.ttf",
			"d.TTF",
			"e.TTF",

			"g.TTF", "h.TTF", "i.TTF", "j.TTF","k.TTF", "l.TTF", "m.TTF", "n.OTF", "o.TTF" };
			
	
	Typeface tf;
	private LayoutInflater inflater = null;

	public SimpleAdapter1(Activity a, String[] fonts) {
		activity = a;
		data = fonts;
		// Labels and data are read with the same position, so row i pairs fonts[i] with name[i].
		labels = name;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The row count follows the fonts array, not the label array.
	 */
	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused when one is passed in; a new row is inflated only when none is
		// given.
		if (convertView == null)
			vi = inflater.inflate(R.layout.raw_item, parent, false);

		TextView text = (TextView) vi.findViewById(R.id.txtFont);
		// A new Typeface is created from the assets on every bind, including for recycled rows.
		tf = Typeface.createFromAsset(activity.getAssets(), data[position]);
		text.setTypeface(tf);
		text.setText(labels[position]);
		return vi;

	}

}
