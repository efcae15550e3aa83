package com.veltetor.fileexplorer;

import android.view.View;

/**
 * Switches manage mode. Leaving it hides and disables the select-all and delete buttons, and
 * entering it shows and enables them.
 */
class ManageClickListener implements View.OnClickListener {
    final FileSearchBucketImageFragment fragment;
    ManageClickListener(FileSearchBucketImageFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.onUserInteraction();
        if (fragment.adapter != null) {
            if (fragment.adapter.isExpanded()) {
                fragment.selectAllButton.setText("全选");
                fragment.selectAllButton.setVisibility(View.INVISIBLE);
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                fragment.manageButton.setText("管理");
                fragment.selectAllButton.setClickable(false);
                fragment.deleteButton.setClickable(false);
                // Selection is cleared before leaving manage mode so no hidden rows stay checked.
                fragment.adapter.uncheckAll();
                fragment.resetSelectionState();
                // The new mode is passed in; the adapter moves rows based on its old state and
                // then stores this value.
                fragment.adapter.updateItemOffsets(fragment.getActivity(), false);
                fragment.refreshViews();
            } else {
                fragment.selectAllButton.setVisibility(View.VISIBLE);
                fragment.deleteButton.setVisibility(View.VISIBLE);
                fragment.manageButton.setText("完成");
                fragment.selectAllButton.setClickable(true);
                fragment.deleteButton.setClickable(true);
                fragment.updateDeleteButton();
                fragment.adapter.updateItemOffsets(fragment.getActivity(), true);
                fragment.refreshViews();
            }
        }
    }
}
