/*
 * Builds android.graphics.Path outlines sized from a Rect, one builder per shape. DrawShape maps
 * an integer type code from 1 to 13 to a builder and returns the path it makes. Each builder
 * creates a new Path on every call and shares no state, so they can be called in any order. Most
 * builders place points relative to the rectangle's edges or centre. SetRightTriangle and halfOval
 * measure from the origin using only the rectangle's size, and SetPolygon and SetStar use fixed
 * coordinates.
 */
package neev.photo.repeat.Demo_1_ANIMATION;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class Neev_setRect {

/**
 * Any code outside 1 to 13, such as 0 or 14, falls to default and returns null, so a caller must
 * check the result before drawing it.
 */
public static final Path DrawShape(int TYPE, Rect rc) {
		
		Path p = null;
		switch (TYPE) {
		case 1:
			p = setHeart(rc);
			break;
		case 2:
			p = SetCircle(rc);
			break;
		case 3:
			p = SetDiamond(rc);
			break;
		case 4:
			p = SetOval(rc);
			break;
		case 5:
			p = SetTriangle(rc);
			break;
		case 6:
			p = SetRectangle(rc);
			break;
		case 7:
			p = SetCircleIrregular(rc);
			break;
		case 8:
			p = SetTriangleIrregular(rc);
			break;
		case 9:
			p = SetStar(rc);
			break;
		case 10:
			p = halfOval(rc);
			break;
		case 11:
			p = halfCircle(rc);
			break;
		case 12:
			p = SetRightTriangle(rc);
			break;
		case 13:
			p = SetPolygon(rc);
			break;
		default:
			break;
		}

		return p;

	}
	
	
	/**
	 * Adds three lower-half arcs from nested rectangles; for a 200x100 rect they lie in
	 * (20,20,180,80), (0,0,200,100) and (10,20,190,90).
	 */
	public static Path halfOval(Rect rc) {
		RectF rectf1 = new RectF(20, 20, rc.width() - 20, rc.height() - 20);
		RectF rectf2 = new RectF(0, 0, rc.width(), rc.height());
		RectF rectf3 = new RectF(10, 20, rc.width() - 10, rc.height() - 10);
		Path path = new Path();
		// With EVEN_ODD, areas covered by an odd number of arcs are filled and areas covered by an
		// even number are left empty.
		path.setFillType(Path.FillType.EVEN_ODD);
		// A sweep of 0 to 180 degrees runs clockwise from the right end through the bottom, giving
		// the lower half.
		path.addArc(rectf1, 0, 180);
		path.addArc(rectf2, 0, 180);
		path.addArc(rectf3, 0, 180);
		return path;
	}

	public static Path halfCircle(Rect rc) {
		// The radius is half the shorter side, so a 200x100 rect gives 50 and the arc fits inside
		// it.
		int radius = Math.min(rc.width(), rc.height()) / 2;
		Path path = new Path();
		path.addArc(new RectF(rc.centerX() - radius, rc.centerY() - radius, rc.centerX() + radius,
				rc.centerY() + radius), 0, 180);
		// close() draws the diameter back to the arc's start, turning the arc into a filled half
		// disc.
		path.close();
		return path;

	}

	public static Path SetRightTriangle(Rect rc) {

		// The height is cut to 90% and truncated by the int cast: 200x150 gives corners (0,0),
		// (200,0) and (200,135).
		int tri_width = rc.width(), tri_height = (int) (rc.height() * .9);
		Path triangle = new Path();
		triangle.moveTo(0, 0);
		triangle.lineTo(tri_width, 0);
		triangle.lineTo(tri_width, tri_height);
		triangle.close();
		return triangle;

	}
	
	public static Path SetPolygon(Rect rc) {

		Path star = new Path();

		star.moveTo(20, 20);
		star.lineTo(100, 200);
		star.lineTo(200, 100);
		star.lineTo(240, 155);
		star.lineTo(250, 175);
		// This last lineTo returns to (20,20), closing a five-vertex outline.
		star.lineTo(20, 20);

		return star;
	}


	

	// heart path
	public static final Path setHeart(Rect rc) {
		// The heart is laid out on a 130x120 grid, scaled by width/130 and height/120. The 1.0f
		// makes the division floating point; without it, 100/130 would be 0.
		float scaling_x = 1.0f * rc.width() / 130;
		scaling_x *= 1;// multiplyed by 1 is defult
		float scaling_y = 1.0f * rc.height() / 120;
		scaling_y *= 1;// multiplyed by 1 is defult

		// The path starts at the notch (65,20) offset by rc.left and rc.top; a 260x240 rect gives
		// scale 2, placing it at (left+130, top+40). Six cubic curves go round the left lobe, down
		// to the tip at (65,120), up the right lobe and back to the notch.
		float x = 65 * scaling_x + rc.left;
		float y = 20 * scaling_y + rc.top;
		Path heartPath = new Path();
		heartPath.moveTo(x, y);
		heartPath.cubicTo(rc.left + 65 * scaling_x, rc.top + 17 * scaling_y, rc.left + 60 * scaling_x, rc.top + 5 * scaling_y,
				rc.left + 45 * scaling_x, rc.top + 5 * scaling_y);
		heartPath.cubicTo(rc.left + 0 * scaling_x, rc.top + 5 * scaling_y, rc.left + 0 * scaling_x, rc.top + 42.5f
				* scaling_y, rc.left + 0 * scaling_x, rc.top + 42.5f * scaling_y);
		heartPath.cubicTo(rc.left + 0 * scaling_x, rc.top + 80 * scaling_y, rc.left + 20 * scaling_x, rc.top + 102
				* scaling_y, rc.left + 65 * scaling_x, rc.top + 120 * scaling_y);
		heartPath.cubicTo(rc.left + 110 * scaling_x, rc.top + 102 * scaling_y, rc.left + 130 * scaling_x, rc.top + 80
				* scaling_y, rc.left + 130 * scaling_x, rc.top + 42.5f * scaling_y);
		heartPath.cubicTo(rc.left + 130 * scaling_x, rc.top + 42.5f * scaling_y, rc.left + 130 * scaling_x,
				rc.top + 5 * scaling_y, rc.left + 90 * scaling_x, rc.top + 5 * scaling_y);
		heartPath.cubicTo(rc.left + 75 * scaling_x, rc.top + 5 * scaling_y, rc.left + 65 * scaling_x, rc.top + 17
				* scaling_y, rc.left + 65 * scaling_x, rc.top + 20 * scaling_y);
		heartPath.close();
		return heartPath;

	}

	// diamond path
	public static final Path SetDiamond(Rect rc) {
		Path path = new Path();
		// The vertices are the midpoints of the left, top, right and bottom edges.
		path.moveTo(rc.left, rc.centerY());
		path.lineTo(rc.centerX(), rc.top);
		path.lineTo(rc.right, rc.centerY());
		path.lineTo(rc.centerX(), rc.bottom);
		path.lineTo(rc.left, rc.centerY());
		path.close();
		return path;
	}

	// circle path
	public static final Path SetCircle(Rect rc) {

		// The radius is half the shorter side, so the circle fits the rect: 300x200 gives 100.
		int shapeHeight = rc.width();
		if (shapeHeight > rc.height()) {
			shapeHeight = rc.height();
		}

		shapeHeight = shapeHeight / 2;
		Path path = new Path();
		path.moveTo(rc.centerX(), rc.centerY());
		path.addCircle(rc.centerX(), rc.centerY(), shapeHeight, Path.Direction.CW);
		path.close();
		return path;
	}

	// Oval path
	public static final Path SetOval(Rect rc) {

		Path p = new Path();

		// The oval is inscribed in the whole rect, so its width and height are those of rc.
		RectF oval = new RectF(rc);
		p.addOval(oval, Path.Direction.CW);
		p.close();
		return p;
	}

	// triangle path
	public static final Path SetTriangle(Rect rc) {
		Path path = new Path();
		// The apex is at top centre and the base runs along the bottom edge.
		path.moveTo(rc.centerX(), rc.top);
		path.lineTo(rc.right, rc.bottom);
		path.lineTo(rc.left, rc.bottom);
		path.lineTo(rc.centerX(), rc.top);
		path.close();
		return path;
	}

	// triangle path irregular
	public static final Path SetTriangleIrregular(Rect rc) {
		Path path = new Path();
		// This is an upside-down triangle: the apex is at bottom centre and the base runs along
		// the top edge.
		path.moveTo(rc.centerX(), rc.bottom);
		path.lineTo(rc.right, rc.top);
		path.lineTo(rc.left, rc.top);
		path.lineTo(rc.centerX(), rc.bottom);
		path.close();
		return path;
	}

	// rectangular path
	private static Path SetRectangle(Rect rc) {
		Path path = new Path();

		// The rectangle covers the full bounds of rc.
		RectF rec = new RectF(rc);
		path.addRect(rec, Path.Direction.CW);
		path.close();
		return path;
	}

	// star path
	private static Path SetStar(Rect rc) {
		Path path = new Path();
		float mid = 25;
		// min is always 50, so half is 25 and mid becomes 0. The top point, for example, is (25,
		// 12.5) for every rc.
		float min = Math.min(80, 50);
		float half = min / 2;
		mid -= half;
		// star points as fractions of half the size, shifted horizontally by mid
		path.moveTo(half * .5f + mid, half * .84f);
		path.lineTo(1.5f * half + mid, half * .84f);
		path.lineTo(.68f * half + mid, half * 1.45f);
		path.lineTo(1.0f * half + mid, half * .5f);
		path.lineTo(1.32f * half + mid, half * 1.45f);
		path.lineTo(half * .5f + mid, half * .84f);

		path.close();
		return path;
	}

	// circle path irregular
	public static final Path SetCircleIrregular(Rect rc) {

		int shapeHeight = rc.width();
		if (shapeHeight > rc.height()) {
			shapeHeight = rc.height();
		}

		shapeHeight = shapeHeight / 2;
		Path path = new Path();
		// This is the same circle as SetCircle, but the pen first moves to (centerX, 0) instead of
		// the centre. addCircle then adds its own closed contour.
		path.moveTo(rc.centerX(), 0);
		path.addCircle(rc.centerX(), rc.centerY(), shapeHeight, Path.Direction.CW);
		path.close();
		return path;
	}

	public static final Path broken_Heart(Rect rc) {
		float scaling_x = 1.0f * rc.width() / 130;
		scaling_x *= 1;// multiplyed by 1 is defult
		float scaling_y = 1.0f * rc.height() / 120;
		scaling_y *= 1;// multiplyed by 1 is defult

		Path heartPath = new Path();
		
		Region region = new Region ();
		region.setPath (heartPath, new Region((int)scaling_x/2, 0, (int)scaling_x, (int)scaling_y));
		
		return heartPath;

	}
	
}
