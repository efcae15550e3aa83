/*
 * Reloads the news list by calling the child's getData again whenever the retry view is clicked.
 */
package com.veltetor.column.news2.child;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NewsMainFChild child;

    RetryClickListener(NewsMainFChild child) {
        this.child = child;
    }

    public void onClick(View v) {
        this.child.getData();
    }
}
