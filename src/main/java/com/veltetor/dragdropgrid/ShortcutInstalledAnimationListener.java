/*
 * When the shortcut icon's animation ends, removes the icon from the header, shows the installed
 * message in the hint view and posts HintResetRunnable on that view to bring back the default hint
 * 500 ms later.
 */
package com.veltetor.dragdropgrid;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.veltetor_news.R;

class ShortcutInstalledAnimationListener implements Animation.AnimationListener {
    final DragDropHeaderView headerView;
    final ImageView icon;

    ShortcutInstalledAnimationListener(DragDropHeaderView headerView, ImageView icon) {
        this.headerView = headerView;
        this.icon = icon;
    }

    @Override
    public void onAnimationStart(Animation animation) {


    }

    @Override
    public void onAnimationEnd(Animation animation) {
        headerView.removeView(icon);
        headerView.hintView.setText(R.string.drag_drop_heaader_shortcut_installed);
        headerView.hintView.postDelayed(new HintResetRunnable(ShortcutInstalledAnimationListener.this), 500);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
