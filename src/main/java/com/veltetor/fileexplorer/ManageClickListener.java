/*
 * Toggles the search fragment between browsing and edit mode. On exit it resets the button labels,
 * hides and disables select-all and delete, and clears every selection. On entry it shows those
 * buttons, labels manage as done, and slides the rows into edit mode.
 */
package com.veltetor.fileexplorer;

import android.view.View;

class ManageClickListener implements View.OnClickListener {
    final FileSearchSimpleFragment fragment;

    ManageClickListener(FileSearchSimpleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        // Runs first, whatever the state, so the button is briefly disabled against repeated taps.
        fragment.disableManageBriefly();

        if (fragment.adapter != null) {
            if (fragment.adapter.isEditMode()) {
                fragment.selectAllButton.setText("全选");
                fragment.selectAllButton.setVisibility(View.INVISIBLE);
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                fragment.manageButton.setText("管理");
                fragment.selectAllButton.setClickable(false);
                fragment.deleteButton.setClickable(false);
                fragment.adapter.deselectAll();
                fragment.updateManageState(false);
                // The row slide back and the title update are posted to the handler, so they run
                // after this click has finished and after deselectAll's refresh request.
                fragment.handler.post(new ManageExitRunnable(this));
            } else {
                fragment.selectAllButton.setVisibility(View.VISIBLE);
                fragment.deleteButton.setVisibility(View.VISIBLE);
                fragment.manageButton.setText("完成");
                fragment.selectAllButton.setClickable(true);
                fragment.deleteButton.setClickable(true);
                fragment.updateDeleteButton();
                // Entering edit mode slides the rows at once rather than through a posted task.
                fragment.adapter.refreshEditMode(fragment.getActivity(), true);
                fragment.updateTitle();
            }
        }
    }
}
