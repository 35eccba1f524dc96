package neev.photo.repeat.Demo_1_ANIMATION;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * One editable quad of the repeat: its outline runs pf1 (top-left), pf2 (top-right), pf4
 * (bottom-right), pf3 (bottom-left); handleRadius is the radius of the corner handles.
 */
public class Neev_setPath {

	public PointF pf1;
	public PointF pf2;
	public PointF pf3;
	public PointF pf4;
	public float handleRadius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public void setPoint(PointF pf1, PointF pf2, PointF pf4, PointF pf3) {
		this.pf1 = pf1;
		this.pf2 = pf2;
		this.pf4 = pf4;
		this.pf3 = pf3;
		resetPath();
	}

	public void setHandleRadius(int len) {
		handleRadius = len;
	}

	public Path path() {
		return path;
	}

	/**
	 * Rebuilds the outline and its bounds from the corners, after one of them moved.
	 */
	public void resetPath() {
		path.reset();
		path.moveTo(pf1.x, pf1.y);
		path.lineTo(pf2.x, pf2.y);
		path.lineTo(pf4.x, pf4.y);
		path.lineTo(pf3.x, pf3.y);
		path.close();
		path.computeBounds(rect, true);
	}

	public RectF rect() {
		return rect;
	}

	/**
	 * The corner whose handle the touch falls on, itself so that the caller can move it, or null.
	 */
	public PointF touchedCorner(MotionEvent event) {
		for (PointF p : new PointF[] { pf1, pf2, pf4, pf3 }) {
			if (Math.hypot(event.getX() - p.x, event.getY() - p.y) <= handleRadius) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Draws the picture into the quad's bounds; the caller has clipped to the outline.
	 */
	public void draw(Canvas canvas, Bitmap bitmap) {
		canvas.drawBitmap(bitmap, null, rect, null);
	}
}
