/*
 * Sets a grid item's icon when the lazy loader delivers a bitmap; on a null result it makes one
 * synchronous load of the site's icon address and, if that also returns null, leaves the icon
 * unchanged.
 */
package com.veltetor.dragdropgrid;

import android.graphics.Bitmap;

import com.veltetor.model.CommendSiteBean;

class QuickLinkIconCallback implements com.fedorvlasov.lazylist.ImageCallback {
    final DragGridItemView gridItem;
    final CommendSiteBean siteBean;

    QuickLinkIconCallback(DragGridItemView gridItem, CommendSiteBean siteBean) {
        this.gridItem = gridItem;
        this.siteBean = siteBean;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean fromCache) {
        if (bitmap != null) {
            gridItem.iconView.setImageBitmap(bitmap);
        } else {
            Bitmap b = com.fedorvlasov.lazylist.ImageLoader.getInstance(gridItem.context).loadBitmap(siteBean.getIcon(),
                    true, "quicklink");
            if (b != null) {
                gridItem.iconView.setImageBitmap(b);
            }
        }

    }
}
