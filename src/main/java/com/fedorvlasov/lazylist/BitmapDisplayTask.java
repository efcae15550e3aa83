package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {
	public ImageCallback callback;
	final ImageLoader imageLoader;
	Bitmap bitmap;
	PhotoToLoad photo;
	
	public BitmapDisplayTask(ImageLoader imageLoader, Bitmap b, PhotoToLoad p) {
		this.imageLoader = imageLoader;
		bitmap = b;
		photo = p;
	}
	
	public void run() {
		if (imageLoader.isViewReused(photo))
			return;
		
		if (bitmap != null) {
			if (photo.refresh) {
				int height = bitmap.getHeight() * ImageLoader.screenWidth / (int) bitmap.getWidth();  // scale bitmap
				if (photo.view != null)
					photo.view.setMinimumHeight(height);
			}	

			if (callback != null) {
				callback.onBitmapLoaded(bitmap, true);
			}
			if (photo.view != null && photo.view instanceof ImageView)
				((ImageView) photo.view).setImageBitmap(bitmap);
		}
	}
}
