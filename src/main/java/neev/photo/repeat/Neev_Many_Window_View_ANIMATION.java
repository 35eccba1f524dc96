/*
 * Displays a bitmap fitted and centred in the view, with a chain of up to six nested windows over
 * it, each half the size of the one before: either quads with four draggable corners, or shapes
 * from Neev_setRect.DrawShape that can be moved and resized. Touches edit only the outermost
 * window, and placeInnerQuads or placeInnerShapes then moves every inner window to the same
 * relative spot inside its predecessor. While animating is set, onDraw zooms the outer window to
 * fill the view and redraws the image inside it at a set of layer scales that grow 5% per frame,
 * then reschedules itself with postInvalidateDelayed. getBitmap renders one looping cycle of those
 * frames offscreen and appends them to Neev_MainActivity.LIST.
 */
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
	 * Holds one zoom factor; advanceLayers multiplies it in place each frame, and the draw loops
	 * apply it about the innermost window's centre.
	 */
	private class Layer {
		
		public float scale;
	}
	private Paint outlinePaint;
	/**
	 * Set on ACTION_DOWN when the touch lands in the middle half of the outer window's bounds;
	 * ACTION_MOVE then translates the whole window.
	 */
	private boolean movingAll;
	/**
	 * Set on ACTION_DOWN in shape mode when the touch hits the resize handle; ACTION_MOVE reads it
	 * only when movingAll is false.
	 */
	private boolean resizing;
	/**
	 * Fitted image area from fitBitmap; any edit that would take the outer window outside it is
	 * undone, and placement fractions are measured against it.
	 */
	private RectF imageRect;
	/**
	 * Static, so all instances share it and every constructor resets it to false; while it is
	 * true, onDraw takes the animation branch.
	 */
	public static boolean animating;
	private Context context;
	private Bitmap bitmap;
	/**
	 * Last pointer position, updated after each ACTION_MOVE so that every move applies only the
	 * delta since the previous event.
	 */
	float lastX;
	/**
	 * Delay in milliseconds passed to postInvalidateDelayed between animation frames; static and
	 * shared by all instances.
	 */
	public static int SPEED;
	float lastY;
	/**
	 * Quad-mode windows, outermost first; at most one of listPath and listCanvas is non-null, and
	 * the one that is set chooses quad or shape mode in onDraw, onTouchEvent and getBitmap.
	 */
	private List<Neev_setPath> listPath;
	/**
	 * The outermost quad, which is listPath's first entry and the only quad the user edits.
	 */
	private Neev_setPath SetPath;
	private Paint handlePaint;
	/**
	 * Point returned by SetPath.touchedCorner on ACTION_DOWN; while it is non-null a corner drag
	 * takes priority over moving the whole quad.
	 */
	PointF draggedCorner;
	/**
	 * Shape-mode windows, outermost first; this can hold fewer than six when halved bounds drop
	 * under one pixel.
	 */
	private List<Neev_SetCanvas> listCanvas;
	/**
	 * The outermost shape; buildShapes assigns it only while it is null, so callers clear it
	 * first.
	 */
	private Neev_SetCanvas SetCanvas;
	/**
	 * Zoom factors, largest first, rebuilt by buildLayers and cycled by advanceLayers.
	 */
	private ArrayList<Layer> layers;
	/**
	 * Smallest layer factor from buildLayers, reused for the layer appended on each wrap.
	 */
	private float innermostScale;

	/**
	 * Takes effect on the next rescheduling, because drawQuadFrame and drawShapeFrame read SPEED
	 * every frame.
	 */
	public void setSpeed(int sp) {
		SPEED = sp;
	}

	private void moveQuad(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			draggedCorner = SetPath.touchedCorner(event);
			// The move region is the outer bounds shrunk to half about their centre; for example,
			// a 400×300 quad moves as a whole only when touched inside its central 200×150.
			RectF rectf1 = new RectF(SetPath.rect());

			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f, rectf1.centerX(), rectf1.centerY());
			matrix.mapRect(rectf1);
			lastX = event.getX();
			lastY = event.getY();
			movingAll = rectf1.contains(lastX, lastY);
			break;
		case MotionEvent.ACTION_UP:
			draggedCorner = null;
			movingAll = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (draggedCorner != null) {
				// The returned point is offset in place and the path is rebuilt; if the corner
				// would leave imageRect the same delta is reversed, so the corner stays where it
				// was.
				draggedCorner.offset(event.getX() - lastX, event.getY() - lastY);
				SetPath.resetPath();
				if (!imageRect.contains(draggedCorner.x, draggedCorner.y)) {
					draggedCorner.offset(-(event.getX() - lastX), -(event.getY() - lastY));
					SetPath.resetPath();
				}
				placeInnerQuads();
			} else if (movingAll) {
				// All four corners take the same delta; if the new bounds are not fully inside
				// imageRect the delta is reversed on every corner.
				SetPath.pf3.offset(event.getX() - lastX, event.getY() - lastY);
				SetPath.pf4.offset(event.getX() - lastX, event.getY() - lastY);
				SetPath.pf2.offset(event.getX() - lastX, event.getY() - lastY);
				SetPath.pf1.offset(event.getX() - lastX, event.getY() - lastY);
				SetPath.resetPath();
				if (!imageRect.contains(SetPath.rect())) {
					SetPath.pf3.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					SetPath.pf4.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					SetPath.pf2.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					SetPath.pf1.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					SetPath.resetPath();
				}
				placeInnerQuads();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
	}

	private List<Bitmap> getBitmapList(boolean cull_shape) {
		// A single offscreen bitmap the size of the view is reused for every frame.
		Bitmap mutableBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mutableBitmap);
		List<Bitmap> listBitmap = new ArrayList<Bitmap>();
		RectF rectF = SetPath.rect();
		// Translating puts the outer quad's centre at the canvas centre, and scaling about it
		// makes its width fill the canvas; for example, a 540-wide quad on a 1080-wide canvas
		// gives screenF 2.
		float screenF = canvas.getWidth() / rectF.width();
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		// Layers zoom about the innermost quad's centre, so the repeated images converge on it.
		int cenX = (int) listPath.get(listPath.size() - 1).rect().centerX();
		int cenY = (int) listPath.get(listPath.size() - 1).rect().centerY();

		// Computed once, because the transform is the same for every frame.
		RectF cropF = cropRect(canvas, rectF, screenF, x, y);
		Path path = SetPath.path();
		buildLayers();
		// Renders one frame per layer step until advanceLayers reports a wrap, so the list holds
		// one full 14-frame cycle that loops seamlessly. buildLayers above resets the layers so
		// every export starts from the same phase; this also resets the phase of the live
		// animation.
		do {
			// Clearing is needed because the same backing bitmap is redrawn for each frame.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.save();
			canvas.translate(x, y);
			canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
			canvas.clipRect(rectF);
			// The whole image is drawn first as the background, limited by the clip to the outer
			// quad's bounds.
			canvas.drawBitmap(bitmap, null, imageRect, null);
			// Each layer scales about the innermost centre, clips to the outer quad path in those
			// scaled coordinates and draws the full image into the outer bounds, so each copy
			// shrinks or grows with its factor; smaller layers are drawn later and sit on top.
			for (int j = 0; j < layers.size(); j++) {
				float scale = layers.get(j).scale;
				// The save and restore around each layer keep one layer's scale and clip from
				// affecting the next.
				canvas.save();
				canvas.scale(scale, scale, cenX, cenY);
				canvas.clipPath(path);
				canvas.drawBitmap(bitmap, null, rectF, null);
				canvas.restore();
				Log.e("ok", j + "");
			}
			canvas.restore();
			// Each frame is cut from the shared bitmap at the cropRect area before the next pass
			// clears it.
			Bitmap newbm = Bitmap.createBitmap(mutableBitmap, (int) cropF.left,
					(int) cropF.top, (int) (cropF.width()),
					(int) (cropF.height()));
			listBitmap.add(newbm);
		} while (!advanceLayers());

		return listBitmap;
	}

	private void buildShapes(int type) {
		listCanvas = new ArrayList<Neev_SetCanvas>();
		Neev_SetCanvas setCanvas = null;
		RectF rectf1 = new RectF(0, 0, this.getWidth(), this.getHeight());
		rectf1 = fitBitmap(rectf1, bitmap);
		this.imageRect = rectf1;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// 10 dp in pixels, for example 30 px at density 3.
		int handleRadius = (int) (10 * metrics.density);
		// The loop runs for 50, 25, 12.5, 6.25, 3.125 and 1.5625, so it makes up to six shapes,
		// each half the size of the previous and centred in the image.
		for (float num = 50; num >= 1; num /= 2) {
			rectf1 = scaledRect(rectf1, 0, 0, 0.5f);
			// Rects under one pixel wide or high are skipped; since every pass halves the rect,
			// once one is skipped so are all later ones.
			if (rectf1.width() < 1 || rectf1.height() < 1)
				;
			else {
				setCanvas = new Neev_SetCanvas();
				setCanvas.setPath(Neev_setRect.DrawShape(
						type,
						new Rect((int) rectf1.left, (int) rectf1.top, (int) rectf1.right,
								(int) rectf1.bottom)));
				setCanvas.setHandleRadius(handleRadius);
				listCanvas.add(setCanvas);
				if (SetCanvas == null) {
					SetCanvas = setCanvas;
				}
			}
		}
		
	}

	/**
	 * Draws one live shape-mode frame with the same transform and layering as the export, then
	 * steps the layers once; the wrap result is ignored here.
	 */
	private void drawShapeFrame(Canvas canvas) {
		RectF rectF = SetCanvas.rect();
		float screenF = canvas.getWidth() / rectF.width();
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		// Layers zoom about the innermost shape's centre.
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
		// imageRect is the whole fitted image; rectF in the loop below is the outer shape's
		// bounds.
		canvas.drawBitmap(bitmap, null, imageRect, null);
		for (int j = 0; j < layers.size(); j++) {
			float scale = layers.get(j).scale;
			canvas.save();
			canvas.scale(scale, scale, cenX, cenY);
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, null, rectF, null);
			canvas.restore();

		}
		canvas.restore();
		advanceLayers();

		// Schedules the next frame; the animation continues as long as animating keeps onDraw on
		// this branch.
		postInvalidateDelayed(SPEED);

	}

	private void moveShape(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			// The resize hit area is a square of side handleRadius centred on the bottom-right
			// corner of the shape bounds, where onDraw draws the handle circle.
			RectF rectf1 = new RectF(SetCanvas.rect().right - SetCanvas.handleRadius / 2,
					SetCanvas.rect().bottom - SetCanvas.handleRadius / 2,
					SetCanvas.rect().right + SetCanvas.handleRadius / 2,
					SetCanvas.rect().bottom + SetCanvas.handleRadius / 2);
			// Both flags are computed on every press; on ACTION_MOVE, movingAll is checked first.
			resizing = rectf1.contains(event.getX(), event.getY());
			rectf1 = new RectF(SetCanvas.rect());

			Matrix matrix = new Matrix();
			matrix.postScale(0.5f, 0.5f, rectf1.centerX(), rectf1.centerY());
			matrix.mapRect(rectf1);
			lastX = event.getX();
			lastY = event.getY();
			movingAll = rectf1.contains(lastX, lastY);
			break;
		}
		case MotionEvent.ACTION_UP:
			movingAll = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (movingAll) {
				// computeRect is called after every path change, before rect() is read again.
				SetCanvas.path().offset(event.getX() - lastX, event.getY() - lastY);
				SetCanvas.computeRect();
				if (!imageRect.contains(SetCanvas.rect())) {
					SetCanvas.path().offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					SetCanvas.computeRect();
				}
				placeInnerShapes();
			} else if (resizing) {
				Matrix matrix = new Matrix();
				float width = SetCanvas.rect().width();
				float dx = event.getX() - lastX;
				// Taking the larger of the two per-axis ratios keeps scaling uniform; for example,
				// width 200 with dx 10 gives 1.05 and height 100 with dy 2 gives 1.02, so scale is
				// 1.05.
				float scaleX = (width + dx) / width;
				float height = SetCanvas.rect().height();
				float dy = event.getY() - lastY;
				float scaleY = (height + dy) / height;
				float scale = scaleX > scaleY ? scaleX : scaleY;
				RectF rectf1 = new RectF(SetCanvas.rect());
				// The pivot sits at the same fraction inside the shape as the shape's centre sits
				// inside the image, so a centred shape grows about its own centre while one near
				// the left edge grows mostly rightward, away from that edge.
				float px = (rectf1.centerX() - imageRect.left) / imageRect.width();
				float py = (rectf1.centerY() - imageRect.top) / imageRect.height();
				matrix.postScale(scale, scale, rectf1.left + rectf1.width() * px, rectf1.top + rectf1.height() * py);
				SetCanvas.path().transform(matrix);
				SetCanvas.computeRect();
				// rectf1 was copied before the transform, so undoing with 1/scale about the same
				// pivot returns the shape to its previous bounds when it would leave the image.
				if (!imageRect.contains(SetCanvas.rect())) {
					matrix.reset();
					matrix.postScale(1.0f / scale, 1.0f / scale, rectf1.width() * px + rectf1.left, rectf1
									.height() * py + rectf1.top);
					SetCanvas.path().transform(matrix);
					SetCanvas.computeRect();
				}
				placeInnerShapes();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
	}

	/**
	 * Uses the same halving loop as buildShapes but checks no size, so it always makes six quads;
	 * each starts as a rectangle with corners passed to setPoint as top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	private void buildQuads() {
		// Cleared here so that the first, outermost quad becomes the editable one.
		SetPath = null;
		listPath = new ArrayList<Neev_setPath>();
		RectF rectf1 = new RectF(0, 0, this.getWidth(), this.getHeight());
		Log.e("view w h", getWidth() + " " + getHeight());
		rectf1 = fitBitmap(rectf1, bitmap);
		this.imageRect = rectf1;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int handleRadius = (int) (10 * metrics.density);
		for (float num = 50; num >= 1; num /= 2) {
			rectf1 = scaledRect(rectf1, 0, 0, 0.5f);
			Neev_setPath setPath = new Neev_setPath();
			setPath.setPoint(new PointF(rectf1.left, rectf1.top),
					new PointF(rectf1.right, rectf1.top), new PointF(
							rectf1.right, rectf1.bottom), new PointF(
							rectf1.left, rectf1.bottom));
			setPath.setHandleRadius(handleRadius);
			listPath.add(setPath);

			if (SetPath == null) {
				SetPath = setPath;
			}
		}
		
	}

	private void placeInnerQuads() {
		// Each corner of the outer quad becomes a fraction of imageRect; for example, a corner 270
		// px into a 1080-wide image gives 0.25, and the matching corner of quad i is placed at
		// that fraction of quad i-1's bounds.
		float s1x = (SetPath.pf1.x - imageRect.left) / imageRect.width();
		float s1y = (SetPath.pf1.y - imageRect.top) / imageRect.height();
		float s2x = (SetPath.pf2.x - imageRect.left) / imageRect.width();
		float s2y = (SetPath.pf2.y - imageRect.top) / imageRect.height();
		float s4x = (SetPath.pf4.x - imageRect.left) / imageRect.width();
		float s4y = (SetPath.pf4.y - imageRect.top) / imageRect.height();
		float s3x = (SetPath.pf3.x - imageRect.left) / imageRect.width();
		float s3y = (SetPath.pf3.y - imageRect.top) / imageRect.height();
		Log.e("scale", s1x + " " + s1y + " " + s2x + " " + s2y + " " + s4x
				+ " " + s4y + " " + s3x + " " + s3y + " ");
		// Runs outer to inner, so quad i-1 has already been moved in this pass and each quad is
		// placed against its predecessor's new position.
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
	 * Same propagation as placeInnerQuads for the shape mode, but only the top-left fraction is
	 * used and shapes are translated, never resized. For example, an outer shape whose top-left is
	 * at 25% of the image rect puts each inner shape's top-left at 25% across its predecessor's
	 * bounds.
	 */
	private void placeInnerShapes() {
		float s1x = (SetCanvas.rect().left - imageRect.left) / imageRect.width();
		float s1y = (SetCanvas.rect().top - imageRect.top) / imageRect.height();
		float s2x = (SetCanvas.rect().right - imageRect.left) / imageRect.width();
		float s2y = (SetCanvas.rect().bottom - imageRect.top) / imageRect.height();
		float s4x = (SetCanvas.rect().left - imageRect.left) / imageRect.width();
		float s4y = (SetCanvas.rect().bottom - imageRect.top) / imageRect.height();
		float s3x = (SetCanvas.rect().right - imageRect.left) / imageRect.width();
		float s3y = (SetCanvas.rect().top - imageRect.top) / imageRect.height();
		Log.e("scale", s1x + " " + s1y + " " + s3x + " " + s3y + " " + s2x
				+ " " + s2y + " " + s4x + " " + s4y + " ");
		for (int i = 1; i < listCanvas.size(); i++) {
			Neev_SetCanvas setPath2 = listCanvas.get(i - 1);
			Neev_SetCanvas setPath = listCanvas.get(i);
			// The offset is the target top-left minus the current top-left, so the shape keeps its
			// size and only moves.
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
	 * factor drops below about 1/1024. innermostScale ends as the smallest kept factor, the
	 * value advanceLayers recycles.
	 */
	private void buildLayers() {
		layers = new ArrayList<Layer>();
		float f = 2;
		Layer layer = new Layer();
		layer.scale = f;
		innermostScale = f;
		layers.add(layer);
		// j counts divisions since the last kept factor; the loop keeps 2/1.98^n for n from 0 to
		// 11, which is twelve layers, the last about 0.0011.
		int j = 0;
		do {
			
			f = f / 1.05f;
			j++;
			
			if (j == 14) {
				layer = new Layer();
				layer.scale = f;
				layers.add(layer);
				innermostScale=f;
				j=0;
			}
		} while (f >= 0.000976562f);
		Log.e("size", layers.size() + "");
	}

	/**
	 * Advances every layer by 5% per frame. 1.05^14 ≈ 1.98 is the spacing set up in buildLayers,
	 * so the outermost layer passes 3.9598 (2 × 1.98) after exactly 14 calls. It is then dropped
	 * and a new innermost layer at innermostScale is appended, so the layer set repeats and the
	 * animation loops without a jump. Returns true only on that 14th call.
	 */
	private boolean advanceLayers() {
		for (Layer v : layers) {
			v.scale *= 1.05f;
		}
		// Only the first layer is tested, because the order stays largest first: all factors grow
		// equally and the appended one is the smallest.
		if (layers.get(0).scale > 3.95980f) {
			Log.e("scale last", layers.get(0).scale + "");
			layers.remove(0);
			Layer layer = new Layer();
			layer.scale = innermostScale;
			layers.add(layer);
			return true;
		}
		return false;
	}

	/**
	 * Shape-mode counterpart of getBitmapList, with the same framing, crop and 14-frame loop,
	 * using the outer shape's bounds and path and the innermost shape's centre.
	 */
	private List<Bitmap> getFinalBitmapListShape() {
		Bitmap resultBitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		List<Bitmap> listBitmap = new ArrayList<Bitmap>();
		RectF rectF = new RectF();
		try {
			// If reading the outer bounds throws, the error is logged and the empty RectF created
			// above is used.
			rectF = SetCanvas.rect();
		} catch (Exception e) {
			Log.e("Rect", "error" + e.getMessage().toString());
		}
		float screenF = canvas.getWidth() / rectF.width();
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerX();
		int cenY = (int) listCanvas.get(listCanvas.size() - 1).rect()
				.centerY();

		RectF cropF = cropRect(canvas, rectF, screenF, x, y);
		Path path = SetCanvas.path();

		// Resets the phase so the export starts from the first layer set; this also restarts the
		// live animation's phase.
		buildLayers();
		do {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.save();
			canvas.translate(x, y);
			canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
			canvas.clipRect(rectF);
			canvas.drawBitmap(bitmap, null, imageRect, null);
			for (int j = 0; j < layers.size(); j++) {
				float scale = layers.get(j).scale;
				canvas.save();
				canvas.scale(scale, scale, cenX, cenY);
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
		} while (!advanceLayers());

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
		// Clipping to the canvas keeps createBitmap's subset inside the source; for example, a
		// 540×720 rect scaled by 2 becomes 1080×1440 and is cut down to the canvas height if that
		// is smaller.
		cropF.intersect(0, 0, canvas.getWidth(), canvas.getHeight());
		return cropF;
	}

	private RectF scaledRect(RectF F1, float path1, float path2, float s) {
		// Scales F1 by s about its centre, then shifts it by path1 and path2 as fractions of F1's
		// size; with the zero offsets used here, s = 0.5 gives a centred rect of half the width
		// and height.
		RectF F = new RectF(F1);
		Matrix matrix = new Matrix();
		matrix.postScale(s, s, F1.centerX(), F1.centerY());
		matrix.mapRect(F);
		F.offset(F1.width() * path1, F1.height() * path2);
		return F;
	}

	private RectF fitBitmap(RectF rect, Bitmap bitmap) {
		// Finds the largest rect with the bitmap's aspect ratio that fits in rect, centred in it;
		// a 4000×3000 bitmap in 1080×1920 gives ratio 0.75, size 1080×810 and top 555, while a
		// 3000×4000 bitmap in 1920×1080 first tries height 2560, which is too tall, so it gets
		// height 1080 and width 810.
		float ratio = (float) bitmap.getHeight() / bitmap.getWidth();

		float b = rect.width();
		float a = b * ratio;
		if (a > rect.height()) {
			a = rect.height();
			b = (a / ratio);
		}

		RectF rect1 = new RectF(0, 0, b, a);
		rect1.offsetTo(rect.centerX() - rect1.centerX(), rect.centerY()
				- rect1.centerY());
		return rect1;
	}

	// Announces a saved file to the gallery and the media scanner.
	private void broadCastGif(Context context, File file) {
		// Above SDK 23 a FileProvider content URI with the package name plus .fileprovider as
		// authority replaces the file URI, and the read-permission flag lets receivers open it.
		Uri uri = Uri.fromFile(file);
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

	/**
	 * Every constructor clears the static animating flag, which turns the animation off for all
	 * instances.
	 */
	public Neev_Many_Window_View_ANIMATION(Context context) {
		super(context);
		animating = false;
		this.context = context;
	}

	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs) {
		super(context, attrs);
		animating = false;
		this.context = context;
	}

	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		animating = false;
		this.context = context;
	}

	@SuppressLint("NewApi")
	public Neev_Many_Window_View_ANIMATION(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		animating = false;
		this.context = context;
	}


	/**
	 * Appends every frame of the cycle to the shared list, so the saved GIF loops without a jump.
	 * Always returns null.
	 */
	public String saveGif(List<Bitmap> listBitmap) throws IOException {

		for (Bitmap b : listBitmap)
			Neev_MainActivity.LIST.add(b);
		
		return null;
	}

	/**
	 * Quad frames are exported when no shapes exist; shape frames otherwise.
	 */
	public String getBitmap(boolean b) throws IOException {
		if (listCanvas == null) {
			return saveGif(getBitmapList(b));
		}
		return saveGif(getFinalBitmapListShape());
	}

	public void setAnimFlg() {
		// Turning the flag on invalidates once, and onDraw keeps the loop going through
		// postInvalidateDelayed; once the flag is off, onDraw stops rescheduling.
		animating = !animating;
		invalidate();
	}

	/**
	 * Switches to shape mode: it clears the quads and SetCanvas before buildShapes, rebuilds the
	 * paints and resets the layers; a redraw is requested only when not animating, since the
	 * running loop redraws anyway.
	 */
	public void setShape(int type) {
		listPath = null;
		SetPath = null;
		listCanvas = null;
		SetCanvas = null;
		outlinePaint = new Paint();
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setAlpha(127);
		outlinePaint.setStrokeWidth(4f);
		outlinePaint.setStyle(Style.STROKE);
		handlePaint = new Paint();
		handlePaint.setColor(Color.WHITE);
		handlePaint.setStyle(Style.FILL);
		buildShapes(type);
		if (!animating)
			invalidate();
		buildLayers();
	}

	/**
	 * Replaces the image and returns to quad mode with fresh quads fitted to it; the layers are
	 * rebuilt so the animation restarts from its first phase.
	 */
	public void setBitmap(Bitmap bitmap) {
		listPath = null;
		SetPath = null;
		listCanvas = null;
		SetCanvas = null;
		this.bitmap = bitmap;
		outlinePaint = new Paint();
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setAlpha(127);
		outlinePaint.setStrokeWidth(4f);
		outlinePaint.setStyle(Style.STROKE);
		handlePaint = new Paint();
		handlePaint.setColor(Color.WHITE);
		handlePaint.setStyle(Style.FILL);
		buildQuads();
		if (!animating)
			invalidate();
		buildLayers();
	}

	public void setP() {
		// Quads are rebuilt only when quad mode is not already active, so existing quad edits are
		// kept.
		if (listPath == null) {
			listCanvas = null;
			SetCanvas = null;
			SetPath = null;
			listPath = null;
			buildQuads();
		}
		if (!animating)
			invalidate();
	}

	public File getCameraDirectory() {
		// Uses a directory named after the app_name string under external storage, created with
		// mkdir when absent.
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
		// Nothing is drawn until a bitmap is set and imageRect has been computed.
		if (bitmap == null || imageRect == null)
			return;
		if (!animating) {

			canvas.drawBitmap(bitmap, null, imageRect, null);

			if (listCanvas != null) {

				// Each save and clip nests inside the previous one, so the clips intersect; the
				// second loop pops one level per window, which keeps saves and restores balanced.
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
			// Handles are drawn after all restores, so no clip cuts them off.
			if (SetCanvas != null) {
				canvas.drawCircle(SetCanvas.rect().right,
						SetCanvas.rect().bottom, SetCanvas.handleRadius, handlePaint);
			}

			if (SetPath != null) {
				canvas.drawPath(SetPath.path(), outlinePaint);
				canvas.drawCircle(SetPath.pf1.x, SetPath.pf1.y, SetPath.handleRadius,
						handlePaint);
				canvas.drawCircle(SetPath.pf2.x, SetPath.pf2.y, SetPath.handleRadius,
						handlePaint);
				canvas.drawCircle(SetPath.pf4.x, SetPath.pf4.y, SetPath.handleRadius,
						handlePaint);
				canvas.drawCircle(SetPath.pf3.x, SetPath.pf3.y, SetPath.handleRadius,
						handlePaint);
			}
		} else {
			if (listCanvas != null)
				drawShapeFrame(canvas);
			else if (listPath != null)
				drawQuadFrame(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// imageRect depends on the view size, so quads are rebuilt, discarding quad edits; if
		// setBitmap ran before layout, getWidth was 0 and the first build was zero-size. Shape
		// mode keeps its shapes.
		if (bitmap == null)
			return;
		if (listCanvas == null)
			buildQuads();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listCanvas != null)
			moveShape(event);
		else if (listPath != null)
			moveQuad(event);
		// During animation the frame loop already redraws; returning true keeps the rest of the
		// gesture coming to this view.
		if (!animating)
			invalidate();
		return true;
	}

	/**
	 * Draws the quad-mode live frame the same way getBitmapList draws each export frame, but onto
	 * the view's canvas and without cropping.
	 */
	private void drawQuadFrame(Canvas canvas) {
		RectF rectF = SetPath.rect();
		float screenF = canvas.getWidth() / rectF.width();
		float x = canvas.getWidth() / 2 - rectF.centerX();
		float y = canvas.getHeight() / 2 - rectF.centerY();
		int cenX = (int) listPath.get(listPath.size() - 1).rect().centerX();
		int cenY = (int) listPath.get(listPath.size() - 1).rect().centerY();

		Path path = SetPath.path();
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(screenF, screenF, rectF.centerX(), rectF.centerY());
		canvas.clipRect(rectF);
		canvas.drawBitmap(bitmap, null, imageRect, null);
		for (int j = 0; j < layers.size(); j++) {
			float scale = layers.get(j).scale;
			canvas.save();
			canvas.scale(scale, scale, cenX, cenY);
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, null, rectF, null);
			canvas.restore();

		}
		canvas.restore();
		advanceLayers();

		postInvalidateDelayed(SPEED);
	}

	/**
	 * Sets the flag without invalidating, so the change shows on the next redraw.
	 */
	public void setAnimating(boolean b) {
		animating = b;
	}
}
