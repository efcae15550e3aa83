/*
 * Finishes a network icon load for one tile, and a loaded bitmap is shown at once. On null, it
 * calls ImageLoader directly for the same icon name stored under "quicklink" and shows that if one
 * is returned. If neither yields a bitmap, the view keeps whatever it already had.
 */
package com.veltetor.draggridview;

import android.graphics.Bitmap;

import com.veltetor.model.CommendSiteBean;
import com.fedorvlasov.lazylist.ImageLoader;
import com.fedorvlasov.lazylist.ImageCallback;

class IconLoadFallbackCallback implements ImageCallback {
    final FastLinkAdapter adapter;
    final ViewHolder holder;
    final CommendSiteBean site;

    IconLoadFallbackCallback(FastLinkAdapter fastLinkAdapter, ViewHolder viewHolder, CommendSiteBean commendSiteBean) {
        this.adapter = fastLinkAdapter;
        this.holder = viewHolder;
        this.site = commendSiteBean;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean z) {
        if (bitmap != null) {
            this.holder.iconView.setImageBitmap(bitmap);
            return;
        }
        // Fall back to the icon stored under the quick link key
        Bitmap cachedBitmap = ImageLoader.getInstance(this.adapter.context).loadBitmap(this.site.getIcon(), true, "quicklink");
        if (cachedBitmap != null) {
            this.holder.iconView.setImageBitmap(cachedBitmap);
        }
    }
}
