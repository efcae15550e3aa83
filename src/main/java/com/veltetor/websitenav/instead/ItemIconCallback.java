/*
 * Image-loader callback that puts a loaded bitmap as the top compound drawable of one text view,
 * sized to a square of the given pixels, and pads it from the text using a dimension from the
 * owning view's resources.
 */
package com.veltetor.websitenav.instead;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.veltetor_news.R;

class ItemIconCallback implements com.fedorvlasov.lazylist.ImageCallback {
	final NavLifeSearchView owner;
	final int iconSize;
	final TextView target;

	ItemIconCallback(NavLifeSearchView navLifeSearchView, int size, TextView textview) {
		owner = navLifeSearchView;
		iconSize = size;
		target = textview;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean flag) {
		if (bitmap != null) {
			BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
			if (bitmapdrawable != null) {
				// Bounds are set here because setCompoundDrawables draws with the drawable's
				// current bounds rather than its intrinsic size.
				bitmapdrawable.setBounds(0, 0, iconSize, iconSize);
				target.setCompoundDrawables(null, bitmapdrawable, null, null);
				target.setCompoundDrawablePadding(owner.resources
						.getDimensionPixelSize(R.dimen.wbs_nav_margin8));
			}
		}
	}
}
