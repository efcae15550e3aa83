package com.veltetor.column.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for viewing a picture; setting a bitmap with reset also drops its image matrix.
 */
public class ImageViewTouch extends ImageView {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bitmap, boolean reset) {
		if (reset) {
			// With reset, the previous pan or zoom is cleared before the new picture is set. A
			// null matrix means identity.
			setImageMatrix(null);
		}
		setImageBitmap(bitmap);
	}
}
