/*
 * Delivers a loaded bitmap only while the ImageView still exists and its plain tag equals the URL,
 * posting a UiUpdateTask to the activity's UI thread; with no activity nothing happens.
 */
package com.veltetor.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class ViewImageCallback extends ImageCallback {
    final Activity activity;

    ViewImageCallback(ImageView imageView, Activity activity) {
        super(imageView);
        this.activity = activity;
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
        if (this.imageView != null) {
            ImageView imgView = this.imageView.get();
            if (imgView != null && url.equals(imgView.getTag())) {
                if (this.activity != null) {
                    this.activity.runOnUiThread(new UiUpdateTask(this, imgView, bitmap));
                }
            }
        }
    }
}
