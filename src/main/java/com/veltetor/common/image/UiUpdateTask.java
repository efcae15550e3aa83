/*
 * Applies a loaded bitmap to its ImageView on the UI thread, with a separate path for
 * ImageViewTouch and an optional fade-in.
 */
package com.veltetor.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.veltetor.column.image.ImageViewTouch;
import com.veltetor_news.R;

class UiUpdateTask implements Runnable {
    final Bitmap bitmap;
    final ViewImageCallback owner;
    final ImageView view;

    UiUpdateTask(ViewImageCallback owner, ImageView view, Bitmap bitmap) {
        this.owner = owner;
        this.view = view;
        this.bitmap = bitmap;
    }

    public void run() {
        // ImageViewTouch takes the two-argument setter and skips the fade; a null view fails
        // instanceof and returns at the null check.
        if (this.view instanceof ImageViewTouch) {
            ((ImageViewTouch) this.view).setImageBitmap(this.bitmap, true);
            return;
        }
        try {
            if (this.view == null) {
                return;
            }
            this.view.setImageBitmap(this.bitmap);
            // A missing image_source tag makes toString throw, and the catch leaves the bitmap set
            // unfaded. The fade runs for an empty or "true" tag, which marks a memory-cache miss.
            String strImgSource = this.view.getTag(R.id.image_source).toString();
            if (strImgSource == null || strImgSource.trim().equals("") || strImgSource.equals("true")) {
                ImageLoader.fadeIn(this.view, ImageLoader.activeCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
