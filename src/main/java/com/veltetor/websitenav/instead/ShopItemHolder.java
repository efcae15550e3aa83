/*
 * Pairs a header product item with its image view and records whether its image was already
 * requested.
 */
package com.veltetor.websitenav.instead;

import android.widget.ImageView;

import com.veltetor.websitenav.model.NavDataItem;

class ShopItemHolder {
	public NavDataItem item;
	public ImageView image;
	public boolean imageLoaded;
    final ShoppingView shoppingView;

	ShopItemHolder(ShoppingView sv) {
        shoppingView = sv;
    }
}
