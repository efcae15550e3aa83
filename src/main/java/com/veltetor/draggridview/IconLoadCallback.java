package com.veltetor.draggridview;

import android.graphics.Bitmap;

import com.fedorvlasov.lazylist.c;

/**
 * Sets the loaded icon; a null bitmap leaves the placeholder in place.
 */
class IconLoadCallback implements c {
    final FastLinkAdapter adapter;
    final ViewHolder holder;

    IconLoadCallback(FastLinkAdapter fastLinkAdapter, ViewHolder viewHolder) {
        this.adapter = fastLinkAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void a(Bitmap bitmap, boolean z) {
        if (bitmap != null) {
            this.holder.iconView.setImageBitmap(bitmap);
        }
    }
}
