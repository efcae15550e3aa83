/*
 * One recorded stroke: its path and the colour and width captured at touch-down, for undo replay.
 */
package com.veltetor.screenshot;

import android.graphics.Paint;
import android.graphics.Path;

class PathStroke {
	public int color;
	public Paint paint;
	public Path path;
	public float strokeWidth;
    final GraffitiView owner;

	PathStroke(GraffitiView graffitiview) {
		owner = graffitiview;
	}
}
