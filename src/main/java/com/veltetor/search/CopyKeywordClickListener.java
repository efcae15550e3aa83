/*
 * Passes a list row's url to the search activity's onCopySuggestion when the row's copy control is
 * tapped.
 */
package com.veltetor.search;

import android.view.View;

class CopyKeywordClickListener implements View.OnClickListener {
    final UrlEnterViewHolder holder;
    final UrlEnterInputAdapter adapter;

    CopyKeywordClickListener(UrlEnterInputAdapter urlEnterInputAdapter,
                             UrlEnterViewHolder urlEnterViewHolder) {
        adapter = urlEnterInputAdapter;
        holder = urlEnterViewHolder;
    }

    @Override
    public void onClick(View v) {
        // An empty url or a missing activity means no action. The activity is cast, so it must be
        // an AbsBrowserSearchActivity.
        if (!"".equals(holder.url) && adapter.activity != null) {
            ((AbsBrowserSearchActivity) adapter.activity)
                    .onCopySuggestion(holder.url);
        }
    }
}
