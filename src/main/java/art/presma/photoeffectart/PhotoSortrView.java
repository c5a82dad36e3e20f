package art.presma.photoeffectart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the texts laid over the photo. One finger drags the text under it; the last text added
 * lies on top.
 */
public class PhotoSortrView extends View {

	private ArrayList<Drawable> images = new ArrayList<Drawable>();
	private Drawable dragged;
	private float lastX, lastY;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadText(Context context, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		images.add(drawable);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Drawable d : images) {
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = images.size() - 1; i >= 0 && dragged == null; i--) {
				if (images.get(i).getBounds().contains((int) x, (int) y)) {
					dragged = images.get(i);
				}
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				int dx = (int) (x - lastX), dy = (int) (y - lastY);
				Rect bounds = dragged.copyBounds();
				bounds.offset(dx, dy);
				dragged.setBounds(bounds);
				// only the whole pixels moved are taken, so slow drags do not lose ground
				lastX += dx;
				lastY += dy;
				invalidate();
			}
			break;
		default:
			dragged = null;
		}
		return dragged != null;
	}

}
