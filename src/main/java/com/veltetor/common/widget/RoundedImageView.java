/*
 * Clips the image drawing to a rounded rectangle covering the whole view when the corner radius is
 * positive.
 */
package com.veltetor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose picture is drawn with rounded corners.
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Radius of the corners in pixels. */
	public void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero or negative radius, including the default 0, draws without a clip.
		if (cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The bounds are the full view, padding included, so the corners round at the view's
		// edges.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// Saving and restoring the canvas keeps the clip from reaching later drawing.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
