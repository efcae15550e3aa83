/*
 * Builds the browser's often-used menu panel and acts as the click listener for its eight buttons.
 * initViews inflates menu_often_layout and wires every button to onClick. onClick drops clicks
 * that come within a second of the last accepted one and posts the rest to the current thread's
 * looper as a MenuItemClickTask followed by a DelayedDismissTask. The task reads this object's
 * context, browserState and menuHost and stores the favourite popup in toolbarPopup, which
 * isPopupShowing and dismissPopup then consult. The class also keeps the download count badge
 * current and opens favourites, the clear-data dialog and the share popup.
 */
package com.veltetor.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.common.widget.DialogWipeDataView;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.io.File;

public class ShareDialogController implements View.OnClickListener {
    Context context;
    public Button downloadButton;
    public TextView downloadCountText;
    public Button favoriteButton;
    BrowserController browserState;
    /**
     * Time in milliseconds of the last click accepted by isRepeatClick; it is 0 until then, so the
     * first click is always accepted.
     */
    long lastClickTime = 0;
    public Button refreshButton;
    public Button settingsButton;
    public Button shareButton;
    /**
     * Favourite popup created lazily by MenuItemClickTask; it stays null until add-favourite is
     * first used with a web container present.
     */
    FavPopupWindow toolbarPopup;
    public Button clearDataButton;
    public TableRow rowOne;
    public ToggleButton addFavoriteButton;
    public Button exitButton;
    MenuPopupView menuHost;
    Resources resources;
    public TableRow rowTwo;
    View rootView;

    public ShareDialogController(Context context, MenuPopupView menuPopup, BrowserController browserState) {
        this.context = context;
        this.resources = this.context.getResources();
        this.menuHost = menuPopup;
        this.browserState = browserState;
        // Views are built here, so every button field is set once the constructor returns.
        initViews();
    }

    /**
     * Recursively deletes entries under file whose last-modified time is earlier than timestamp
     * and returns how many deletions succeeded. Subdirectories are visited before their own age
     * check, so their old contents go first and an emptied old directory can then be deleted too.
     * File.delete fails on a non-empty directory, which is then not counted. A null or
     * non-directory argument returns 0. Example: a directory holding two old files and one new
     * file returns 2.
     */
    final int deleteFilesModifiedBefore(File file, long timestamp) {
        int deletedCount = 0;
        if (file != null && file.isDirectory()) {
            // Any exception in this directory's loop ends the scan of its remaining entries, but
            // the count gathered so far is still returned.
            try {
                File[] listFiles = file.listFiles();
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        deletedCount += deleteFilesModifiedBefore(child, timestamp);
                    }
                    if (child.lastModified() < timestamp && child.delete()) {
                        deletedCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedCount;
    }

    private void initViews() {
        // Rows are looked up from the inflated root and each button from its row, so every id must
        // sit in the row named here or findViewById yields null.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.menu_often_layout, null);
        this.rowOne = (TableRow) this.rootView.findViewById(R.id.menutableRowOne);
        this.rowTwo = (TableRow) this.rootView.findViewById(R.id.menutableRowTwo);
        this.favoriteButton = (Button) this.rowOne.findViewById(R.id.menu_0);
        this.addFavoriteButton = (ToggleButton) this.rowOne.findViewById(R.id.menu_1);
        this.refreshButton = (Button) this.rowOne.findViewById(R.id.menu_2);
        this.shareButton = (Button) this.rowOne.findViewById(R.id.menu_3);
        this.downloadButton = (Button) this.rowTwo.findViewById(R.id.menu_4);
        this.downloadCountText = (TextView) this.rowTwo.findViewById(R.id.download_count_tv);
        this.clearDataButton = (Button) this.rowTwo.findViewById(R.id.menu_5);
        this.settingsButton = (Button) this.rowTwo.findViewById(R.id.menu_6);
        this.exitButton = (Button) this.rowTwo.findViewById(R.id.menu_7);
        this.favoriteButton.setOnClickListener(this);
        this.addFavoriteButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.clearDataButton.setOnClickListener(this);
        this.settingsButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
    }

    /**
     * Starts the history and favourites screen for a result with request code 1, which arrives in
     * the hosting Activity's onActivityResult; context must be an Activity.
     */
    final void openFavorites() {
        Intent intent = new Intent();
        intent.setClass(this.context, HistoryAndFavoriteActivity.class);
        ((Activity) this.context).startActivityForResult(intent, 1);
    }

    final void showClearDataDialog() {
        // The confirm and cancel listeners receive the dialog so they can close it; a back press
        // or a touch outside also cancels it.
        Dialog mDialog = new Dialog(this.context, R.style.dialog);
        DialogWipeDataView dialogWipeDataView = new DialogWipeDataView(context);
        dialogWipeDataView
                .setConfirmButton(("确定"), new ConfirmClearListener(this, mDialog));
        dialogWipeDataView.setCancelButton("取消", new CancelClickListener(this, mDialog));
        mDialog.setContentView(dialogWipeDataView);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Shows the badge with the number when count is above zero and hides it otherwise, comparing
     * visibility with the raw values 8 (GONE) and 0 (VISIBLE). Only a GONE badge is made visible
     * and only a VISIBLE one is hidden, so an INVISIBLE badge keeps its state while its text still
     * changes. Example: count 3 on a GONE badge makes it visible with text 3; count 0 on a visible
     * badge makes it GONE.
     */
    public void setDownloadCount(int count) {
        if (count > 0) {
            if (this.downloadCountText.getVisibility() == 8) {
                this.downloadCountText.setVisibility(View.VISIBLE);
            }
            this.downloadCountText.setText(String.valueOf(count));
        } else if (this.downloadCountText.getVisibility() == 0) {
            this.downloadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh SharePopup in the activity's share_menu_container and fills it by page type
     * before showing it; the context parameter shadows the field. The home page and local pages
     * get a fixed promotional title and content with no url. Other non-news pages get a
     * drawing-cache snapshot of the current WebView, a title wrapping the page title, that title
     * as content, and the url. On a news page none of these are set, so title and url go unused. A
     * null title gives an empty share title, while content is set to null.
     */
    public void showSharePopup(Activity context, String title, String url) {
        int i = R.id.share_menu_container;

        FrameLayout root = (FrameLayout) context.findViewById(i);

        SharePopup sharePopup = new SharePopup(context, root);
        sharePopup.setSharePage(new AppSharePage(context, sharePopup));
        if (!sharePopup.isShowing()) {
            LogUtils.info("showSharePop", "show()");
            if (browserState.isHomePage() || browserState.isLocalPageShowing()) {
                sharePopup.setShareTitle("最近正在使用Acme浏览器，速度快、省流量，还能免费打电话，是朋友才推荐给你们哦！");
                sharePopup.setShareContent("用Acme浏览器，免费打电话，强力推荐！！！");
            } else if (!browserState.isNewsPage()) {
                if (Controller.getInstance() != null && Controller.getInstance().getCurrentWebView() != null) {
                    sharePopup.setShareImage(Controller.getInstance().getCurrentWebView().getDrawingCache());
                }
                if (title == null) {
                    sharePopup.setShareTitle("");
                } else {
                    sharePopup.setShareTitle(("我在看【 " + title + "】，你也来看一下吧~"));
                }
                sharePopup.setShareContent(title);
                sharePopup.setShareUrl(url);
            }
            sharePopup.show((View) null);
        }
    }

    public void setButtonsSelected(boolean selected) {
        this.favoriteButton.setSelected(selected);
        this.addFavoriteButton.setSelected(selected);
        this.refreshButton.setSelected(selected);
        this.shareButton.setSelected(selected);
        this.downloadButton.setSelected(selected);
        this.clearDataButton.setSelected(selected);
        this.settingsButton.setSelected(selected);
        this.exitButton.setSelected(selected);
    }

    /**
     * Returns true when under a second has passed since the last accepted click, and leaves
     * lastClickTime unchanged, so a burst of taps is measured from its first accepted tap.
     * Otherwise, including when the elapsed time is zero or negative, it records the current time
     * and returns false. Example: a click accepted at 10,000 ms and a tap at 10,400 give 400, a
     * repeat; a tap at 11,200 gives 1,200 and is accepted.
     */
    public boolean isRepeatClick() {
        boolean isRepeat = false;
        long curTime = System.currentTimeMillis() - this.lastClickTime;
        if (0 >= curTime || curTime >= 1000) {
            this.lastClickTime = System.currentTimeMillis();
        } else {
            isRepeat = true;
        }
        return isRepeat;
    }

    public void dismissPopup() {
        if (this.toolbarPopup != null && this.toolbarPopup.isShowing()) {
            this.toolbarPopup.hide();
        }
    }

    // 更新下载数
    public void onResume() {
        // Zero active downloads hides the badge, since setDownloadCount shows it only for a
        // positive count.
        setDownloadCount(DownloadUtils.countActiveDownloads(this.context));
    }

    // 工具页是否在显示
    public boolean isToolsChecked() {
        // Screen index 1 of the host's pager is taken as the tools page; without a pager the
        // answer is false.
        return this.menuHost.pagerMenu != null && this.menuHost.pagerMenu.getCurScreen() == 1;
    }

    public boolean isPopupShowing() {
        return this.toolbarPopup != null && this.toolbarPopup.isShowing();
    }

    /**
     * Inflates a new layout and replaces rootView, both rows and every button reference, wiring
     * the new buttons to this listener again.
     */
    public void reinitViews() {
        initViews();
    }

    public void onClick(View v) {
        // Both tasks go to a Handler on the calling thread's looper with zero delay, so they run
        // after this click event returns and in the order posted: the menu action first, then the
        // DelayedDismissTask.
        if (!isRepeatClick()) {
            new Handler().postDelayed(new MenuItemClickTask(this, v), 0);
            new Handler().postDelayed(new DelayedDismissTask(this), 0);
        }
    }
}
