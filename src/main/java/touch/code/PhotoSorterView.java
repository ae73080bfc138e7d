package touch.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Holds images over the photo and lets the user arrange them by touch: one finger drags the image
 * under it, which comes to the front; two fingers pinch to resize it.
 */
public class PhotoSorterView extends View {

	/** An image with its centre and scale in view coordinates. */
	private static class Item {
		final Drawable drawable;
		float centerX, centerY, scale;

		Item(Drawable drawable) {
			this.drawable = drawable;
		}

		float halfWidth() {
			return drawable.getIntrinsicWidth() * scale / 2;
		}

		float halfHeight() {
			return drawable.getIntrinsicHeight() * scale / 2;
		}

		boolean contains(float x, float y) {
			return Math.abs(x - centerX) <= halfWidth()
					&& Math.abs(y - centerY) <= halfHeight();
		}
	}

	/** Drawn in order, so the last one is in front. */
	private final ArrayList<Item> items = new ArrayList<Item>();
	private Item touched;
	private float lastX, lastY, pinchStartSpan, pinchStartScale;

	public PhotoSorterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the image in front, centred and shrunk where needed so that it shows whole. */
	public void addImage(Context context, Drawable drawable) {
		Item item = new Item(drawable);
		item.scale = Math.min(1f, Math.min(
				getWidth() / (float) drawable.getIntrinsicWidth(),
				getHeight() / (float) drawable.getIntrinsicHeight()));
		item.centerX = getWidth() / 2f;
		item.centerY = getHeight() / 2f;
		items.add(item);
		invalidate();
	}

	public void removeAllImages() {
		items.clear();
		touched = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Item item : items) {
			item.drawable.setBounds((int) (item.centerX - item.halfWidth()),
					(int) (item.centerY - item.halfHeight()),
					(int) (item.centerX + item.halfWidth()),
					(int) (item.centerY + item.halfHeight()));
			item.drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			for (int i = items.size() - 1; i >= 0 && touched == null; i--) {
				if (items.get(i).contains(event.getX(), event.getY())) {
					touched = items.remove(i);
					items.add(touched);
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (touched != null) {
				pinchStartSpan = span(event);
				pinchStartScale = touched.scale;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched == null) {
				break;
			}
			if (event.getPointerCount() > 1) {
				if (pinchStartSpan > 0) {
					touched.scale = pinchStartScale * span(event) / pinchStartSpan;
				}
			} else {
				touched.centerX += event.getX() - lastX;
				touched.centerY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen goes on dragging from where it is.
			int left = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(left);
			lastY = event.getY(left);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}
}
