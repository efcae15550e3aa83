/*
 * Supplies a grid's item views and count, its row and column counts, item and content heights, and
 * optional header and footer views with their heights.
 */
package com.veltetor.dragdropgrid;

import android.view.View;

public interface GridAdapter {
    int getItemCount();

    View getItemView(int index);

    int getRowCount();

    int getColumnCount();

    int getItemHeight();

    int getContentHeight();

    int getHeaderHeight();

    int getFooterHeight();

    View getHeaderView();

    View getFooterView();
}
