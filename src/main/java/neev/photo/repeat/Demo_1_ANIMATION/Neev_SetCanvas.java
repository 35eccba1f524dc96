package neev.photo.repeat.Demo_1_ANIMATION;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One shape of the repeat, made by Neev_setRect.DrawShape; f is the radius of its resize handle.
 */
public class Neev_SetCanvas {

	public float f;
	private Path path;
	private final RectF rect = new RectF();

	public void canPath(Path path) {
		this.path = path;
		canRect();
	}

	public void flt(int len) {
		f = len;
	}

	public Path path() {
		return path;
	}

	/**
	 * Recomputes the bounds after the path was moved or scaled in place.
	 */
	public void canRect() {
		path.computeBounds(rect, true);
	}

	public RectF rect() {
		return rect;
	}

	/**
	 * Draws the picture into the shape's bounds; the caller has clipped to the shape.
	 */
	public void canvas(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, null, rect, null);
	}
}
