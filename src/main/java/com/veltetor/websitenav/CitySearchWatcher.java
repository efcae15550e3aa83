/*
 * Reacts to edits of the city search box. Empty text hides the list, the empty view and the clear
 * button. Any other text starts a new CitySearchTask on the trimmed, lowercased query, cancelling
 * a task that is still running first.
 */
package com.veltetor.websitenav;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.model.CitySite;

import java.util.List;

public class CitySearchWatcher implements TextWatcher {
    final ChoiceCityActivity activity;
    private List<CitySite> citySites;

    public CitySearchWatcher(ChoiceCityActivity activity, List citySites) {
        this.activity = activity;
        this.citySites = citySites;
    }

    public void afterTextChanged(Editable s) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastLoadTime moves with every edit, so only pauses longer than 1500 ms log an event. For
        // example, edits at 0, 1000 and 3000 ms log one at 3000, and at 0 only if the stored time
        // is more than 1500 ms older.
        if (currentTimeMillis - activity.lastLoadTime > 1500) {
            ClickTracker.trackEvent("weather_search");
        }
        activity.lastLoadTime = currentTimeMillis;
        if (TextUtils.isEmpty(s)) {
            activity.resultList.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchString = activity.searchEdit.getText().toString().trim().toLowerCase();
            // A task cancelled here gets onCancelled instead of onPostExecute, so its stale
            // results never replace those of the new search.
            if (activity.searchTask != null && activity.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    activity.searchTask.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no site list nothing is searched, and the views keep whatever state the last
            // search left.
            if (citySites != null && citySites.size() > 0) {
                activity.searchTask = new CitySearchTask(activity, activity, citySites);
                activity.searchTask.execute(new String[]{activity.searchString});
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
