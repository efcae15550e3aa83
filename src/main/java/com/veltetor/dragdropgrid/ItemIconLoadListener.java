/*
 * Callback that DragGridItemView passes to ImageLoader; it sets a loaded bitmap on the owner's
 * icon view and keeps the current image when the bitmap is null.
 */
package com.veltetor.dragdropgrid;

import android.graphics.Bitmap;

class ItemIconLoadListener implements com.fedorvlasov.lazylist.ImageCallback
{
  final DragGridItemView owner;

  ItemIconLoadListener(DragGridItemView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onBitmapLoaded(Bitmap bitmap, boolean fromCache)
  {
    if (bitmap != null) {
      this.owner.iconView.setImageBitmap(bitmap);
    }
  }
}
