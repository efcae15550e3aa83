/*
 * Drawing surface over a screenshot. It keeps the unmodified source bitmap and a mutable ARGB copy
 * that finished strokes are painted into. Each touch gesture builds a Path that onDraw shows live.
 * On lift the path is burned into the copy and recorded with its colour and width. undo rebuilds
 * the copy from the source and replays the remaining strokes.
 */
package com.veltetor.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class GraffitiView extends View {
	private Bitmap sourceBitmap;
	private Bitmap drawBitmap;
	private Canvas canvas;
	private Path path;
	private Paint bitmapPaint;
	private float lastX;
	private float lastY;
	FingerPaint paintActivity;
	ArrayList<PathStroke> strokes;
	PathStroke currentStroke;

	public GraffitiView(FingerPaint paintActivity, Context context,
			Bitmap sourceBitmap) {
		super(context);
		this.paintActivity = paintActivity;
		this.sourceBitmap = sourceBitmap;
		// copy may return null; the fallback is a blank 320x480 bitmap so the canvas always has a
		// target.
		this.drawBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

		if (this.drawBitmap == null) {
			this.drawBitmap = Bitmap.createBitmap(320, 480,
					Bitmap.Config.ARGB_8888);
		}
		this.canvas = new Canvas(this.drawBitmap);
		this.path = new Path();
		this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
		this.strokes = new ArrayList<PathStroke>();
	}

	private void startStroke(float x, float y) {
		this.path.reset();
		this.path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}

	private void moveStroke(float x, float y) {
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);
		// Points closer than 4px on both axes are skipped. From (100,100), a move to (102,103) is
		// ignored, while (100,105) adds a quad with control (100,100) ending at the midpoint
		// (100,102.5).
		if ((dx >= 4.0F) || (dy >= 4.0F)) {
			this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F,
					(this.lastY + y) / 2.0F);
			this.lastX = x;
			this.lastY = y;
		}
	}

	private void finishStroke() {
		// Ends at the last accepted point, not at the lift position.
		this.path.lineTo(this.lastX, this.lastY);
		this.canvas.drawPath(this.path, this.paintActivity.paint);
		this.strokes.add(this.currentStroke);
		// Clearing the live path stops onDraw from drawing it again; the PathStroke still holds it
		// for undo.
		this.path = null;
	}

	public Bitmap getBitmap() {
		this.canvas.save(31);
		return this.drawBitmap;
	}

	/**
	 * Removes the last stroke and redraws the remaining ones on a fresh copy
	 * of the source bitmap.
	 */
	public void undo() {
		if ((this.strokes != null) && (this.strokes.size() > 0)) {
			// The old copy is recycled and replaced by a fresh copy of the source, so strokes are
			// replayed onto clean pixels.
			this.drawBitmap.recycle();
			this.drawBitmap = null;
			this.drawBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888,
					true);

			this.canvas.setBitmap(this.drawBitmap);
			this.strokes.remove(this.strokes.size() - 1);
			Iterator iterator = this.strokes.iterator();
			while (iterator.hasNext()) {
				PathStroke stroke = (PathStroke) iterator.next();
				// Every stroke shares the activity's Paint, so each saved colour and width must be
				// reapplied before drawing.
				stroke.paint.setColor(stroke.color);
				stroke.paint.setStrokeWidth(stroke.strokeWidth);
				this.canvas.drawPath(stroke.path,
						stroke.paint);
			}
			invalidate();
		}
		// Replay leaves the shared paint at the last stroke's settings; these lines restore the
		// current brush. They run even when there is nothing to undo.
		this.paintActivity.paint.setColor(FingerPaint.currentPaintColor);
		this.paintActivity.paint.setStrokeWidth(FingerPaint.currentPaintStrokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(android.R.color.white);
		canvas.drawBitmap(this.drawBitmap, 0.0F, 0.0F, this.bitmapPaint);
		if (this.path != null) {
			canvas.drawPath(this.path, this.paintActivity.paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.path = new Path();
			this.currentStroke = new PathStroke(this);
			this.currentStroke.path = this.path;
			this.currentStroke.paint = this.paintActivity.paint;
			this.currentStroke.color = this.paintActivity.paint.getColor();
			this.currentStroke.strokeWidth = this.paintActivity.paint
					.getStrokeWidth();

			startStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			moveStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			finishStroke();
			invalidate();
		}
		// Returning true claims the gesture, so MOVE and UP events keep arriving.
		return true;
	}
}
