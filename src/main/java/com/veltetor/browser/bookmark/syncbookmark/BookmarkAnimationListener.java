/*
 * Applies the end state of a bookmark row's animation to that row view, unless the adapter has
 * returned to manage mode by the time the animation ends. Each listener is built for one animation
 * with the adapter, a mode and the row view.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.view.View;

import com.veltetor_news.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class BookmarkAnimationListener implements AnimatorListener {
    final BrowserBookmarksAdapterSimple adapter;
    final View view;
    /**
     * Picks the end state: 1 hides the delete checkbox, 2 removes the whole row, and any other
     * value leaves the view unchanged.
     */
    final int mode;

    BookmarkAnimationListener(BrowserBookmarksAdapterSimple adapter, int mode, View view) {
        this.adapter = adapter;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!adapter.isManageMode()) {
            if (mode == 1) {
                // INVISIBLE keeps the checkbox's space, so the content's right padding below sets
                // the remaining gap explicitly.
                view.findViewById(R.id.delcheckbox).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.bookmark_content).setPadding(0, 0, adapter.smallPad, 0);
            } else if (mode == 2) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
