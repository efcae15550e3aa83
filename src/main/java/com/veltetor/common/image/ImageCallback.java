/*
 * Base class for image-load listeners. It holds the target ImageView only through a soft
 * reference, and its default onImageLoaded does nothing.
 */
package com.veltetor.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public abstract class ImageCallback {
	protected SoftReference<ImageView> imageView;

	public ImageCallback(ImageView imageView) {
		this.imageView = new SoftReference<ImageView>(imageView);
	}

	public void onImageLoaded(String imageUrl, Bitmap bitmap) {

	}
}
