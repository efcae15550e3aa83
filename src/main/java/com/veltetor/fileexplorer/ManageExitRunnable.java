/*
 * Posted task that slides the rows out of edit mode and then updates the fragment title.
 */
package com.veltetor.fileexplorer;

class ManageExitRunnable implements Runnable {
    final ManageClickListener owner;

    ManageExitRunnable(ManageClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.adapter.refreshEditMode(owner.fragment.getActivity(),false);
        owner.fragment.updateTitle();
    }
}
