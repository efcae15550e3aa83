/*
 * Puts a loaded site icon above its TextView, sized as a square of the sites' iconSize. When the
 * bitmap is null it falls back to the default icon.
 */
package com.veltetor.websitenav;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

class SiteIconImageCallback implements com.fedorvlasov.lazylist.ImageCallback {
	final NavOfRecommendSites sites; 
	final TextView view;
	final Drawable defaultIcon;

	SiteIconImageCallback(NavOfRecommendSites sites, TextView view,
			Drawable defaultIcon) {
		this.sites = sites;
		this.view = view;
		this.defaultIcon = defaultIcon;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp, boolean fromeCache) {
		if (bmp != null) {
			BitmapDrawable bD = new BitmapDrawable(bmp);
			if (bD != null) {
				// setCompoundDrawables draws using the drawable's own bounds, so without these
				// bounds the icon would have zero size.
				bD.setBounds(0, 0,
						sites.iconSize,
						sites.iconSize);
				view
						.setCompoundDrawables(
								null, bD, null, null);
			}
		} else {
			view.setCompoundDrawables(null,
					defaultIcon, null, null);

		}

	}

}
