package art.presma.photoeffectart;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the photo being edited and the chosen effect (1 to 15).
 */
public class Glob {

	public static Bitmap Getbmp;
	public static int pos;

}
