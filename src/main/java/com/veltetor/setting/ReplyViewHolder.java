/*
 * Caches a reply row's date and content text views so that getView does not have to look them up
 * again.
 */
package com.veltetor.setting;

import android.widget.TextView;

class ReplyViewHolder {
    final ReplyAdapter adapter;
    TextView dateView;
    TextView contentView;

    ReplyViewHolder(ReplyAdapter replyadapter) {
        adapter = replyadapter;
    }
}
