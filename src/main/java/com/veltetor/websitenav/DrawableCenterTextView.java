/*
 * TextView that centers its left drawable and its text together as one block, by shifting the
 * canvas before normal drawing.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** 简易TextView，使drawableLeft和文字居中 */
public class DrawableCenterTextView extends TextView {
	
	public DrawableCenterTextView(Context context) {
		super(context);
	}
	
	public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	public DrawableCenterTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
	}
	
	/**
	 * Shifts by half of the width left over after the block. Example: width 200, text 80, drawable
	 * 24 and padding 8 give a 112 px block and a 44 px shift. Only the left drawable is
	 * considered, and the text is measured as one line.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}

		super.onDraw(canvas);	
	}	
}
