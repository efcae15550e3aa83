/*
 * Consumes every long click on the view it is attached to by returning true, so no further
 * long-press handling runs.
 */
package com.veltetor.column.news2;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    final NewsContentFragment fragment;

    ContentLongClickListener(NewsContentFragment newscontentfragment) {
        this.fragment = newscontentfragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
