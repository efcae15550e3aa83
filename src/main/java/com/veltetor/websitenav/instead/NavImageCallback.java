/*
 * Image-loader callback that shows a loaded bitmap in one image view; a null bitmap leaves
 * whatever image the view already has.
 */
package com.veltetor.websitenav.instead;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class NavImageCallback implements com.fedorvlasov.lazylist.ImageCallback {
	final NavBaseView view;
	final ImageView imageView;

	NavImageCallback(NavBaseView navbaseview, ImageView imageview) {
		view = navbaseview;
		imageView = imageview;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean flag) {
		if (bitmap != null) {
			BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
			if (bitmapdrawable != null) {
				imageView.setImageDrawable(bitmapdrawable);
			}
		}
	}
}
