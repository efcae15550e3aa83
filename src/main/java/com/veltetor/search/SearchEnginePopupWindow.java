/*
 * Shows the default search engines as a full-screen drop-down list under an anchor view, with an
 * optional arrow icon. The constructors only load the engines and build the adapter. Each show()
 * inflates a new content view, styles it for night or day mode, wires the caller's item listener
 * and creates a new PopupWindow, which hide() dismisses. Every dismissal comes back through
 * onDismiss to flip the arrow down.
 */
package com.veltetor.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltetor.AppSettings;
import com.veltetor_news.R;

import java.util.ArrayList;

public class SearchEnginePopupWindow implements PopupWindow.OnDismissListener {
    private final String tag = "SearchEnginePopupWindow";
    private Activity activity;
    ArrayList<SearchEngine2> engineItems;
    private final LayoutInflater inflater;
    private final View anchorView;
    private AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    private SearchEngineAdapter engineAdapter;
    /**
     * Assigned only by show(); hide() expects show() to have run first.
     */
    private PopupWindow popupWindow;
    /**
     * Arrow icon that show() turns up and onDismiss() turns back down; it may be null.
     */
    private ImageView iconView;

    /**
     * This constructor leaves iconView null: there is no arrow icon to flip.
     */
    public SearchEnginePopupWindow(final Activity activity, final View anchor, AdapterView.OnItemClickListener listview) {
        this.inflater = activity.getLayoutInflater();
        this.anchorView = anchor;
        this.activity = activity;
        this.itemClickListener = listview;
        // The engine list and adapter are created once here and reused by every show().
        engineItems = SearchEngineList.getDefaultEngines();
        engineAdapter = new SearchEngineAdapter(activity, engineItems);
    }

    public SearchEnginePopupWindow(final Activity activity, final View anchor, AdapterView.OnItemClickListener listview, ImageView iconView) {
        this.inflater = activity.getLayoutInflater();
        this.anchorView = anchor;
        this.activity = activity;
        this.itemClickListener = listview;
        this.iconView = iconView;
        engineItems = SearchEngineList.getDefaultEngines();
        engineAdapter = new SearchEngineAdapter(activity, engineItems);
    }

    public void show() {
        int bgResId = R.color.white;
        int sliderId = R.drawable.website_item_bg;
        if (iconView != null)
            iconView.setImageResource(R.drawable.ico_triangle_sch_up);
        boolean dark = AppSettings.getInstance().isNightMode();
        final View contentView = inflater.inflate(R.layout.search_engine_list_layout, null);
        listView = (ListView) contentView.findViewById(R.id.search_engine_list);

        // Night mode puts a dark background on the engine view, a one-pixel divider and a
        // different selector. Day mode only sets a white list background and the default selector.
        if (dark) {
            contentView.findViewById(R.id.search_engine_view).setBackgroundResource(R.drawable.night_urlenter_list_bg);
            bgResId = R.color.search_list_divider_color_n;
            sliderId = R.drawable.dra_bookmark_item_bg;
            listView.setDivider(activity.getResources().getDrawable(bgResId));
            listView.setSelector(sliderId);
            listView.setDividerHeight(1);
        } else {
            listView.setBackgroundColor(activity.getResources().getColor(bgResId));
            listView.setSelector(sliderId);
        }

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(engineAdapter);

        // MATCH_PARENT in both directions fills the space below the anchor. A background drawable
        // plus outside-touchable and focusable lets outside touches and the back key dismiss the
        // popup.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.search_popup_style);

        popupWindow.update();

        // Shown only while the anchor is attached to a window; otherwise the popup is built but
        // does not appear.
        if (!popupWindow.isShowing() && anchorView.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchorView, 0, 0);

        }

        // A tap on the content view that the list does not consume closes the popup through
        // hide().
        contentView.setOnClickListener(new PopupDismissClickListener(this));
    }

    public void hide() {
        // Dismissing only a showing popup keeps repeated hide() calls harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, so the arrow resets however the popup was closed.
        if (iconView != null)
            iconView.setImageResource(R.drawable.ico_triangle_sch);
    }
}
