/*
 * Takes the result of a keyed icon load and puts the bitmap on the tile's icon view. A null bitmap
 * leaves the placeholder set during bind in place.
 */
package com.veltetor.draggridview;

import android.graphics.Bitmap;

import com.fedorvlasov.lazylist.ImageCallback;

class IconLoadCallback implements ImageCallback {
    final FastLinkAdapter adapter;
    final ViewHolder holder;

    IconLoadCallback(FastLinkAdapter fastLinkAdapter, ViewHolder viewHolder) {
        this.adapter = fastLinkAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean z) {
        if (bitmap != null) {
            this.holder.iconView.setImageBitmap(bitmap);
        }
    }
}
