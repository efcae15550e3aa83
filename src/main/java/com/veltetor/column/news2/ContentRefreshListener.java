/*
 * When a refresh update arrives, tells the main fragment's current child to reload its data and
 * then asks the browser UI to update its navigation.
 */
package com.veltetor.column.news2;

import com.veltetor.Controller;
import com.veltetor.common.widget.RefreshListener;

class ContentRefreshListener implements RefreshListener {

    final NewsMainFragment fragment;
    ContentRefreshListener(NewsMainFragment newsmainfragment) {
        this.fragment = newsmainfragment;
    }

    @Override
    public void onUpdate() {
        // No child may be shown yet, so this step is skipped while navigation still updates.
        if(fragment.currentChild != null) {
            fragment.currentChild.notifyData();
        }

        ((com.veltetor.BrowserController) Controller.getInstance().getUi()).updateNavigation();
    }

}
