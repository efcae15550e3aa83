/*
 * Draws a bitmap scaled to fit and centred, shades the image outside a crop frame and lets touch
 * drags move or resize that frame. layoutImage sets imageRect and resets cropRect whenever the
 * bitmap or the view size changes. onTouchEvent chooses a drag mode on the down event and applies
 * each move, keeping the frame inside imageRect. getCropRect maps the frame back to bitmap pixels.
 */
package com.veltetor.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled to fit and a crop frame over it. Dragging near a corner resizes the frame,
 * dragging inside moves it; the frame stays on the image.
 */
public class CropView extends View {
	private Bitmap bitmap;
	/** Where the bitmap is drawn, in view coordinates. */
	private final RectF imageRect = new RectF();
	/** The crop frame, in view coordinates. */
	private final RectF cropRect = new RectF();
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint();
	/**
	 * touchSlop is how close a touch must be to a corner to grab it, 24dp. minSize is the smallest
	 * width and height a corner drag leaves, 48dp, where the image edge allows it.
	 */
	private final float touchSlop;
	private final float minSize;
	/** -1 none, 0 to 3 the corner held (top-left, top-right, bottom-right, bottom-left), 4 moving. */
	private int dragMode = -1;
	private float lastX;
	private float lastY;

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = 24 * density;
		minSize = 48 * density;
		// 0x99 alpha over black gives a translucent shade, so the image stays visible outside the
		// frame.
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Before the first layout getWidth is 0 and layoutImage returns at once; onSizeChanged
		// lays the image out later, so this can be called at either time.
		layoutImage(getWidth(), getHeight());
		invalidate();
	}

	/**
	 * The frame in bitmap pixels.
	 */
	public Rect getCropRect() {
		// One scale serves both axes because layoutImage keeps the aspect ratio. A 1080-wide
		// bitmap shown 540 wide gives scale 2, so a frame edge 54 view pixels right of the image
		// edge lands at bitmap x 108. The min and max keep rounding inside the bitmap.
		float scale = bitmap.getWidth() / imageRect.width();
		int left = Math.round((cropRect.left - imageRect.left) * scale);
		int top = Math.round((cropRect.top - imageRect.top) * scale);
		int right = Math.round((cropRect.right - imageRect.left) * scale);
		int bottom = Math.round((cropRect.bottom - imageRect.top) * scale);
		return new Rect(Math.max(0, left), Math.max(0, top), Math.min(bitmap.getWidth(), right),
				Math.min(bitmap.getHeight(), bottom));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage(w, h);
	}

	/**
	 * Fits the bitmap into the view, centred, and starts the frame a tenth inside the image.
	 */
	private void layoutImage(int w, int h) {
		if (bitmap == null || w == 0 || h == 0) {
			return;
		}
		// Example: a 1000x800 view and a 1080x1920 bitmap give scale min(0.926, 0.417) = 0.417.
		// The image is 450x800 at (275, 0, 725, 800), and the frame, inset 45 and 80, is (320, 80,
		// 680, 720).
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		// Every size change resets the frame here, so a frame the user has dragged is lost on
		// resize.
		cropRect.set(imageRect);
		cropRect.inset(iw / 10, ih / 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// Shades the parts of the image outside the frame.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Corners are tested first, so a touch near a corner inside the frame resizes rather
			// than moves. A touch outside both leaves dragMode at -1, and moves then change
			// nothing.
			dragMode = findCorner(x, y);
			if (dragMode < 0 && cropRect.contains(x, y)) {
				dragMode = 4;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragMode == 4) {
				moveFrame(x - lastX, y - lastY);
			} else if (dragMode >= 0) {
				moveCorner(dragMode, x, y);
			}
			lastX = x;
			lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragMode = -1;
			break;
		}
		// Always consuming the event, once a bitmap is set, keeps the move and up events of the
		// gesture coming to this view.
		return true;
	}

	private int findCorner(float x, float y) {
		float[][] corners = { { cropRect.left, cropRect.top }, { cropRect.right, cropRect.top },
				{ cropRect.right, cropRect.bottom }, { cropRect.left, cropRect.bottom } };
		for (int i = 0; i < corners.length; i++) {
			// Each corner has a square hit zone 2*touchSlop wide. When zones overlap on a small
			// frame, the lowest index wins.
			if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
				return i;
			}
		}
		return -1;
	}

	private void moveFrame(float dx, float dy) {
		// The clamp stops the frame at the image edge. With image left 275 and frame left 300, dx
		// -40 becomes -25.
		dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
		cropRect.offset(dx, dy);
	}

	private void moveCorner(int corner, float x, float y) {
		// Corners 0 and 3 own the left edge and 1 and 2 the right; corners 0 and 1 own the top and
		// 2 and 3 the bottom.
		if (corner == 0 || corner == 3) {
			// The dragged edge stays at least minSize from the opposite edge, but the image bound
			// is applied last and wins.
			cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - minSize));
		} else {
			cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + minSize));
		}
		if (corner == 0 || corner == 1) {
			cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - minSize));
		} else {
			cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + minSize));
		}
	}
}
