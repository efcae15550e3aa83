// Stand-in for the Umeng social share SDK's share image (from a resource id, an image URL or a bitmap).
// The system share sheet that stands in for the share platforms is given text only, so the image
// itself is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
