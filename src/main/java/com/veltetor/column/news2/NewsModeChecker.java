/*
 * Reports browser mode as active when the browser UI has touch disabled or a panel shown. Both
 * checks cast the controller's UI to BrowserController, so any other UI type throws.
 */
package com.veltetor.column.news2;

import com.veltetor.Controller;
import com.veltetor.BrowserController;
import com.veltetor.ModeCondition;

class NewsModeChecker implements ModeCondition {

    final NewsContentFragment fragment;

    NewsModeChecker(NewsContentFragment newscontentfragment) {
        this.fragment = newscontentfragment;
    }

    @Override
    public boolean isBrowserModeActive() {
        return ((BrowserController)Controller.getInstance().getUi()).isTouchDisabled() ||
                ((BrowserController)Controller.getInstance().getUi()).isPanelShown();
    }
}
