/*
 * Restores the header's default drag hint text; ShortcutInstalledAnimationListener posts it 500 ms
 * after showing the installed message.
 */
package com.veltetor.dragdropgrid;

import com.veltetor_news.R;

class HintResetRunnable implements Runnable {
    final ShortcutInstalledAnimationListener parent;

    HintResetRunnable(ShortcutInstalledAnimationListener shortcutInstalledAnimationListener) {
        this.parent = shortcutInstalledAnimationListener;
    }

    @Override
    public void run() {
        parent.headerView.hintView.setText(R.string.drag_drop_header_hint);
    }
}
