/*
 * Draws the image through a circular clip centred in the view, then, after removing the clip,
 * strokes a ring just inside the circle when a border colour is set.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose picture is cut to a circle, with a ring around it in the border colour
 * (0 = no ring).
 */
public class CircleImageView extends ImageView {
	private int borderColor;
	private final float borderWidth;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 2 dp in pixels, for example 4 px at density 2.
		borderWidth = 2 * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Fits the circle to the shorter side: a 100 by 60 view gets radius 30.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderColor != 0) {
			borderPaint.setColor(borderColor);
			// A stroke is centred on its path, so pulling in half its width keeps the ring inside
			// the view.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
		}
	}
}
