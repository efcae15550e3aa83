/*
 * Backs the drag-and-drop grid with a list of site beans: it builds one item view per bean, sized
 * from the screen width and column count, and reports rows and content height so the grid can lay
 * itself out. Reordering is deferred: scheduleSwap posts a message that SwapHandler handles 200 ms
 * later on this adapter's handler, swapping the beans in the shared list and persisting their new
 * indexes. The title and badge flags reach only views built after they are set, while the editing
 * flag also changes getContentHeight.
 */
package com.veltetor.dragdropgrid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DragDropGridAdapter implements GridAdapter {
    Context context;
    List<CommendSiteBean> sites;
    private int columns = 4;
    private boolean editing = false;
    private boolean showTitles = false;
    private boolean showBadges = false;
    private int textColor;
    private int textColorNight;
    private int availableHeight;
    private int cachedFullHeight;
    private int headerHeight;
    private float adMarginBottom;
    /**
     * The default Handler constructor binds to the Looper of the thread that creates the adapter,
     * so that thread needs one.
     */
    private Handler handler = new SwapHandler(this);

    /**
     * A null list is replaced by an empty one so later size calls never fail; the context must be
     * an Activity, since it is cast to one for the screen height.
     */
    public DragDropGridAdapter(Context context, List<CommendSiteBean> sites) {
        this.context = context;
        this.sites = sites;
        if (this.sites == null) {
            this.sites = new ArrayList<CommendSiteBean>();
        }
        Resources resources = this.context.getResources();
        textColorNight = resources.getColor(R.color.fastlink_text_color_night);
        textColor = resources.getColor(R.color.fastlink_text_color);
        // Screen height minus the status bar, title bar, nav top margin and the bottom margin
        // counted twice.
        availableHeight = (int) (AppUtils.getScreenHeight((Activity) this.context) - (AppUtils.getStatusBarHeight(this.context) + resources.getDimension(R.dimen
                .top_title_bar_hight)
                + resources.getDimension(R.dimen.mainview_marginbottom) + resources.getDimension(R.dimen.website_nav_margin_top) +
                resources.getDimension(R.dimen.mainview_marginbottom)));
        headerHeight = (int) resources.getDimension(R.dimen.top_title_bar_hight) + (int) resources.getDimension(R.dimen.website_nav_margin_top);
        // Cast to int before being stored, so any fractional pixel of the margin is dropped.
        adMarginBottom = (int) resources.getDimension(R.dimen.website_nav_ad_margin_bottom);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void scheduleSwap(int fromPosition, int toPosition) {
        MobclickAgent.onEvent(context, "gridItemSort");
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = fromPosition;
        msg.arg2 = toPosition;
        // The swap runs after 200 ms, so getItemView still sees the old order until then; swaps
        // queued with the same delay run in the order they were scheduled.
        handler.sendMessageDelayed(msg, 200);
    }

    public void removeItem(DragGridItemView gridItemView) {
        // Removes the first bean equal to the item's bean; nothing changes if none is found.
        sites.remove(gridItemView.getBean());
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }


    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public View getItemView(int index) {
        // Indexes past the end yield null and a negative index throws from List.get; each call
        // builds a new view.
        if (index >= sites.size()) {
            return null;
        }
        CommendSiteBean bean = sites.get(index);
        DragGridItemView item = new DragGridItemView(context, bean);
        item.configure(textColor, textColorNight, editing, showTitles, showBadges);
        item.setIndex(index);
        item.setLayoutParams(new ViewGroup.LayoutParams(getItemWidth(), getItemHeight()));

        return item;
    }

    public void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    @Override
    public int getRowCount() {
        // Ceiling division: 10 sites in 4 columns give 2 + 1 = 3 rows, 8 give 2; columns must be
        // positive or this divides by zero.
        return sites.size() / getColumnCount() + (sites.size() % getColumnCount() == 0 ? 0 : 1);
    }

    public void setShowBadges(boolean showBadges) {
        this.showBadges = showBadges;
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    public int getItemWidth() {

        // Screen width less the left margin, split evenly; integer division drops the remainder.
        return (AppUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.website_nav_margin_left)) / getColumnCount();
    }


    public int getColumnWidth() {
        return AppUtils.getScreenWidth(context) / getColumnCount();
    }

    @Override
    public int getItemHeight() {
        // Column width plus the bottom margin: a 1080 px screen with 4 columns and a 30 px margin
        // gives 270 + 30 = 300.
        return (int) (getColumnWidth() + adMarginBottom);
    }

    @Override
    public int getContentHeight() {
        // Example: 3 rows of 300 plus a 150 header give 1050 before the minimum below is applied.
        int gridHeight = (getItemHeight() * getRowCount() + getHeaderHeight() + getFooterHeight());

        int height;
        if (editing) {
            // When editing, fill at least the full screen height
            if (cachedFullHeight == 0) {
                // Computed once on first use in edit mode and then reused; it subtracts only the
                // status bar and one bottom margin, fewer terms than availableHeight does.
                cachedFullHeight = (int) ((AppUtils.getScreenHeight((Activity) context)) - (AppUtils.getStatusBarHeight(context) +
                        context.getResources().getDimension(R.dimen.mainview_marginbottom)));
            }
            height = gridHeight > cachedFullHeight ? gridHeight : cachedFullHeight;
        } else {
            // Otherwise fill at least the available height
            height = gridHeight > availableHeight ? gridHeight : availableHeight;
        }
        return height;


    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public int getFooterHeight() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }
}
