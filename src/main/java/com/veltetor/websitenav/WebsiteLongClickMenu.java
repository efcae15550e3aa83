/*
 * Long-press popup menu for a website entry. show() inflates and styles the menu, then shows
 * either the background-open, view2 and delete items (menuType 1) or the background-open,
 * send-to-desktop and view1 items (any other type). It places a fixed-size popup near the touch
 * point. Item clicks go to a LongClickMenuListener that reads this object's package fields, and
 * popupWindow exists only after show().
 */
package com.veltetor.websitenav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltetor.AppSettings;
import com.veltetor_news.R;

import java.util.HashSet;

/**
 * 网址长按菜单
 */
public class WebsiteLongClickMenu implements PopupWindow.OnDismissListener {

    /**
     * Taken from the owner's activity; show() casts it to Activity and the click listener casts it
     * to BrowserActivity.
     */
    final Context context;
    PopupWindow popupWindow;
    private final LayoutInflater inflater;
    private final View anchorView;
    private final View hostView;
    /**
     * Touch point used for the popup's position and handed to the browser UI on background opens.
     */
    final int anchorX;
    final int anchorY;
    /**
     * Extra lift used only when the popup does not fit below the touch point; 0 unless setOffsetY
     * is called.
     */
    int offsetY;
    private final String logTag = "WebsiteLongClickMenu";
    private View bgOpenView, newOpenView, sendDeskView, deleteView;
    /**
     * Set only by the nine-argument constructor; delete does nothing while it is null.
     */
    String path;
    public HashSet<String> urlSet = new HashSet<String>();
    private View favoriteView, secondaryView, spacerView;
    private int menuType = 1;
    WebsiteNavFragment owner;
    String url = null;
    String title;

    /**
     * The owner must already be attached to an activity, since context and inflater come from it.
     */
    public WebsiteLongClickMenu(WebsiteNavFragment owner, View parentView,
                                View anchorView, int posX, int posY, String title, String url, int menuType) {
        offsetY = 0;
        this.context = owner.getActivity();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.anchorView = anchorView;
        this.hostView = parentView;
        this.anchorX = posX;
        this.anchorY = posY;
        this.title = title;
        this.url = url;
        this.owner = owner;
        this.menuType = menuType;
    }

    public WebsiteLongClickMenu(WebsiteNavFragment owner, View parentView,
                                View anchorView, int posX, int posY, String title, String url, int menuType, String path) {
        this(owner, parentView, anchorView, posX, posY, title, url, menuType);
        this.path = path;
    }

    /**
     * Style for popup menu items
     */
    private void styleMenuItems(ViewGroup menuLayout) {
        // Buttons get background alpha 216 of 255 and side padding of a quarter item height, for
        // example 30 px for 120 px items. Every other child gets the pop_menu_view_color
        // background. Both modes apply these same values.
        int itemHeight = (int) owner.getActivity().getResources().getDimension(R.dimen.item_common_hight);
        menuLayout.setBackgroundResource(R.drawable.pop_menu_bg);
        if (AppSettings.getInstance().isNightMode()) {
            int count = menuLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = menuLayout.getChildAt(i);
                if (v instanceof Button) {
                    Button button = ((Button) v);
                    // Each Button needs a background drawable, or getBackground() returns null and
                    // setAlpha throws.
                    button.getBackground().setAlpha(216);
                    button.setPadding(itemHeight / 4, 0, itemHeight / 4, 0);
                } else {
                    v.setBackgroundColor(owner.getActivity().getResources()
                            .getColor(R.color.pop_menu_view_color));
                }
            }
        }
        // 白天模式
        else {
            int count = menuLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = menuLayout.getChildAt(i);
                if (v instanceof Button) {
                    Button button = ((Button) v);
                    button.getBackground().setAlpha(216);
                    button.setPadding(itemHeight / 4, 0, itemHeight / 4, 0);
                } else {
                    v.setBackgroundColor(menuLayout.getResources().getColor(
                            R.color.pop_menu_view_color));
                }
            }
        }
    }

    /**
     * Space between the anchorY touch point and the bottom of the visible window frame, less
     * anchorBottom. Example: frame bottom 1920, anchorY 1700 and anchorBottom 0 give 220. The
     * result can be negative.
     */
    public int computeAvailableHeight(View rootView, int anchorBottom) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        Rect windowContentRect = new Rect();
        rootView.getDrawingRect(windowContentRect);
        int availableHeight = rect.bottom - anchorY - anchorBottom;
        return availableHeight;
    }

    public void show() {
        int availableHeight = computeAvailableHeight(anchorView, 0);
        Log.d(logTag, "" + availableHeight);
        LinearLayout menuLayout = (LinearLayout) inflater.inflate(
                R.layout.website_long_lick_menu, null);
        styleMenuItems(menuLayout);
        bgOpenView = menuLayout.findViewById(R.id.website_bg_open);
        newOpenView = menuLayout.findViewById(R.id.website_new_open);
        sendDeskView = menuLayout.findViewById(R.id.send_desk);
        deleteView = menuLayout.findViewById(R.id.website_delete);
        spacerView = menuLayout.findViewById(R.id.view0);
        secondaryView = menuLayout.findViewById(R.id.view1);
        favoriteView = menuLayout.findViewById(R.id.view2);
        // The new-tab item and view0 keep their layout visibility in both cases.
        if (menuType == 1) {
            bgOpenView.setVisibility(View.VISIBLE);
            sendDeskView.setVisibility(View.GONE);
            secondaryView.setVisibility(View.GONE);
            favoriteView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
        } else {
            bgOpenView.setVisibility(View.VISIBLE);
            sendDeskView.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }

        // All four items share one listener; view0, view1 and view2 get none.
        bgOpenView.setOnClickListener(clickListener);
        sendDeskView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        newOpenView.setOnClickListener(clickListener);
        popupWindow = new PopupWindow(menuLayout);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.pop_menu_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        // Three item heights whatever items are visible, for example 360 px for 120 px items.
        int height = context.getResources().getDimensionPixelOffset(
                R.dimen.item_common_hight)
                * 3;
        popupWindow.setHeight(height);
        float longpopuwidth = context.getResources().getDimension(
                R.dimen.longpopuwidth);
        popupWindow.setWidth((int) longpopuwidth);

        if (!popupWindow.isShowing()) {
            int shift = 0;
            final int width = popupWindow.getWidth();
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int xff = anchorX;
            // A popup ending within 10 px of the right edge opens left of the touch point.
            // Example: screen 1080, width 400, anchorX 700 gives -20, so x is 300.
            if (screenWidth - (xff + width) < 10) {
                shift = width;
            }
            // Shown at the touch point when height plus offsetY fits; otherwise lifted by the
            // overflow plus offsetY. Example: height 360, available 220, offsetY 0 gives y =
            // anchorY - 140. Nothing is shown without a window token.
            if (availableHeight > height + offsetY) {
                if (anchorView.getWindowToken() != null) {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                            anchorX - shift, anchorY);
                }
            } else {
                if (anchorView.getWindowToken() != null) {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                            anchorX - shift, anchorY - (height - availableHeight)
                                    - offsetY);
                }
            }
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Created before the constructor body runs; the listener reads this menu's fields only at
     * click time, so url and the other fields are set by then.
     */
    private final View.OnClickListener clickListener = new LongClickMenuListener(this);

    /**
     * Dismissal does nothing extra; each show() builds a new layout and popup.
     */
    @Override
    public void onDismiss() {
    }

}
