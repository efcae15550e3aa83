/*
 * Runs on the UI thread after a city search. It shows the result list when any site matched and
 * the empty view otherwise, then installs a fresh CitySearchAdapter over the matches while holding
 * the activity's lock.
 */
package com.veltetor.websitenav;

import android.view.View;

class CitySearchResultUpdater implements Runnable {
    final CitySearchTask task;

    CitySearchResultUpdater(CitySearchTask task) {
        this.task = task;
    }

    public void run() {
        if (task.results.size() > 0) {
            task.activity.emptyView.setVisibility(View.GONE);
            task.activity.resultList.setVisibility(View.VISIBLE);
        } else {
            task.activity.resultList.setVisibility(View.GONE);
            task.activity.emptyView.setVisibility(View.VISIBLE);
        }
        synchronized (task.activity.lock) {
            task.activity.resultList.setAdapter(new CitySearchAdapter(task.activity, task.context, task.results));
        }
    }
}
