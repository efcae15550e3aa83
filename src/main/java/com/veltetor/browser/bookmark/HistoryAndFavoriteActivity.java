/*
 * Hosts a two-page pager, bookmarks at index 0 and history at index 1, under a shared toolbar of
 * left, delete and manage buttons. onCreate collects the desktop-site links and the top-level
 * bookmark URLs into two sets, then builds the pager and binds the buttons. A click is routed by
 * the current page index and by the text the button shows. The public bookmark* and history*
 * methods set that text along with colour, enabled state and visibility. refreshBookmarkForHis,
 * refreshUrl and syncBookmarkField keep the bookmarked-URL set current and refresh the history
 * page.
 */
package com.veltetor.browser.bookmark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.browser.bookmark.syncbookmark.BookmarksLoader;
import com.veltetor.browser.history.BrowserHistoryPage;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.search.ControlScrollSlidingTabStrip;
import com.veltetor.search.ControlScrollViewPager;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.widget.TitleBar;
import com.veltetor_news.R;

import java.util.HashSet;

public class HistoryAndFavoriteActivity extends BaseActivity implements View.OnClickListener{

    private TextView leftButton;
    private TextView deleteButton;
    /**
     * Package-visible so EnableManageButtonRunnable can re-enable it after the 300 ms debounce
     * delay.
     */
    TextView manageButton;
    private LinearLayout syncLayout;
    ProgressBar syncProgress;
    public String mTitleName;
    private LinearLayout syncTimeLayout;
    private TextView syncTimeText;
    private SharedPreferences preferences;
    private FrameLayout menuContainer;
    /**
     * Pager index of the bookmarks page; onClick, onBackPressed and reCheck compare against the
     * literals 0 and 1 instead of this constant.
     */
    public static final int ITEM_BOOKMRAKS=0;
    private BrowserBookmarksPageSimple bookmarksPage;
    private BrowserHistoryPage historyPage;
    private HistoryFavoriteAdapter adapter;
    private ControlScrollViewPager viewPager;
    ControlScrollSlidingTabStrip tabStrip;

    /**
     * URLs of non-deleted bookmarks directly under parent "10000". It is filled in onCreate,
     * rebuilt by refreshBookmarkForHis, trimmed by syncBookmarkField and edited by refreshUrl.
     */
    private HashSet<String> bookmarkUrls=new HashSet<String>();
    /**
     * Links of the desktop sites that FastLinkManager returns; filled once in onCreate and not
     * changed again by this class.
     */
    private HashSet<String> mainHomeUrls=new HashSet<String>();

    private final TitleBar titleHelper=new TitleBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before any content view is set, so it runs ahead
        // of titleHelper.init, which receives the activity's layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitleName=getString(R.string.bah_title);
        titleHelper.init(this, R.layout.activity_historyfavorite);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        bookmarkUrls.clear();
        mainHomeUrls.clear();

        for(CommendSiteBean bean:FastLinkManager.queryDesktopSites(getApplicationContext())){
            mainHomeUrls.add(bean.getLink());
        }

        // Rows must have parent "10000" and deleted "0". The sourceid test drops rows whose
        // sourceid is -1 but keeps null ones, because in SQL a null never satisfies != -1. Results
        // are ordered by the sort column, highest first.
        String[] projection = BookmarksLoader.PROJECTION;
        String[] selectionArgs=new String[]{"10000","0"};
        String selection="parent = ? and deleted = ? and (sourceid !=-1 or sourceid is null)";
        Cursor cursor=this.getContentResolver().query(BookmarkUris.CONTENT_URI,projection,selection,selectionArgs,"sort desc");
        try {
            // On an empty cursor, moveToFirst leaves it past the end, so the loop adds nothing;
            // column 1 is read as the URL. A read error is swallowed, keeping whatever URLs were
            // already added, and finally still closes the cursor.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                bookmarkUrls.add(cursor.getString(1));
                cursor.moveToNext();
            }
        }catch (Exception e){}finally {
            cursor.close();
        }
        initViews();
    }

    private void initViews() {
        initPager();
        //引用控件
        bindViews();
        menuContainer=(FrameLayout) findViewById(R.id.web_popup_menu_container);
    }

    /**
     * 引用界面控件
     */
    private void bindViews() {
        leftButton=(TextView) findViewById(R.id.activity_hf_left);
        deleteButton=(TextView) findViewById(R.id.activity_hf_delete);
        manageButton=(TextView) findViewById(R.id.activity_hf_manage);
        syncTimeText=(TextView) findViewById(R.id.activity_hf_showtime_tv);
        syncLayout=(LinearLayout) findViewById(R.id.activity_hf_sync_layout);
        syncProgress=(ProgressBar) findViewById(R.id.activity_hf_sync_progressbar);
        syncTimeLayout=(LinearLayout) findViewById(R.id.activity_hf_showtime_layout);

        // All three buttons share this activity's onClick, which tells them apart by view id.
        leftButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
    }

    private void initPager() {
        viewPager=(ControlScrollViewPager) findViewById(R.id.pager);
        tabStrip=(ControlScrollSlidingTabStrip) findViewById(R.id.pager_sliding_tab);
        // Both fragments are created here and kept as fields, so onClick, onBackPressed and the
        // refresh methods call them directly instead of asking the adapter.
        bookmarksPage=new BrowserBookmarksPageSimple();
        historyPage=new BrowserHistoryPage();

        adapter = new HistoryFavoriteAdapter(getSupportFragmentManager(),bookmarksPage, historyPage);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.urlenter_tab_text_size));
        tabStrip.setTabTextColor(0,R.color.history_tab_text_select,R.color.history_tab_text);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        // Each button's action depends on the visible page and on the text the button shows, which
        // serves as its mode. The toolbar methods below set those texts, and the comparisons here
        // use the same literals.
        int curItem=viewPager.getCurrentItem();
        switch (v.getId()){
            case R.id.activity_hf_left:
                // On the bookmarks page, the left-button text set by bookmarkInitView,
                // bookmarkComplete and bookmarkDelete starts sync or login. The text from
                // resetBookmarkToolbar and showPartialSelectionState selects all, and the text
                // from showAllSelectedState clears the selection. The history page has no sync
                // branch, because historyInitView hides the left button.
                if(curItem==0){
                    if(leftButton.getText().equals("\u540c\u6b65")){
                        bookmarksPage.startSyncOrLogin();
                    }else if(leftButton.getText().equals("\u5168\u9009")){
                        bookmarksPage.selectAll();
                    }else if (leftButton.getText().equals("\u53d6\u6d88\u5168\u9009")){
                        bookmarksPage.unselectAll();
                    }
                }else{
                    if(leftButton.getText().equals("\u5168\u9009")){
                        historyPage.selectAll();
                    }else if (leftButton.getText().equals("\u53d6\u6d88\u5168\u9009")){
                        historyPage.unselectAll();
                    }
                }
                break;
            case R.id.activity_hf_delete:
                // The delete button keeps the label set by resetBookmarkToolbar and the
                // UnSelectAll methods until a selection puts number text there. An unchanged label
                // therefore means nothing is chosen, and a toast asks for a choice. Otherwise the
                // bookmarks page opens its clear dialog, while the history page's deleteSelected
                // is called directly.
                if(curItem==0){
                    if(deleteButton.getText().equals("\u5220\u9664")){
                        CustomToast.makeText(this, R.string.bah_choose_del_item, 0).show();
                    }else{
                        bookmarksPage.showClearDialog();
                    }
                }else{
                    if(deleteButton.getText().equals("\u5220\u9664")){
                        CustomToast.makeText(this, R.string.bah_choose_del_item, 0).show();
                    }else{
                        historyPage.deleteSelected();
                    }
                }
                break;
            case R.id.activity_hf_manage:
                // The text set by the Init, Complete, Delete and Syncing methods enters manage
                // mode and recolours the current tab. Any other text, such as the one
                // resetBookmarkToolbar sets, leaves manage mode and restores the normal tab
                // colour.
                if(curItem==0){
                    if(manageButton.getText().equals("\u7ba1\u7406")){
                        tabStrip.setTabTextColor(curItem,R.color.history_tab_text_select,R.color.reg_text_str_color);
                        bookmarksPage.enterManageMode();
                    }else{
                        tabStrip.setTabTextColor(curItem,R.color.history_tab_text_select,R.color.history_tab_text);
                        bookmarksPage.finishManageMode();
                    }
                }else{
                    if(manageButton.getText().equals("\u7ba1\u7406")){
                        tabStrip.setTabTextColor(curItem,R.color.history_tab_text_select,R.color.reg_text_str_color);
                        historyPage.enterManageMode();
                    }else{
                        tabStrip.setTabTextColor(curItem,R.color.history_tab_text_select,R.color.history_tab_text);
                        historyPage.exitManageMode();
                    }
                }
                // Runs after the page call, so even if that call re-enabled the button through a
                // toolbar method, the debounce still disables it until the runnable fires.
                debounceManageClick();
                break;
            default:
                break;
        }
    }

    // 管理按钮点击后短暂禁用，300ms后恢复
    private void debounceManageClick() {
        // If the page call has just disabled the button, as the toolbar methods do when isdelete
        // is true, this early return keeps it disabled. No runnable is queued that would turn it
        // back on.
        if (!manageButton.isEnabled()) {
            return;
        }

        manageButton.setEnabled(false);
        // A Handler built without arguments uses the current thread's looper, the main thread for
        // a click, so the runnable changes the button on the UI thread.
        new Handler().postDelayed(new EnableManageButtonRunnable(this), 300L);
    }

    /**
     * Browse state for the history page. The left button is gone, and the manage button shows its
     * manage text, disabled and greyed when isdelete is true. The delete button and both sync rows
     * are INVISIBLE, so they keep their layout space.
     */
    public void historyInitView(boolean isdelete) {
        leftButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.VISIBLE);
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets exactly the same toolbar state as historyInitView.
     */
    public void historyComplete(boolean isdelete){
        leftButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.VISIBLE);
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets exactly the same toolbar state as historyInitView.
     */
    public void historyDelete(boolean isdelete) {
        leftButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.VISIBLE);
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Manage mode with nothing selected on the history page; the same state that
     * resetBookmarkToolbar sets.
     */
    public void historyUnSelectAll() {
        manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        manageButton.setEnabled(true);
        manageButton.setText("\u5b8c\u6210");
        manageButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        leftButton.setEnabled(true);
        leftButton.setText("\u5168\u9009");
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
        deleteButton.setText("\u5220\u9664");
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void historyItemSelectNone() {
        resetBookmarkToolbar();
    }

    /**
     * Manage mode with nothing selected. The manage button gets the text onClick treats as leaving
     * manage mode, and the left button gets the select-all text. The delete button shows its
     * default text, disabled and greyed, so an empty selection cannot be deleted. Both pages reach
     * this state through their ItemSelectNone and Manager methods.
     */
    private void resetBookmarkToolbar() {
        manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        manageButton.setEnabled(true);
        manageButton.setText("\u5b8c\u6210");
        manageButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        leftButton.setEnabled(true);
        leftButton.setText("\u5168\u9009");
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
        deleteButton.setText("\u5220\u9664");
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void historyManager() {
        resetBookmarkToolbar();
    }

    /**
     * number becomes the delete button's text; every select-all callback, for history and
     * bookmarks, shares showAllSelectedState.
     */
    public void historySelectAll(String number) {
        showAllSelectedState(number);
    }

    public void historyItemSelectAll(String number) {
        showAllSelectedState(number);
    }

    /**
     * Shares showPartialSelectionState with bookmarkItemSelectPart.
     */
    public void historyItemSelectPart(String number) {
        showPartialSelectionState(number);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the visible page: the bookmarks page through cancelSelectionMode, the
        // history page through handleBackPressed. A true result consumes the press. Otherwise, or
        // while the pager or pages are still null, the activity handles back as usual.
        if (viewPager != null && viewPager.getCurrentItem() == 0
                && bookmarksPage != null
                && bookmarksPage.cancelSelectionMode()) {
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() == 1
                && historyPage != null
                && historyPage.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A link opened in a folder screen goes on to the browser, as one tapped in the list does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a data URI opens anything; a cancelled or empty result does nothing.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            FeatureFlags.openUrl(this, data.getDataString());
        }
    }

    /**
     * Browse state for the bookmarks page. It first stops the sync progress animation by zeroing
     * syncProgressCount and removing any queued syncProgressRunnable. It then shows the left
     * button with its sync text, enabled only once BookmarkSyncState reports the sync finished.
     */
    public void bookmarkInitView(boolean isdelete) {
        syncProgressCount = 0;
        syncHandler.removeCallbacks(syncProgressRunnable);
        leftButton.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        //不可编辑，则变灰色，不响应管理按钮响应事件
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        if (BookmarkSyncState.getInstance().isSyncFinished()) {
            leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
            leftButton.setEnabled(true);
        } else {
            leftButton.setTextColor(getResources().getColor(R.color.textdisenable));
            leftButton.setEnabled(false);
        }
        leftButton.setText("\u540c\u6b65");
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        // SyncResultHandler stores a successful sync's time under a key of this name. With no
        // stored text, or with no logged-in account, the time row stays hidden.
        String mSyncTimeString = preferences.getString("bookmarksynctime", "");
        if (!TextUtils.isEmpty(mSyncTimeString) && AccountManager.getInstance(this).isLoggedIn()) {
            syncTimeLayout.setVisibility(View.VISIBLE);
            syncTimeText.setText(mSyncTimeString);
        } else {
            syncTimeLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Sets the same toolbar state as bookmarkInitView, but leaves syncProgressCount and any queued
     * progress runnable untouched.
     */
    public void bookmarkComplete(boolean isdelete){
        leftButton.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        //不可编辑，则变灰色，不响应管理按钮响应事件
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        if (BookmarkSyncState.getInstance().isSyncFinished()) {
            leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
            leftButton.setEnabled(true);
        } else {
            leftButton.setTextColor(getResources().getColor(R.color.textdisenable));
            leftButton.setEnabled(false);
        }
        leftButton.setText("\u540c\u6b65");
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        String mSyncTimeString = preferences.getString("bookmarksynctime", "");
        if (!TextUtils.isEmpty(mSyncTimeString) && AccountManager.getInstance(this).isLoggedIn()) {
            syncTimeLayout.setVisibility(View.VISIBLE);
            syncTimeText.setText(mSyncTimeString);
        } else {
            syncTimeLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Sets the same toolbar state as bookmarkInitView, but leaves syncProgressCount and any queued
     * progress runnable untouched.
     */
    public void bookmarkDelete(boolean isdelete) {
        leftButton.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        if (isdelete) {
            manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        } else {
            manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        }
        manageButton.setEnabled(!isdelete);
        manageButton.setText("\u7ba1\u7406");
        if (BookmarkSyncState.getInstance().isSyncFinished()) {
            leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
            leftButton.setEnabled(true);
        } else {
            leftButton.setTextColor(getResources().getColor(R.color.textdisenable));
            leftButton.setEnabled(false);
        }
        leftButton.setText("\u540c\u6b65");
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setVisibility(View.INVISIBLE);
        String mSyncTimeString = preferences.getString("bookmarksynctime", "");
        if (!TextUtils.isEmpty(mSyncTimeString) && AccountManager.getInstance(this).isLoggedIn()) {
            syncTimeLayout.setVisibility(View.VISIBLE);
            syncTimeText.setText(mSyncTimeString);
        } else {
            syncTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sync-in-progress state. The count restarts at 0, and any queued progress runnable is removed
     * before the new post, so it is not queued twice. The left, delete and time views are hidden,
     * and the manage button stays disabled and greyed during the sync.
     */
    public void bookmarkSyncing() {
        syncLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        syncProgressCount = 0;
        syncHandler.removeCallbacks(syncProgressRunnable);
        syncHandler.post(syncProgressRunnable);
        deleteButton.setVisibility(View.INVISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        manageButton.setText("\u7ba1\u7406");
        manageButton.setEnabled(false);
        manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
    }

    /**
     * Sets the same toolbar state as resetBookmarkToolbar.
     */
    public void bookmarkUnSelectAll() {
        manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        manageButton.setEnabled(true);
        manageButton.setText("\u5b8c\u6210");
        manageButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        leftButton.setEnabled(true);
        leftButton.setText("\u5168\u9009");
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
        deleteButton.setText("\u5220\u9664");
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void bookmarkItemSelectPart(String number) {
        showPartialSelectionState(number);
    }

    public void bookmarkItemSelectAll(String number) {
        showAllSelectedState(number);
    }

    public void bookmarkItemSelectNone() {
        resetBookmarkToolbar();
    }

    public void bookmarkManager() {
        resetBookmarkToolbar();
    }

    public void bookmarkSelectAll(String number) {
        showAllSelectedState(number);
    }

    /**
     * Every item selected: the left button gets the text onClick maps to unselectAll, and the
     * delete button shows number and is enabled.
     */
    private void showAllSelectedState(String number) {
        manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        manageButton.setEnabled(true);
        manageButton.setText("\u5b8c\u6210");
        manageButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        leftButton.setEnabled(true);
        leftButton.setText("\u53d6\u6d88\u5168\u9009");
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setText(number);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Some items selected: the same as showAllSelectedState, except that the left button keeps the
     * text onClick maps to selectAll, so one tap extends the selection to everything.
     */
    private void showPartialSelectionState(String number) {
        manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        manageButton.setEnabled(true);
        manageButton.setText("\u5b8c\u6210");
        manageButton.setVisibility(View.VISIBLE);

        leftButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        leftButton.setEnabled(true);
        leftButton.setText("\u5168\u9009");
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);

        deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
        deleteButton.setText(number);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        syncTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the title bar and passes the inverse of show to the pager's setScanScroll.
     */
    public void setMyTitle(java.lang.Object title,boolean show){
        titleHelper.updateTitle(title, show);
        viewPager.setScanScroll(!show);
    }

    /**
     * Acts only while the history page at index 1 is visible. A left button still showing the sync
     * text is hidden, a pending history reload is run, and the sync time row is hidden.
     */
    public void reCheck() {
        if(viewPager != null && viewPager.getCurrentItem() == 1){
            if(leftButton.getText().equals("\u540c\u6b65")){
                leftButton.setVisibility(View.INVISIBLE);
            }
            if(historyPage != null && historyPage.hasPendingReload()){
                historyPage.reload(null,true);
            }
            syncTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Applies the same sync-text check as reCheck before super.onResume, so returning while
        // the history page shows keeps the bookmarks sync button hidden.
        if(viewPager != null && viewPager.getCurrentItem() == 1 && leftButton.getText().equals("\u540c\u6b65")){
            leftButton.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
    public FrameLayout getMenuLayout(){
        return menuContainer;
    }

    /**
     * Sync progress animation state. bookmarkSyncing posts syncProgressRunnable on syncHandler
     * starting from a count of 0, and bookmarkInitView removes that post and zeroes the count.
     * Both helper objects receive this activity.
     */
    Handler syncHandler = new ProgressHandler(this);
    int syncProgressCount = 0;
    Runnable syncProgressRunnable = new ProgressRunnable(this);

    public void hideLeftSyncText() {
        // Hides the left button only while it shows the sync text; a manage-mode label stays
        // visible.
        if (leftButton.getText().equals("\u540c\u6b65")) {
            leftButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 已收藏的url集合
     *
     * @return HashSet<String>
     */
    public HashSet<String> getBookMarksArray() {
        // Returns the field itself, not a copy. Changes made by refreshBookmarkForHis, refreshUrl
        // and syncBookmarkField show through to callers, and a caller's changes alter this set.
        return bookmarkUrls;
    }

    /**
     * 首页网址的url集合
     *
     * @return HashSet<String>
     */
    public HashSet<String> getMainHomesArray() {
        // Returns the field itself, not a copy.
        return mainHomeUrls;
    }

    /**
     * 用传入的游标重建已收藏url集合，并刷新历史页
     */
    public void refreshBookmarkForHis(Cursor cur) {
        // A null cursor, or a history page not yet built, leaves the set as it was.
        if (cur == null || bookmarkUrls == null || historyPage == null) {
            return;
        }
        // The set is rebuilt from the cursor, not merged; column 1 is read as the URL, as in
        // onCreate. An empty cursor leaves the set empty before the history page refreshes.
        bookmarkUrls.clear();
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            bookmarkUrls.add(cur.getString(1));
            cur.moveToNext();
        }
        historyPage.refreshBookmarkState();
    }

    /**
     * 修正url用的
     *
     * @param oldUrl
     * @param newUrl
     */
    public void refreshUrl(String oldUrl, String newUrl) {
        // Only a URL already in the set is replaced. With {a}, refreshUrl(a, b) gives {b}, while
        // refreshUrl(c, d) leaves {a} and does not add d.
        if (bookmarkUrls.contains(oldUrl)) {
            bookmarkUrls.remove(oldUrl);
            bookmarkUrls.add(newUrl);
        }
    }

    //从已收藏url集合中移除被删除的url，并刷新历史页
    public void syncBookmarkField(HashSet<String> deleteurlSet) {
        // removeAll drops each listed URL found in the set and ignores the rest; the history
        // page's refreshBookmarkState then runs.
        bookmarkUrls.removeAll(deleteurlSet);
        historyPage.refreshBookmarkState();
    }
}
