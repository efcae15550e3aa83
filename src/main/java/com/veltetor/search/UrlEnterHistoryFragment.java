/*
 * Lists visited pages, newest first, and lets the user open them, swipe-delete them or clear them.
 * A CursorLoader with id 1 queries BrowserProvider for rows with visits above zero ordered by
 * date, and each result replaces the adapter's cursor. The adapter shows at most 50 rows, and a
 * footer text view under the list acts as the clear-history button. Taps and long presses read the
 * row's UrlEnterViewHolder from the view tag rather than from the cursor, and removeItem deletes
 * one entry through HistoryUtil.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.browser.history.HistoryUtil;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

@SuppressLint("ValidFragment")
public class UrlEnterHistoryFragment extends Fragment implements
        LoaderCallbacks, OnItemClickListener, OnItemLongClickListener,
        NightModeable, UrlEnterCallback {
    WeakReference<Activity> activityRef;
    private ResourceCursorAdapter adapter;
    /**
     * Fixed at construction; a framework re-creation through the no-argument constructor sets it
     * to false.
     */
    private final boolean nightMode;
    private FrameLayout wholeTabLayout;
    private TextView emptyText;
    TextView cleanButton;
    ListView listView;
    private SwipeTouchHelper touchHelper;

    public UrlEnterHistoryFragment() {
        this.nightMode = false;
    }

    public UrlEnterHistoryFragment(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Only loader 1 is handled; changeCursor swaps in the new cursor and closes the previous one.
     */
    public void onHistoryLoaded(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 1:
                adapter.changeCursor(data);
                break;
        }
    }

    /**
     * Deletes one history entry keyed by the given value. touchHelper is created with this
     * fragment as its UrlEnterCallback.
     */
    @Override
    public void removeItem(String url) {
        HistoryUtil.deleteOneHistory(getActivity(), url);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Id 1 is the only loader. The selection keeps rows with at least one visit, and the sort
     * order puts the latest date first, which the adapter's 50-row cap relies on. Any other id
     * throws IllegalArgumentException.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 1:
                // Returns a new CursorLoader
                return new CursorLoader(getActivity(), BrowserProvider.CONTENT_URI.buildUpon().build(),
                        HistoryColumns.PROJECTION, "visits > 0", null, "date DESC");
            default:
                // An invalid id was passed in
                throw new IllegalArgumentException();
        }
    }

    /**
     * Builds the list and its footer, creates the adapter with a null cursor, and starts loader 1
     * with initLoader. initLoader reuses an existing loader and its last result instead of
     * creating a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.url_enter_historylist,
                container, false);
        wholeTabLayout = (FrameLayout) rootView.findViewById(R.id.whole_tab_layout);
        emptyText = (TextView) rootView.findViewById(R.id.emptytext);

        touchHelper = new SwipeTouchHelper(getActivity(), this);
        listView = (ListView) rootView.findViewById(R.id.urlenter_list);
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(touchHelper.touchListener);
        cleanButton = new TextView(getActivity());
        cleanButton.setText(R.string.clean_hitory_text);
        cleanButton.setTextSize(16);
        cleanButton.setTextColor(getResources().getColorStateList(R.color.urlenter_clean_color));
        // The footer spans the list width and is 50 dp tall, converted to pixels for the current
        // screen density.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AppUtils.dip2px(getActivity(), 50.0F));
        cleanButton.setLayoutParams(params);
        cleanButton.setGravity(Gravity.CENTER);
        cleanButton.setBackgroundResource(R.drawable.urlenter_clean_bg_selector);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footer views.
        listView.addFooterView(cleanButton);
        adapter = new UrlEnterHistoryAdapter(getActivity(),
                R.layout.urlenteritem, null,true, this.nightMode);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new UrlEnterHistoryScrollListener(this));
        cleanButton.setOnClickListener(new ClearHistoryClickListener(this));
        // Runs after cleanButton and listView exist, since setNightMode dereferences both.
        setNightMode(nightMode);
        getLoaderManager().initLoader(1, null, this);
        return rootView;
    }

    /**
     * Opens holder.keyword, the column 3 value of the tapped row. Rows with no holder tag or an
     * empty keyword do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (getActivity() != null)
            MobclickAgent.onEvent(getActivity(), "urlenterhistoryfragment_item");
        if (adapter != null) {
            UrlEnterViewHolder holder = (UrlEnterViewHolder) view.getTag();
            if (holder != null && !TextUtils.isEmpty(holder.keyword)) {
                FeatureFlags.openUrl(getActivity(), holder.keyword);
            }
        }

    }

    /**
     * Hands the row's keyword to SwipeTouchHelper for deletion, and attaches the helper to the
     * list even when no keyword was found. Returning true keeps the long press from also firing a
     * click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null)
            MobclickAgent.onEvent(getActivity(), "urlenterhistoryfragment_item_one");
        UrlEnterViewHolder holder = (UrlEnterViewHolder) view.getTag();
        if (holder != null && !TextUtils.isEmpty(holder.keyword)) {
            touchHelper.deleteItem(holder.keyword);
        }
        if (touchHelper != null && listView != null)
            touchHelper.attachTo(listView);
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onHistoryLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Both branches restyle the clean footer, so switching back to day restores its text colours
     * and selector background.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void setNightMode(Boolean night) {
        if (night) {
            listView.setBackgroundResource(R.color.urlenter_list_night_bg);
            listView.setSelector(R.drawable.dra_bookmark_item_bg);
            listView.setDivider(getResources().getDrawable(
                    R.color.urlenter_list_divider_color_n));
            listView.setDividerHeight(1);
            cleanButton.setTextColor(getResources().getColorStateList(
                    R.color.urlenter_clean_night_color));
            cleanButton
                    .setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            if (wholeTabLayout != null) {
                wholeTabLayout.setBackgroundResource(R.color.urlenter_list_night_bg);
            }
            if (emptyText != null) {
                emptyText.setTextColor(getResources().getColorStateList(
                        R.color.urlenter_item_text_normal_n));
            }

        } else {
            listView.setSelector(R.drawable.website_item_bg);
            listView.setBackgroundResource(R.color.urlenter_list__bg);
            cleanButton.setTextColor(getResources().getColorStateList(
                    R.color.urlenter_clean_color));
            cleanButton
                    .setBackgroundResource(R.drawable.urlenter_clean_bg_selector);
        }
    }

}
