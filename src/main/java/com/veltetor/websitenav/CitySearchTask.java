/*
 * Filters the given city sites in the background, keeping each site whose getZhongwen(), getPy()
 * or getPinyin() text contains the query. The collected results are then handed to
 * CitySearchResultUpdater on the UI thread.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.os.AsyncTask;

import com.veltetor.websitenav.model.CitySite;

import java.util.ArrayList;
import java.util.List;

class CitySearchTask extends AsyncTask<String, String, String> {
    final ChoiceCityActivity activity;
    private List<CitySite> sites;
    ArrayList<CitySite> results;
    Context context;

    public CitySearchTask(ChoiceCityActivity activity, Context context, List<CitySite> sites) {
        this.activity = activity;
        this.results = new ArrayList<>();
        this.context = context;
        this.sites = sites;
    }

    protected String doInBackground(String... params) {
        return searchCities(params);
    }

    protected String searchCities(String... params) {
        // A query that is empty after the watcher trims it sets hasSearchText to false and leaves
        // results empty, so the updater shows the empty view.
        activity.hasSearchText = params[0].length() > 0;
        if (activity.hasSearchText) {
            for (CitySite site : sites) {
                // indexOf <= -1 means no match in that field, so a site is skipped only when none
                // of the three fields contains the query.
                if (site.getZhongwen().indexOf(params[0]) <= -1
                        && site.getPy().indexOf(params[0]) <= -1
                        && site.getPinyin().indexOf(params[0]) <= -1) continue;
                results.add(site);
            }
        }
        return null;
    }

    protected void onPostExecute(String result) {
        showResults(result);
    }

    protected void showResults(String result) {
        activity.runOnUiThread(new CitySearchResultUpdater(this));
    }
}
