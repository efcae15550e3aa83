/*
 * Shows the bookmark list of a history-and-favorites screen and lets the user open, select,
 * reorder, delete, edit and sync bookmarks. A loader queries the database, and handleLoadResult
 * hands each cursor to the adapter, adds or removes the sync-folder header according to login
 * state, and reports back to the hosting HistoryAndFavoriteActivity. The manage-mode methods
 * always change the adapter flag, the header look and list dragging together, then call the
 * activity so its buttons and title match. Syncing is gated by the shared BookmarkSyncState flags:
 * this page registers as listener while a sync runs and reloads when a successful result arrives.
 */
package com.veltetor.browser.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.Browser;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.accountmanger.UserCenterActivity;
import com.veltetor.browser.bookmark.syncbookmark.BookmarksLoader;
import com.veltetor.browser.bookmark.syncbookmark.BrowserBookmarksAdapterSimple;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.browser.bookmark.syncbookmark.SyncStateListener;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncClient;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.common.widget.CustomDialog;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Bookmark management page.
 */
public class BrowserBookmarksPageSimple extends Fragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, SyncStateListener {

    /**
     * Loader id used by every restart, destroy and callback check in this page; callbacks with any
     * other id are ignored.
     */
    private static final int LOADER_BOOKMARKS = 110;
    private View rootView;
    DragSortListView listView;
    LoaderManager loaderManager;
    SharedPreferences sharedPreferences;
    BrowserBookmarksAdapterSimple adapter;
    /**
     * Assigned in onCreate by casting the host; most methods dereference it without a null check,
     * so they may only run after onCreate.
     */
    HistoryAndFavoriteActivity activity;
    /**
     * Account values passed to BookmarksLoader in onCreateLoader; loadBookmarks refreshes them so
     * a reload after login queries the new account.
     */
    private String syncAccountId;
    private String syncDeviceId;
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel sizes read from dimension resources in onCreate; showItemDialog uses them to place the
     * popup.
     */
    private int chooseDialogWidth;
    private int chooseDialogHeight;
    /**
     * Sync-folder header row; when it is attached the list has one header, and it sits at list
     * position 0.
     */
    private View folderHeaderView;
    private int chooseDialogRightMargin;
    private int chooseDialogTopMargin;
    private int bottomBarHeight;
    /**
     * Created in onCreate and released in onDestroy; the selection this page reports is kept by
     * the adapter.
     */
    HashSet<String> selectedIds;
    //sync finish listener
    private SyncResultHandler syncListener = new SyncResultHandler(this);
    /**
     * When true, the next load result is also passed to the activity's history refresh, and the
     * flag is then cleared.
     */
    boolean pendingHistoryRefresh = false;

    /**
     * Adapter position of the last long-pressed row, which is list position minus header count; -1
     * when the header itself was pressed.
     */
    int longClickPosition = -1;
    /**
     * Becomes true after the first load result; setUserVisibleHint then only refreshes buttons
     * instead of starting the loader again.
     */
    private boolean loaded = false;

    /**
     * Builds the delete/edit popup for one bookmark and places it at the pressed row's on-screen
     * position; both click listeners receive the dialog so they can act on it.
     */
    private void showItemDialog(final String id, final String url,
                                final View parentView, String deleteMessage, String editMessage) {
        Dialog dialog = new Dialog(activity, R.style.bookmarkDialog);
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int itemHeight = parentView.getHeight();

        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(
                R.layout.bookmark_choose_dialog, null);

        TextView delView = (TextView) dialogView
                .findViewById(R.id.bookmark_choose_del);
        TextView edView = (TextView) dialogView
                .findViewById(R.id.bookmark_choose_ed);

        delView.setOnClickListener(new BookmarkLongPressDeleteListener(this, id, url, dialog));
        edView.setOnClickListener(new BookmarkEditClickListener(this, dialog));
        delView.setText(deleteMessage);
        edView.setText(editMessage);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // Horizontal offset from half the screen width, e.g. width 1080, dialog 300, margin 40
        // gives 540 - 150 - 40 = 350.
        params.x = screenWidth / 2 - chooseDialogWidth / 2
                - chooseDialogRightMargin;

        // show below the item when there is room, otherwise above it
        int needHeight = bottomBarHeight + chooseDialogHeight * 2 + itemHeight / 2
                + chooseDialogTopMargin;
        // Example: screen 1920, bottom bar 100, dialog 60, item 120, margin 20 gives need = 100 +
        // 120 + 60 + 20 = 300; a row at y 1700 leaves 220, so the popup goes above at 1700 - 120 -
        // 20 = 1560.
        if ((screenHeight - location[1]) >= needHeight) {
            params.y = location[1] + chooseDialogTopMargin;
        } else {
            // Above the row, two dialog heights plus the margin are reserved, matching the two
            // dialog heights counted in needHeight.
            params.y = location[1] - chooseDialogHeight * 2
                    - chooseDialogTopMargin;
        }
        Log.d("chooseDialog", (params.x) + "," + params.y + "," + itemHeight);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * change the top title when in mode.
     *
     * @param managerMode
     */
    private void updateTitle(boolean managerMode) {
        // Before the adapter or activity exists there is nothing to retitle, so the call is
        // skipped.
        if (adapter != null && activity != null) {
            activity.setMyTitle(activity.mTitleName, managerMode);
        }
    }

    /**
     * True when there is no adapter, the adapter is empty, or it holds exactly one row whose
     * column 6 is non-zero; the header is not part of the adapter count.
     */
    final boolean isSingleFolder() {
        boolean isSingle = true;
        if (adapter != null && adapter.getCount() > 0) {
            boolean isFolder = ((Cursor) adapter.getItem(0)).getInt(6) != 0;
            isSingle = adapter.getCount() == 1 && isFolder;
        }
        return isSingle;
    }

    /**
     * load the bookmark data from db.
     */
    private void loadBookmarks() {
        // The values are read again so the loader uses the current account; restartLoader drops
        // the old loader, so onCreateLoader runs again with these values.
        syncDeviceId = AccountManager.getInstance(Browser.getApplication()).getUid();
        syncAccountId = AccountManager.getInstance(Browser.getApplication()).getUser();
        loaderManager.restartLoader(LOADER_BOOKMARKS, null,
                BrowserBookmarksPageSimple.this);
    }

    /**
     * start the bookmark synchronization.
     */
    private void startSync() {
        // A sync starts only with network available and no sync running; the finished flag is
        // cleared first, so repeated calls cannot start a second sync before the first ends.
        if (AppUtils.isNetworkAvailable(true) && BookmarkSyncState.getInstance().isSyncFinished()) {
            BookmarkSyncState.getInstance().setSyncFinished(false);
            BookmarkSyncClient.startSync(
                    activity.getApplicationContext(), syncListener);
            activity.bookmarkSyncing();
        }
    }

    /**
     * dialog for choose delete.
     */
    public void showClearDialog() {
        final CustomDialog dialog = new CustomDialog(activity, R.layout.bookmark_dialog_custom);
        dialog.show();
        dialog.setMessage(R.string.bah_delete_choose_bookmark);
        dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
        dialog.setConfirmText(activity.getString(R.string.bah_delete));

        // If parsing the color list fails, csl stays null and the confirm text keeps its default
        // color.
        XmlResourceParser parser = activity.getResources().getXml(
                R.color.dialog_clearhistory_text_clear);
        ColorStateList csl = null;
        try {
            csl = ColorStateList.createFromXml(activity.getResources(), parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (csl != null) {
            dialog.setConfirmTextColor(csl);
        }
        dialog.setConfirmListener(new BookmarkDeleteConfirmListener(BrowserBookmarksPageSimple.this, dialog));
    }

    /**
     * handle callback when the database queried completed.
     *
     * @param loader
     * @param c
     */
    public void handleLoadResult(Loader<Cursor> loader, Cursor c) {
        int headerCount = 0;
        boolean isLoggedIn;
        switch (loader.getId()) {
            case LOADER_BOOKMARKS:
                isLoggedIn = AccountManager.getInstance(activity).isLoggedIn();
                headerCount = listView.getHeaderViewsCount();
                if (headerCount == 0 && isLoggedIn) {
                    listView.setAdapter(null);// 移除listView的适配器
                    folderHeaderView = LayoutInflater.from(activity).inflate(
                            R.layout.bookmark_item_folder, null);
                    // While a sync is still running the header is inflated but not attached, so
                    // the header count stays 0 and the next load takes this branch again.
                    if (BookmarkSyncState.getInstance().isSyncFinished()) {
                        listView.addHeaderView(folderHeaderView);
                    }
                    adapter = new BrowserBookmarksAdapterSimple(
                            listView, activity, R.layout.bookmarkitem, c, false);
                    listView.setAdapter(adapter);
                } else if (headerCount == 1 && !isLoggedIn) {
                    listView.removeHeaderView(folderHeaderView);// 移除自定义的headView
                    adapter.changeCursor(c);
                } else {
                    adapter.changeCursor(c);
                }
                break;
        }
        // refresh the view state when this page is the current one
        if (activity.getCurrentItem() == 0) {
            initView();
        }
        // Set only after the view refresh, so setUserVisibleHint sees loaded = true only once a
        // cursor is in place.
        loaded = true;
        activity.reCheck();

        // The flag is consumed here so the history page is refreshed once per request.
        if (pendingHistoryRefresh) {
            pendingHistoryRefresh = false;
            activity.refreshBookmarkForHis(c);
        }
    }

    /**
     * Adds or removes the row in the adapter's selection, then compares the selected count with
     * the cursor's row count: e.g. 5 rows with 0, 3 or 5 selected gives the none, part or all
     * callback, the latter two with the count formatted in.
     */
    public void updateSelection(String id, boolean isChecked, String url) {
        if (adapter != null) {
            int count = adapter.getCursor().getCount();
            if (isChecked) {
                adapter.addSelected(id, url);
            } else {
                adapter.removeSelected(id, url);
            }
            adapter.notifyDataSetChanged();
            int checkedCount = adapter.getSelectedIds().size();
            if (checkedCount == 0) {
                activity.bookmarkItemSelectNone();
            } else if (checkedCount < count) {
                activity.bookmarkItemSelectPart(String.format(activity.getString(R.string.bah_delete_item_format), adapter.getSelectedIds()
                        .size()));
            } else if (checkedCount == count) {
                activity.bookmarkItemSelectAll(String.format(activity.getString(R.string.bah_delete_item_format),
                        adapter.getSelectedIds().size()));
            }
        }
    }

    @Override
    public void onSyncFinished(boolean isSucces) {
        if (isSucces) {
            BookmarkSyncState.getInstance().removeListener(this);
            if (activity != null
                    && (listView == null || listView.getHeaderViewsCount() != 1)) {
                activity.runOnUiThread(new SyncReloadRunnable(this));
            }
        }
    }

    /**
     * In manage mode the header hides its arrow and takes the manager background; without a header
     * nothing changes.
     */
    public void updateFolderHeader(boolean isManager) {
        if (folderHeaderView != null) {
            folderHeaderView.findViewById(R.id.file_folder_right_arrow)
                    .setVisibility(
                            isManager ? android.view.View.GONE : View.VISIBLE);
            folderHeaderView
                    .findViewById(R.id.floder_content)
                    .setBackgroundResource(
                            isManager ? R.drawable.history_list_item_manager
                                    : R.drawable.history_list_item_selector);
        }
    }

    /**
     * Returns true only when manage mode was active and has now been left, so a caller can tell
     * whether anything was undone.
     */
    public boolean cancelSelectionMode() {
        if (adapter != null) {
            if (adapter.isManageMode()) {
                adapter.setManageMode(false);
                updateFolderHeader(false);
                initView();
                return true;
            }
        }
        return false;
    }

    /**
     * called when switch to the page, to recover the button layout.
     */
    public void initView() {
        if (adapter != null) {
            if (!adapter.isManageMode()) {
                listView.setDragEnabled(false);
                adapter.clearSelected();
                //send message to parent activity to change button text.
                activity.bookmarkInitView(isSingleFolder());
            }
            adapter.notifyDataSetChanged();
            updateTitle(adapter.isManageMode());
        }
    }

    /**
     * @see HistoryAndFavoriteActivity
     */
    public void startSyncOrLogin() {
        if (AppUtils.isNetworkAvailable(true)) {
            boolean isLoggedIn = AccountManager.getInstance(activity)
                    .isLoggedIn();
            if (isLoggedIn) {
                MobclickAgent.onEvent(activity, "logined_sync");
                startSync();
            } else {
                MobclickAgent.onEvent(activity, "nologin_sync");
                Intent loginIntent = new Intent(activity, UserCenterActivity.class);
                loginIntent.putExtra("PushBackResult", 2);
                startActivityForResult(loginIntent, 2);
            }
        }
    }

    /**
     * @see HistoryAndFavoriteActivity
     */
    public void selectAll() {
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                    .moveToNext()) {
                String id = cursor.getString(0);
                String url = cursor.getString(1);
                adapter.addSelected(id, url);
            }
            adapter.notifyDataSetChanged();
            activity.bookmarkSelectAll(String.format(activity.getString(R.string.bah_delete_item_format), adapter.getSelectedIds()
                    .size()));
        }
    }

    /**
     * Manage mode stays on here; only the selection is emptied.
     */
    public void unselectAll() {
        if (adapter != null) {
            adapter.setManageMode(true);
            updateFolderHeader(true);
            adapter.clearSelected();
            adapter.notifyDataSetChanged();
            activity.bookmarkUnSelectAll();
        }
    }

    /**
     * The activity and title are switched to manage mode even when there is no adapter yet.
     */
    public void enterManageMode() {
        MobclickAgent.onEvent(activity, "fav_manager");
        if (adapter != null) {
            adapter.setManageMode(true);
            updateFolderHeader(true);
            listView.setDragEnabled(true);
            adapter.clearSelected();
            adapter.notifyDataSetChanged();
        }
        activity.bookmarkManager();
        updateTitle(true);
    }

    /**
     * Mirror of enterManageMode: turns off manage mode and dragging, clears the selection and
     * reports whether only the single sync folder remains.
     */
    public void finishManageMode() {
        if (adapter != null) {
            adapter.setManageMode(false);
            updateFolderHeader(false);
            listView.setDragEnabled(false);
            adapter.clearSelected();
            adapter.notifyDataSetChanged();
        }
        activity.bookmarkComplete(isSingleFolder());
        updateTitle(false);
    }

    /**
     * If every row is selected, manage mode is left and the activity is told bookmarkDelete(true),
     * with the selection kept; otherwise manage mode stays on and the selection is cleared.
     */
    public void toggleSelectAll() {
        if (adapter != null) {
            if (adapter.getCount() == adapter.getSelectedIds().size()) {
                adapter.setManageMode(false);
                updateFolderHeader(false);
                listView.setDragEnabled(false);
                activity.bookmarkDelete(true);
                updateTitle(false);
            } else {
                adapter.setManageMode(true);
                updateFolderHeader(true);
                listView.setDragEnabled(true);
                adapter.clearSelected();
                activity.bookmarkUnSelectAll();
            }
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        AccountManager accountManager = AccountManager
                .getInstance(activity);
        boolean isLoggedIn = accountManager.isLoggedIn();
        if (isLoggedIn) {
            BookmarkSyncState.getInstance().setSyncing(true);
            //register the listener.
            BookmarkSyncState.getInstance().setListener(this);
            startSync();
            loadBookmarks();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read through the application context, since activity is only assigned on the next lines.
        // loadBookmarks reads both values again before loading.
        syncDeviceId = AccountManager.getInstance(Browser.getApplication()).getUid();
        syncAccountId = AccountManager.getInstance(Browser.getApplication()).getUser();
        selectedIds = new HashSet<>();
        // The host must be a HistoryAndFavoriteActivity; any other host makes this cast throw.
        activity = (HistoryAndFavoriteActivity) getActivity();

        //initial the size measures.
        screenHeight = com.veltetor.utils.AppUtils.getScreenHeight(activity);
        screenWidth = com.veltetor.utils.AppUtils.getScreenWidth((Context) activity);

        chooseDialogHeight = (int) activity.getResources().getDimension(
                R.dimen.bookmark_choose_dialog_height);
        chooseDialogWidth = (int) activity.getResources().getDimension(
                R.dimen.bookmark_choose_dialog_width);
        chooseDialogRightMargin = (int) activity.getResources().getDimension(
                R.dimen.bookmark_choose_dialog_prigth);
        chooseDialogTopMargin = (int) activity.getResources().getDimension(
                R.dimen.bookmark_choose_dialog_ptop);
        bottomBarHeight = (int) activity.getResources().getDimension(R.dimen.download_bottom_height);

        Log.d("chooseDialog", screenHeight + "," + screenWidth + ","
                + chooseDialogHeight + "," + chooseDialogWidth);

        // when logged in, sync the local bookmarks
        AccountManager accountManager = AccountManager
                .getInstance(activity);
        boolean isLoggedIn = accountManager.isLoggedIn();
        // A full sync starts on creation only for a logged-in user with network.
        if (isLoggedIn) {
            if (AppUtils.isNetworkAvailable(false)) {
                BookmarkSyncManager.syncAll(activity);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        BookmarksLoader loader = null;
        if (arg0 == LOADER_BOOKMARKS) {
            loader = new BookmarksLoader(getActivity(),
                    syncAccountId, syncDeviceId);
            String args[] = {"10000", "0", "0"};
            String selection = "parent = ? and folder =? and deleted = ? and (sourceid !=-1 or sourceid is null)";
            loader.setSelection(selection);
            loader.setSelectionArgs(args);
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.browser_bookmark_layout, container, false);
        listView = (DragSortListView) rootView
                .findViewById(R.id.bookmark_listview);
        adapter = new BrowserBookmarksAdapterSimple(listView, activity,
                R.layout.bookmarkitem, null, false);

        AccountManager accountManager = AccountManager
                .getInstance(activity);
        boolean isLoggedIn = accountManager.isLoggedIn();
        if (isLoggedIn) {
            if (!BookmarkSyncState.getInstance().isSyncFinished() &&
                    BookmarkSyncState.getInstance().isSyncing()) {
                Log.d("SyncStateUtil", "syncing,reg listener!");
                // wait for the sync result.
                BookmarkSyncState.getInstance().setListener(this);
            } else {
                folderHeaderView = LayoutInflater.from(activity).inflate(
                        R.layout.bookmark_item_folder, null);
                listView.addHeaderView(folderHeaderView);
            }
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setSelector(R.drawable.download_select_item_bg);
        listView.setBackgroundResource(R.color.urlenter_list__bg);
        listView.setOnScrollListener(new BookmarkScrollStateListener(this));

        loaderManager = getLoaderManager();
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // A page not yet visible defers loading to setUserVisibleHint.
        if (getUserVisibleHint()) {
            loaderManager.restartLoader(LOADER_BOOKMARKS, null,
                    BrowserBookmarksPageSimple.this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stop loading bookmarks when the view is destroyed
        loaderManager.destroyLoader(LOADER_BOOKMARKS);
        // delete syncListener
        BookmarkSyncState.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int headerCount = listView.getHeaderViewsCount();
        if (headerCount == 1 && position == 0) {// 同步文件夹（有且只有一个）
            if (adapter == null || !adapter.isManageMode()) {
                //点击同步文件夹
                Intent intent = new Intent(getActivity(), BookmarkFolderActivity.class);
                intent.putExtra("title", getActivity().getResources().getString(R.string.bookmarks_pc));
                intent.putExtra("source", "10001");
                getActivity().overridePendingTransition(R.anim.bookmark_folder_in,
                        R.anim.bookmark_folder_out);
                getActivity().startActivityForResult(intent, 0);
                MobclickAgent.onEvent(getActivity(), "fav_open_floder");
            }
        } else {// 非同步文件夹
            // List positions are shifted by the header count, e.g. with the header present a tap
            // on position 3 reads adapter row 2.
            Cursor cursor = (Cursor) adapter.getItem(position - headerCount);
            CheckBox delCheckBox = (CheckBox) view
                    .findViewById(R.id.delcheckbox);
            // A visible checkbox marks manage mode, where a tap toggles selection; otherwise the
            // row's url in column 1 is opened.
            if (delCheckBox.getVisibility() == android.view.View.VISIBLE) {
                delCheckBox.setChecked(!delCheckBox.isChecked());
                updateSelection(cursor.getString(0), delCheckBox.isChecked(),
                        cursor.getString(1));
            } else {
                FeatureFlags.openUrl(getActivity(), cursor.getString(1));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (adapter == null || !adapter.isManageMode()) {
            int headerCount = listView.getHeaderViewsCount();
            longClickPosition = position - headerCount;
            Cursor cursor = (Cursor) adapter.getItem(position - headerCount);
            boolean isSyncFolder = (headerCount == 1 && longClickPosition == -1);
            if (!isSyncFolder) {// 页头将不会出现对话框
                showItemDialog(cursor.getString(0), cursor.getString(1),
                        view,
                        getResources().getString(
                                R.string.bookmarks_del_link),
                        getResources().getString(
                                R.string.bookmarks_edit_link));
            }
        }
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case LOADER_BOOKMARKS:
                adapter.changeCursor(null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // show the empty view that matches the login state
        AccountManager accountManager = AccountManager
                .getInstance(activity);
        if (accountManager.isLoggedIn()) {
            rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
            listView.setEmptyView(rootView
                    .findViewById(R.id.syncing_layout));
        } else {
            rootView.findViewById(R.id.syncing_layout).setVisibility(
                    View.GONE);
            listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser
                && rootView != null) {
            // already loaded: only refresh the buttons, otherwise load the data
            if (loaded) {
                activity.bookmarkInitView(isSingleFolder());
            } else {
                loaderManager.restartLoader(LOADER_BOOKMARKS, null,
                        BrowserBookmarksPageSimple.this);
            }
        }
    }
}
