package neev.photo.repeat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import neev.photo.repeat.Demo_1_ANIMATION.Neev_SetCanvas;
import neev.photo.repeat.Demo_1_ANIMATION.Neev_setPath;
import neev.photo.repeat.Demo_1_ANIMATION.Neev_setRect;

public class Neev_Many_Window_View_ANIMATION extends View {
	/**
	 * Scale factor of one zoom layer.
	 */
	private class setWindowView {
		
		public float f;
	}
	private Paint point1;
	private boolean flg1;
	private boolean flg2;
	/**
	 * The bitmap's fitted, centred rect in view coordinates; every drag is limited to it.
	 */
	private RectF rectf;
	/**
	 * Static, so it is shared by every instance. Each constructor clears it, which also stops the
	 * animation in any other instance.
	 */
	public static boolean flg3;
	private Context context;
	private Bitmap bitmap;
	private boolean useDither = true;
	float f1;
	/**
	 * Delay between animation frames in milliseconds, passed to postInvalidateDelayed. Static, so
	 * shared by all instances.
	 */
	public static int SPEED;
	float f2;
	private float f3 = 0;
	private List<Neev_setPath> listPath;
	private Neev_setPath SetPath;
	private Paint point2;
	PointF ponitf;
	private List<Neev_SetCanvas> listCanvas;
	private Neev_SetCanvas SetCanvas;
	private ArrayList<setWindowView> viewArray;
	/**
	 * Smallest layer factor from setView, reused for the layer appended on each wrap.
	 */
	private float f4;

	public void setSpedd(int sp) {
		SPEED = sp;
	}

	private void moveShape(MotionEvent event) {
		switch (event.getAction()) {

		// When pointF returns a point, MOVE drags that point alone; otherwise a touch in the
		// central half of the bounds moves the whole quad.
		case MotionEvent.ACTION_DOWN:
			ponitf = null;
			ponitf = SetPath.touchedCorner(event);
			RectF rectf1 = new RectF(SetPath.rect());

			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f, rectf1.centerX(), rectf1.centerY());
			matrix.mapRect(rectf1);
			f1 = event.getX();
			f2 = event.getY();
			flg1 = rectf1.contains(f1, f2);
			break;
		case MotionEvent.ACTION_UP:
			ponitf = null;
			flg1 = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ponitf != null) {
				ponitf.offset(event.getX() - f1, event.getY() - f2);
				SetPath.resetPath();
				float width = Math.abs(SetPath.pf1.x - SetPath.pf2.x);
				float height = Math.abs(SetPath.pf3.x - SetPath.pf4.x);
				float halfo = Math.abs(SetPath.pf1.y - SetPath.pf3.y);
				float halft = Math.abs(SetPath.pf2.y - SetPath.pf4.y);
				float halfWidth = SetPath.rect().width() / 2;
				float halfHeight = SetPath.rect().height() / 2;
				// A dragged point may not leave the image rect; the step is undone rather than
				// clamped.
				if (!rectf.contains(ponitf.x, ponitf.y)) {
					ponitf.offset(-(event.getX() - f1), -(event.getY() - f2));
					SetPath.resetPath();
				}
				setWindowViewPoint();
			} else if (flg1) {
				SetPath.pf3.offset(event.getX() - f1, event.getY() - f2);
				SetPath.pf4.offset(event.getX() - f1, event.getY() - f2);
				SetPath.pf2.offset(event.getX() - f1, event.getY() - f2);
				SetPath.pf1.offset(event.getX() - f1, event.getY() - f2);
				SetPath.resetPath();
				// The whole quad moves only while its bounds stay inside the image rect; otherwise
				// all four corners are moved back.
				if (!rectf.contains(SetPath.rect())) {
					SetPath.pf3.offset(-(event.getX() - f1),
							-(event.getY() - f2));
					SetPath.pf4.offset(-(event.getX() - f1),
							-(event.getY() - f2));
					SetPath.pf2.offset(-(event.getX() - f1),
							-(event.getY() - f2));
					SetPath.pf1.offset(-(event.getX() - f1),
							-(event.getY() - f2));
					SetPath.resetPath();
				}
				setWindowViewPoint();
			}
			// Stored after every move so each offset is the delta since the previous event, not
			// since the touch began.
			f1 = event.getX();
			f2 = event.getY();
			break;
		}
	}

	private List<Bitmap> getBitmapList(boolean cull_shape) {
		Bitmap mutableBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mutableBitmap);
		List<Bitmap> listBitmap = new ArrayList<Bitmap>();
		RectF rectF = SetPath.rect();
		float screenF = ((float) canvas.getWidth() / rectF.width());
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listPath.get(listPath.size() - 1).rect().centerX();
		int cenY = (int) listPath.get(listPath.size() - 1).rect().centerY();

		RectF cropF = cropRect(canvas, rectF, screenF, x, y);
		float fff = 1.0f / listPath.size();
		Path path = SetPath.path();
		setView();
		// Renders one frame per layer step until scaleWindowView reports a wrap, so the list holds
		// one full 14-frame cycle that loops seamlessly. setView above resets the layers so every
		// export starts from the same phase; this also resets the phase of the live animation.
		do {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.save();
			canvas.translate(x, y);
			canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
			canvas.clipRect(rectF);
			canvas.drawBitmap(bitmap, null, rectf, null);
			for (int j = 0; j < viewArray.size(); j++) {
				float ff = viewArray.get(j).f;
				canvas.save();
				canvas.scale(ff, ff, cenX, cenY);
				canvas.clipPath(path);
				canvas.drawBitmap(bitmap, null, rectF, null);
				canvas.restore();
				Log.e("ok", j + "");
			}
			canvas.restore();
			Bitmap newbm = Bitmap.createBitmap(mutableBitmap, (int) cropF.left,
					(int) cropF.top, (int) (cropF.width()),
					(int) (cropF.height()));
			listBitmap.add(newbm);
		} while (!scaleWindowView());

		return listBitmap;
	}

	private void getShape(int type) {
		listCanvas = new ArrayList<Neev_SetCanvas>();
		Neev_SetCanvas setCanvas = null;
		RectF rectf1 = new RectF(0, 0, this.getWidth(), this.getHeight());
		rectf1 = setRectF(rectf1, bitmap);
		this.rectf = rectf1;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int Len = (int) (10 * metrics.density);
		// Runs for 50, 25, 12.5, 6.25, 3.125 and 1.5625, giving up to six concentric shapes, each
		// half the size of the previous one. Shapes under one pixel wide or high are skipped. The
		// first kept shape, the largest, becomes SetCanvas.
		for (float num = 50; num >= 1; num /= 2) {
			rectf1 = setRect2(rectf1, 0, 0, 0.5f);
			if (rectf1.width() < 1 || rectf1.height() < 1)
				;
			else {
				setCanvas = new Neev_SetCanvas();
				setCanvas.setPath(Neev_setRect.DrawShape(
						type,
						new Rect((int) rectf1.left, (int) rectf1.top, (int) rectf1.right,
								(int) rectf1.bottom)));
				setCanvas.setHandleRadius(Len);
				listCanvas.add(setCanvas);
				if (SetCanvas == null) {
					SetCanvas = setCanvas;
				}
			}
		}
		
	}

	/**
	 * Draws one live animation frame. The outer shape is centred and scaled to fill the view
	 * width, and the image is drawn. Then each layer draws the image into the outer shape's
	 * bounds, scaled about the innermost shape's centre and clipped to the outer path.
	 */
	private void GifView(Canvas canvas) {
		RectF rectF = SetCanvas.rect();
		float screenF = ((float) canvas.getWidth() / rectF.width());
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerX();
		int cenY = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerY();
		Log.e("center", cenX + " " + cenY);
		Path path = SetCanvas.path();
		Log.e("screenF", screenF + "");
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
		canvas.clipRect(rectF);
		// rectf is the whole fitted image; rectF in the loop below is the outer shape's bounds.
		canvas.drawBitmap(bitmap, null, rectf, null);
		for (int j = 0; j < viewArray.size(); j++) {
			float ff = viewArray.get(j).f;
			canvas.save();
			canvas.scale(ff, ff, cenX, cenY);
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, null, rectF, null);
			canvas.restore();

		}
		canvas.restore();
		scaleWindowView();

		// Schedules the next frame; the animation continues as long as flg3 keeps onDraw on this
		// branch.
		postInvalidateDelayed(SPEED);

	}

	private void moveShape1(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			// The resize hit area is a square of side handleRadius centred on the bottom-right
			// corner of the shape bounds, where onDraw draws the handle circle.
			RectF rectf1 = new RectF(SetCanvas.rect().right - SetCanvas.handleRadius / 2,
					SetCanvas.rect().bottom - SetCanvas.handleRadius / 2,
					SetCanvas.rect().right + SetCanvas.handleRadius / 2,
					SetCanvas.rect().bottom + SetCanvas.handleRadius / 2);
			flg2 = rectf1.contains(event.getX(), event.getY());
			// A drag starting in the central half (by width and height) of the bounds moves the
			// whole shape.
			rectf1 = new RectF(SetCanvas.rect());

			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f, rectf1.centerX(), rectf1.centerY());
			matrix.mapRect(rectf1);
			f1 = event.getX();
			f2 = event.getY();
			flg1 = rectf1.contains(f1, f2);
			break;
		}
		case MotionEvent.ACTION_UP:
			flg1 = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (flg1) {
				SetCanvas.path().offset(event.getX() - f1, event.getY() - f2);
				SetCanvas.computeRect();
				if (!rectf.contains(SetCanvas.rect())) {
					SetCanvas.path().offset(-(event.getX() - f1),
							-(event.getY() - f2));
					SetCanvas.computeRect();
				}
				setViewArea();
			} else if (flg2) {
				Matrix matrix = new Matrix();
				float fffx = SetCanvas.rect().width();
				float chazhix = event.getX() - f1;
				float s1 = (fffx + chazhix) / fffx;
				float fffy = SetCanvas.rect().height();
				float chazhiy = event.getY() - f2;
				float s2 = (fffy + chazhiy) / fffy;
				float ff = s1 > s2 ? s1 : s2;
				RectF rectf1 = new RectF(SetCanvas.rect());
				float px = (rectf1.centerX() - rectf.left) / rectf.width();
				float py = (rectf1.centerY() - rectf.top) / rectf.height();
				matrix.postScale(ff, ff, rectf1.left + rectf1.width() * px, rectf1.top + rectf1.height() * py);
				SetCanvas.path().transform(matrix);
				SetCanvas.computeRect();
				// rectf1 was copied before the transform, so undoing with 1/ff about the same
				// pivot returns the shape to its previous bounds when it would leave the image.
				if (!rectf.contains(SetCanvas.rect())) {
					matrix.reset();
					matrix.postScale(1.0f / ff, 1.0f / ff, rectf1.width() * px + rectf1.left, rectf1
									.height() * py + rectf1.top);
					SetCanvas.path().transform(matrix);
					SetCanvas.computeRect();
				}
				setViewArea();
			}
			f1 = event.getX();
			f2 = event.getY();
			break;
		}
	}

	private void setViewPath() {
		SetPath = null;
		listPath = new ArrayList<Neev_setPath>();
		RectF rectf1 = new RectF(0, 0, this.getWidth(), this.getHeight());
		Log.e("view w h", getWidth() + " " + getHeight());
		rectf1 = setRectF(rectf1, bitmap);
		this.rectf = rectf1;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int Len = (int) (10 * metrics.density);
		// Six nested concentric rectangles, each half the previous; the first, largest, becomes
		// the editable SetPath.
		for (float fff = 50; fff >= 1; fff /= 2) {
			rectf1 = setRect2(rectf1, 0, 0, 0.5f);
			Neev_setPath setPath = new Neev_setPath();
			setPath.setPoint(new PointF(rectf1.left, rectf1.top),
					new PointF(rectf1.right, rectf1.top), new PointF(
							rectf1.right, rectf1.bottom), new PointF(
							rectf1.left, rectf1.bottom));
			setPath.setHandleRadius(Len);
			listPath.add(setPath);

			if (SetPath == null) {
				SetPath = setPath;
			}
		}
		
	}

	/**
	 * Stores each corner of the outer quad as a fraction of the image rect. It then places the
	 * corners of each nested path at the same fractions inside the bounds of the path before it.
	 * This must run outermost to innermost, since path i reads the already updated bounds of path
	 * i-1.
	 */
	private void setWindowViewPoint() {
		float s1x = (SetPath.pf1.x - rectf.left) / rectf.width();
		float s1y = (SetPath.pf1.y - rectf.top) / rectf.height();
		float s2x = (SetPath.pf2.x - rectf.left) / rectf.width();
		float s2y = (SetPath.pf2.y - rectf.top) / rectf.height();
		float s4x = (SetPath.pf4.x - rectf.left) / rectf.width();
		float s4y = (SetPath.pf4.y - rectf.top) / rectf.height();
		float s3x = (SetPath.pf3.x - rectf.left) / rectf.width();
		float s3y = (SetPath.pf3.y - rectf.top) / rectf.height();
		Log.e("scale", s1x + " " + s1y + " " + s2x + " " + s2y + " " + s4x
				+ " " + s4y + " " + s3x + " " + s3y + " ");
		for (int i = 1; i < listPath.size(); i++) {
			Neev_setPath setPath2 = listPath.get(i - 1);
			Neev_setPath setPath = listPath.get(i);
			setPath.setPoint(new PointF(setPath2.rect().left
					+ setPath2.rect().width() * s1x, setPath2.rect().top
					+ setPath2.rect().height() * s1y), new PointF(setPath2
					.rect().left + setPath2.rect().width() * s2x, setPath2
					.rect().top
					+ setPath2.rect().height() * s2y), new PointF(setPath2
					.rect().left + setPath2.rect().width() * s4x, setPath2
					.rect().top
					+ setPath2.rect().height() * s4y), new PointF(setPath2
					.rect().left + setPath2.rect().width() * s3x, setPath2
					.rect().height()
					* s3y + setPath2.rect().top));
		}
	}

	/**
	 * Same propagation as setWindowViewPoint for the shape mode, but only the top-left fraction is
	 * used and shapes are translated, never resized. For example, an outer shape whose top-left is
	 * at 25% of the image rect puts each inner shape's top-left at 25% across its predecessor's
	 * bounds.
	 */
	private void setViewArea() {
		float s1x = (SetCanvas.rect().left - rectf.left) / rectf.width();
		float s1y = (SetCanvas.rect().top - rectf.top) / rectf.height();
		float s2x = (SetCanvas.rect().right - rectf.left) / rectf.width();
		float s2y = (SetCanvas.rect().bottom - rectf.top) / rectf.height();
		float s4x = (SetCanvas.rect().left - rectf.left) / rectf.width();
		float s4y = (SetCanvas.rect().bottom - rectf.top) / rectf.height();
		float s3x = (SetCanvas.rect().right - rectf.left) / rectf.width();
		float s3y = (SetCanvas.rect().top - rectf.top) / rectf.height();
		Log.e("scale", s1x + " " + s1y + " " + s3x + " " + s3y + " " + s2x
				+ " " + s2y + " " + s4x + " " + s4y + " ");
		for (int i = 1; i < listCanvas.size(); i++) {
			Neev_SetCanvas setPath2 = listCanvas.get(i - 1);
			Neev_SetCanvas setPath = listCanvas.get(i);
			setPath.path().offset(
					setPath2.rect().left + setPath2.rect().width() * s1x
							- setPath.rect().left,
					setPath2.rect().height() * s1y + setPath2.rect().top
							- setPath.rect().top);
			setPath.computeRect();
		}
	}

	/**
	 * Builds the layer scale factors. It starts at 2 and keeps one value every 14 divisions by
	 * 1.05, so each entry is about 1/1.98 of the previous (2, 1.01, 0.51, ...). It stops once the
	 * factor drops below about 1/1024. f4 ends as the smallest kept factor, the value
	 * scaleWindowView recycles.
	 */
	private void setView() {
		viewArray = new ArrayList<Neev_Many_Window_View_ANIMATION.setWindowView>();
		float f = 2;
		setWindowView view = new setWindowView();
		view.f = f;
		f4 = f;
		viewArray.add(view);
		int j = 0;
		do {
			
			f = f / 1.05f;
			j++;
			
			if (j == 14) {
				view = new setWindowView();
				view.f = f;
				viewArray.add(view);
				f4=f;
				j=0;
			}
		} while (f >= 0.000976562f);
		Log.e("size", viewArray.size() + "");
	}

	/**
	 * Advances every layer by 5% per frame. 1.05^14 ≈ 1.98 is the spacing set up in setView, so
	 * the outermost layer passes 3.9598 (2 × 1.98) after exactly 14 calls. It is then dropped and
	 * a new innermost layer at f4 is appended, so the layer set repeats and the animation loops
	 * without a jump. Returns true only on that 14th call.
	 */
	private boolean scaleWindowView() {
		for (setWindowView v : viewArray) {
			v.f *= 1.05f;
		}
		if (viewArray.get(0).f > 3.95980f) {
			Log.e("scale last", viewArray.get(0).f + "");
			viewArray.remove(0);
			setWindowView view = new setWindowView();
			view.f = f4;
			viewArray.add(view);
			return true;
		}
		return false;
	}

	private List<Bitmap> getFinalBitmapListShape() {
		Bitmap resultBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		List<Bitmap> listBitmap = new ArrayList<Bitmap>();
		RectF rectF = new RectF();
		try {
			rectF = SetCanvas.rect();
		} catch (Exception e) {
			Log.e("Rect", "error" + e.getMessage().toString());
		}
		float screenF = ((float) canvas.getWidth() / rectF.width());
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerX();
		int cenY = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerY();

		RectF cropF = cropRect(canvas, rectF, screenF, x, y);
		float fff = 1.0f / listCanvas.size();
		Path path = SetCanvas.path();

		setView();
		do {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.save();
			canvas.translate(x, y);
			canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
			canvas.clipRect(rectF);
			canvas.drawBitmap(bitmap, null, rectf, null);
			for (int j = 0; j < viewArray.size(); j++) {
				float ff = viewArray.get(j).f;
				canvas.save();
				canvas.scale(ff, ff, cenX, cenY);
				canvas.clipPath(path);
				canvas.drawBitmap(bitmap, null, rectF, null);
				canvas.restore();

				Log.e("ok1", j + "");
			}
			canvas.restore();
			Bitmap newbm = Bitmap.createBitmap(resultBitmap, (int) cropF.left,
					(int) cropF.top, (int) (cropF.width()),
					(int) (cropF.height()));

			listBitmap.add(newbm);
		} while (!scaleWindowView());

		return listBitmap;
	}

	/**
	 * Where the export's translate by (x, y) and scale by screenF about rectF's centre put rectF,
	 * within the canvas: the part of each frame that is kept.
	 */
	private RectF cropRect(Canvas canvas, RectF rectF, float screenF, float x, float y) {
		RectF cropF = new RectF(rectF);
		Matrix matrix = new Matrix();
		matrix.setScale(screenF, screenF, rectF.centerX(), rectF.centerY());
		matrix.postTranslate(x, y);
		matrix.mapRect(cropF);
		cropF.intersect(0, 0, canvas.getWidth(), canvas.getHeight());
		return cropF;
	}

	/**
	 * Scales F1 by s about its centre, then shifts it by path1 and path2 fractions of F1's
	 * original width and height.
	 */
	private RectF setRect2(RectF F1, float path1, float path2, float s) {
		RectF F = new RectF(F1);
		Matrix matrix = new Matrix();
		matrix.postScale(s, s, F1.centerX(), F1.centerY());
		matrix.mapRect(F);
		F.offset(F1.width() * path1, F1.height() * path2);
		return F;
	}

	/**
	 * Fits the bitmap's aspect ratio inside rect and centres it. For example, a 1000×800 rect and
	 * a 400×600 bitmap (ratio 1.5) give 533×800 with the left edge at about 233.
	 */
	private RectF setRectF(RectF rect, Bitmap bitmap) {
		float fff = (float) bitmap.getHeight() / bitmap.getWidth();

		float b = rect.width();
		float a = b * fff;
		if (a > rect.height()) {
			a = rect.height();
			b = (a / fff);
		}

		RectF rect1 = new RectF(0, 0, b, a);
		rect1.offsetTo(rect.centerX() - rect1.centerX(), rect.centerY()
				- rect1.centerY());
		return rect1;
	}

	// Announces a saved file to the gallery and the media scanner.
	private void broadCastGif(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		// Above API 23 a content URI from the app's FileProvider is used instead of a file URI.
		if (Build.VERSION.SDK_INT > 23) {
			uri = FileProvider.getUriForFile(context,
					context.getPackageName() + ".fileprovider", file);
		}
		if (Build.VERSION.SDK_INT >= 14) {
			Intent intent = new Intent("android.hardware.action.NEW_PICTURE", uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.sendBroadcast(intent);
		}
		new Intent("com.android.camera.NEW_PICTURE", uri)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		scanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		scanIntent.setData(uri);
		context.sendBroadcast(scanIntent);
	}

	public Neev_Many_Window_View_ANIMATION(Context context) {
		super(context);
		flg3 = false;
		this.context = context;
	}

	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs) {
		super(context, attrs);
		flg3 = false;
		this.context = context;
	}

	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		flg3 = false;
		this.context = context;
	}

	@SuppressLint("NewApi")
	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		flg3 = false;
		this.context = context;
	}

	private List<Float> listFloat = new ArrayList<Float>();
	int i1 = 0;

	/**
	 * Appends every frame of the cycle to the shared list, so the saved GIF loops without a jump.
	 * Always returns null.
	 */
	public String saveGif(List<Bitmap> listBitmap) throws IOException {

		for (Bitmap b : listBitmap)
			Neev_MainActivity.LIST.add(b);
		
		return null;
	}

	public String getBitmap(boolean b) throws IOException {
		if (listCanvas == null) {
			return saveGif(getBitmapList(b));
		}
		return saveGif(getFinalBitmapListShape());
	}

	public void setAnimFlg() {
		flg3 = !flg3;
		invalidate();
	}

	public void setShape(int type) {
		listPath = null;
		SetPath = null;
		listCanvas = null;
		SetCanvas = null;
		point1 = new Paint();
		point1.setColor(Color.WHITE);
		point1.setAlpha(127);
		point1.setStrokeWidth(4f);
		point1.setStyle(Style.STROKE);
		point2 = new Paint();
		point2.setColor(Color.WHITE);
		point2.setStyle(Style.FILL);
		getShape(type);
		if (!Neev_Many_Window_View_ANIMATION.flg3)
			invalidate();
		// Rebuilt after each shape change so the live animation and the export start from the
		// first layer phase.
		setView();
	}

	/**
	 * Replacing the bitmap discards any shape and rebuilds the default nested quads, which reads
	 * the view size. If the view is not laid out yet, onSizeChanged rebuilds them later.
	 */
	public void setBitmap(Bitmap bitmap) {
		listPath = null;
		SetPath = null;
		listCanvas = null;
		SetCanvas = null;
		this.bitmap = bitmap;
		point1 = new Paint();
		point1.setColor(Color.WHITE);
		point1.setAlpha(127);
		point1.setStrokeWidth(4f);
		point1.setStyle(Style.STROKE);
		point2 = new Paint();
		point2.setColor(Color.WHITE);
		point2.setStyle(Style.FILL);
		setViewPath();
		if (!Neev_Many_Window_View_ANIMATION.flg3)
			invalidate();
		setView();
	}

	/**
	 * Switches back to the quad mode only when it is not already active, which keeps existing quad
	 * edits.
	 */
	public void setP() {
		if (listPath == null) {
			listCanvas = null;
			SetCanvas = null;
			SetPath = null;
			listPath = null;
			setViewPath();
		}
		if (!Neev_Many_Window_View_ANIMATION.flg3)
			invalidate();
	}

	/**
	 * mkdir creates only the last directory level.
	 */
	public File getCameraDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/"
				+ this.getResources().getString(R.string.app_name));
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdir();
		}
		return dir;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || rectf == null)
			return;
		if (!Neev_Many_Window_View_ANIMATION.flg3) {

			canvas.drawBitmap(bitmap, null, rectf, null);

			if (listCanvas != null) {

				// Clips stack without restoring in between, so each inner shape is also clipped by
				// every outer one; the second loop pops the same number of saves.
				for (Neev_SetCanvas setcan : listCanvas) {
					canvas.save();
					canvas.clipPath(setcan.path());
					setcan.draw(canvas, bitmap);
				}
				for (Neev_SetCanvas setcan : listCanvas) {
					canvas.restore();
				}
			}
			if (listPath != null) {
				for (Neev_setPath setpath : listPath) {
					canvas.save();
					canvas.clipPath(setpath.path());
					setpath.draw(canvas, bitmap);
				}
				for (Neev_setPath setpath : listPath) {
					canvas.restore();
				}
			}
			if (SetCanvas != null) {
				canvas.drawCircle(SetCanvas.rect().right,
						SetCanvas.rect().bottom, SetCanvas.handleRadius, point2);
			}

			if (SetPath != null) {
				canvas.drawPath(SetPath.path(), point1);
				canvas.drawCircle(SetPath.pf1.x, SetPath.pf1.y, SetPath.handleRadius,
						point2);
				canvas.drawCircle(SetPath.pf2.x, SetPath.pf2.y, SetPath.handleRadius,
						point2);
				canvas.drawCircle(SetPath.pf4.x, SetPath.pf4.y, SetPath.handleRadius,
						point2);
				canvas.drawCircle(SetPath.pf3.x, SetPath.pf3.y, SetPath.handleRadius,
						point2);
			}
		} else {
			if (listCanvas != null)
				GifView(canvas);
			else if (listPath != null)
				GifView1(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap == null)
			return;
		// Only the quad mode is rebuilt on resize, which also resets any corners the user moved.
		if (listCanvas == null)
			setViewPath();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listCanvas != null)
			moveShape1(event);
		else if (listPath != null)
			moveShape(event);
		if (!Neev_Many_Window_View_ANIMATION.flg3)
			invalidate();
		return true;
	}

	private void GifView1(Canvas canvas) {
		RectF rectF = SetPath.rect();
		float screenF = ((float) canvas.getWidth() / rectF.width());
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listPath.get(listPath.size() - 1).rect().centerX();
		int cenY = (int) listPath.get(listPath.size() - 1).rect().centerY();

		float fff = 1.0f / listPath.size();
		Path path = SetPath.path();
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
		canvas.clipRect(rectF);
		canvas.drawBitmap(bitmap, null, rectf, null);
		for (int j = 0; j < viewArray.size(); j++) {
			float ff = viewArray.get(j).f;
			canvas.save();
			canvas.scale(ff, ff, cenX, cenY);
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, null, rectF, null);
			canvas.restore();

		}
		canvas.restore();
		scaleWindowView();

		postInvalidateDelayed(SPEED);
	}

	public void setAnimating(boolean b) {
		flg3 = b;
	}
}
