/*
 * Shows a small action menu in a PopupWindow near the user's last touch on a download item, in one
 * of two modes. touchListener records the raw touch point, setupView rebuilds the window and
 * action views for a mode, dispatchAction attaches listeners that carry one item's data, and
 * showAt places the window. Call them in that order, since setupView replaces the views and window
 * the other two use.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor_news.R;

public class LongPressPopupMenu {
    /**
     * Mode values for setupView. MODE_DOWNLOADED gives rename, delete and open-folder actions; any
     * other value gives the two-action layout.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_DOWNLOADED = 1;
    TextView openFolderView;
    /**
     * Raw screen coordinates of the last touch, written by PopupTouchListener; both stay 0 until a
     * touch is recorded.
     */
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    private int mode = MODE_DEFAULT;
    public final View.OnTouchListener touchListener = new PopupTouchListener(this);
    final Activity activity;
    final PopupActionCallback callback;
    TextView firstActionView;
    TextView deleteView;
    PopupWindow popupWindow;

    public LongPressPopupMenu(Activity activity, PopupActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download_long, null);
        this.firstActionView = (TextView) view.findViewById(R.id.download_again);
        this.deleteView = (TextView) view.findViewById(R.id.download_delete);
        // The constructor prepares the two-action layout, so the menu works before setupView is
        // ever called. The final true makes the window focusable.
        this.popupWindow = new PopupWindow(view, (int) activity.getResources().getDimension(R.dimen.urlenter_pop_width), (int) activity.getResources().getDimension(R.dimen.download_pop_height), true);
        // A non-null background together with outside-touchable lets a touch outside the window
        // dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    private void bindDownloadedActions(int position, String name, String mimeType, String localUri) {
        if (this.firstActionView != null) {
            this.firstActionView.setOnClickListener(new PopupRenameClickListener(this, position, name, localUri));
        }
        if (this.deleteView != null) {
            this.deleteView.setOnClickListener(new PopupDeleteFileClickListener(this, position, name, mimeType, localUri));
        }
        if (this.openFolderView != null) {
            this.openFolderView.setOnClickListener(new PopupOpenFolderClickListener(this, position, name, mimeType, localUri));
        }
    }

    private void bindDownloadingActions(int status, int position, String name, String mimeType, String localUri) {
        if (this.firstActionView != null) {
            this.firstActionView.setOnClickListener(new PopupAgainClickListener(this, status, position, name, mimeType, localUri));
        }
        if (this.deleteView != null) {
            this.deleteView.setOnClickListener(new PopupDeleteClickListener(this, position, name, mimeType, localUri));
        }
    }

    /**
     * In downloaded mode status is not used, and id is passed on as the item's position.
     */
    public void dispatchAction(int status, int id, String name, String mimeType, String uri) {
        if (this.mode == MODE_DOWNLOADED) {
            bindDownloadedActions(id, name, mimeType, uri);
        } else {
            bindDownloadingActions(status, id, name, mimeType, uri);
        }
    }

    /**
     * Each call builds a new window and new views, so listeners bound earlier belong to the old
     * views and must be bound again with dispatchAction.
     */
    public void setupView(int mode, Context context) {
        this.mode = mode;
        if (mode == MODE_DOWNLOADED) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_downloaded_long, null);
            this.firstActionView = (TextView) view.findViewById(R.id.download_rename);
            this.deleteView = (TextView) view.findViewById(R.id.download_delete);
            this.openFolderView = (TextView) view.findViewById(R.id.download_openfolder);
            this.popupWindow = new PopupWindow(view, (int) context.getResources().getDimension(R.dimen.urlenter_pop_width), (int) context.getResources().getDimension(R.dimen.downloaded_pop_height), true);
        } else {
            View view2 = LayoutInflater.from(context).inflate(R.layout.dialog_download_long, null);
            this.firstActionView = (TextView) view2.findViewById(R.id.download_again);
            this.deleteView = (TextView) view2.findViewById(R.id.download_delete);
            this.popupWindow = new PopupWindow(view2, (int) context.getResources().getDimension(R.dimen.urlenter_pop_width), (int) context.getResources().getDimension(R.dimen.download_pop_height), true);
        }
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    public void showAt(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // If the popup would reach the right edge, it opens to the left of the touch. With screen
        // 1080, popup width 400 and touchX 900, 1300 >= 1080, so x = 500.
        int xOffset = this.touchX + this.popupWindow.getWidth() >= screenWidth ? ((int) this.touchX) - this.popupWindow.getWidth() : (int) this.touchX;
        // y moves up from the touch point only when the popup would reach the bottom edge;
        // otherwise the popup opens at the touch point.
        int yOffset = this.touchY + this.popupWindow.getHeight() >= screenHeight ? ((int) this.touchY) - (this.popupWindow.getWidth() / 2) : (int) this.touchY;
        this.popupWindow.showAtLocation(view, 0, xOffset, yOffset);
    }
}
