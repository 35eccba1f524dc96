package neev.photo.repeat.Demo_1_ANIMATION;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One shape of the repeat, made by Neev_setRect.DrawShape; handleRadius is the radius of its
 * resize handle.
 */
public class Neev_SetCanvas {

	public float handleRadius;
	private Path path;
	private final RectF rect = new RectF();

	public void setPath(Path path) {
		this.path = path;
		computeRect();
	}

	public void setHandleRadius(int len) {
		handleRadius = len;
	}

	public Path path() {
		return path;
	}

	/**
	 * Recomputes the bounds after the path was moved or scaled in place.
	 */
	public void computeRect() {
		path.computeBounds(rect, true);
	}

	public RectF rect() {
		return rect;
	}

	/**
	 * Draws the picture into the shape's bounds; the caller has clipped to the shape.
	 */
	public void draw(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, null, rect, null);
	}
}
