/*
 * Toggles the image bucket view in and out of edit mode when the manage button is clicked. Leaving
 * edit mode hides and disables the select-all and delete buttons and clears the selection.
 * Entering edit mode shows and enables them.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class BucketManageClickListener implements View.OnClickListener {
    final FileSearchBucketImageFragment fragment;
    BucketManageClickListener(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // This runs before the adapter check, so it runs on every click, even with no adapter.
        fragment.onManageClickDelayed();
        if (fragment.adapter != null) {
            if (fragment.adapter.isEditMode()) {
                // The select-all label is reset because deselectAll below empties the selection,
                // so the label must offer selecting all again.
                fragment.selectAllButton.setText("全选");
                fragment.selectAllButton.setVisibility(View.INVISIBLE);
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                fragment.manageButton.setText("管理");
                fragment.selectAllButton.setClickable(false);
                fragment.deleteButton.setClickable(false);
                // The selection is cleared before edit mode ends, so no item is still selected
                // when the grid returns to browsing.
                fragment.adapter.deselectAll();
                fragment.updateManageMode();
                // The adapter stores the new mode and redraws the grid.
                fragment.adapter.setEditModeAndRefresh(fragment.getActivity(), false);
                fragment.updateTitle();
            } else {
                fragment.selectAllButton.setVisibility(View.VISIBLE);
                fragment.deleteButton.setVisibility(View.VISIBLE);
                fragment.manageButton.setText("完成");
                fragment.selectAllButton.setClickable(true);
                fragment.deleteButton.setClickable(true);
                // The delete button is updated before the grid refresh so it matches the current
                // selection as soon as edit mode shows.
                fragment.updateDeleteButton();
                fragment.adapter.setEditModeAndRefresh(fragment.getActivity(), true);
                fragment.updateTitle();
            }
        }
    }
}
