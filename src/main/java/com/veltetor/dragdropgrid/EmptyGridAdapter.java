/*
 * Placeholder adapter describing a single one-by-one cell with no views, an item height of 400 and
 * zero content, header and footer heights.
 */
package com.veltetor.dragdropgrid;

import android.view.View;

class EmptyGridAdapter implements GridAdapter {
    final DragDropGridView gridView;

    EmptyGridAdapter(DragDropGridView gridView) {
        this.gridView = gridView;
    }

    public int getDefaultHeight() {
        return 400;
    }

    @Override
    public int getItemCount() {
        // Returns -1, not 0, so code treating this count as a size must allow for a negative
        // value.
        return -1;
    }

    @Override
    public View getItemView(int index) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemHeight() {
        return getDefaultHeight();
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public int getFooterHeight() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }
}
