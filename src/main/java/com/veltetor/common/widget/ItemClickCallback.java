/*
 * Callback contract for reacting to a click on an item's view.
 */
package com.veltetor.common.widget;

import android.view.View;

public abstract interface ItemClickCallback {
    public abstract void onItemClick(View v);
}
