package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;

class PhotoLoadTask implements Runnable {

	final ImageLoader loader;
	PhotoToLoad photo;
	
	PhotoLoadTask(ImageLoader loader, PhotoToLoad p) {
		this.loader = loader;
		this.photo = p;
	}
	
	@Override
	public void run() {
		
		try {
			if (loader.isViewReused(photo))
				return;
			// decode image
			Bitmap bmp = loader.loadBitmapCached(photo.url, photo.useSubfolder, photo.subfolder,
					photo.forceRedownload, photo.decodeSize);
			// cache bitmap in memory
			if (!photo.useSubfolder && photo.storeInMemory) {
				loader.memoryCache.put(photo.url, bmp);
			}
			if (loader.isViewReused(photo))
				return;
			// display bitmap in UI Thread
			BitmapDisplayTask bd = new BitmapDisplayTask(loader, bmp, photo);
			bd.callback = photo.callback;
			loader.handler.post(bd);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
