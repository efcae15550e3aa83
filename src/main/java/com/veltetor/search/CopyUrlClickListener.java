/*
 * Passes a list row's keyword to the search activity's onCopySuggestion when the control is
 * tapped.
 */
package com.veltetor.search;

import android.text.TextUtils;
import android.view.View;

class CopyUrlClickListener implements View.OnClickListener {
    final UrlEnterViewHolder holder;
    final UrlEnterInputAdapter adapter;

    CopyUrlClickListener(UrlEnterInputAdapter urlEnterInputAdapter,
                         UrlEnterViewHolder urlEnterViewHolder) {
        adapter = urlEnterInputAdapter;
        holder = urlEnterViewHolder;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty rejects both null and empty keywords, and nothing happens without an
        // activity. The activity is cast to AbsBrowserSearchActivity.
        if (!TextUtils.isEmpty(holder.keyword) && adapter.activity != null) {
            ((AbsBrowserSearchActivity) adapter.activity)
                    .onCopySuggestion(holder.keyword);
        }
    }
}
