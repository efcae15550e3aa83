/*
 * Shows the user's bookmarks as a list that can be browsed folder by folder. One BookmarksLoader
 * under id 110 is created in onCreateView. To show a different parent folder, its selection is
 * changed and a reload is forced. Each result replaces the adapter's cursor in onBookmarksLoaded.
 * Tapping a folder pushes its id and title onto folderStack and records it in currentParentId, and
 * goBack pops that stack to choose the folder to show next, falling back to the root rows whose
 * parent is 10000. Tapping a link opens it, and a qualifying long press hands the row to
 * SwipeTouchHelper.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarksLoader;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Stack;

/*包含一个文件夹列表，用户点击书签时如果点击的是文件夹，就要显示列表以及返回*/
@SuppressLint("ValidFragment")
public class UrlEnterBookmarkFragment extends Fragment implements
        LoaderCallbacks, OnItemClickListener, OnItemLongClickListener,
        NightModeable, UrlEnterCallback {
    WeakReference<Activity> activityRef;
    /**
     * Compared in goBack with the id popped from folderStack to decide whether that entry is the
     * folder now on screen or the one to return to.
     */
    private String currentParentId;// 仅用来记录当前的parentId
    private ResourceCursorAdapter adapter;
    private Context context;
    private View rootView;
    /**
     * Fixed at construction; a framework re-creation goes through the no-argument constructor,
     * which sets it to false. It is passed to the adapter and reapplied by setNightMode after
     * every load.
     */
    private final boolean nightMode;
    private SwipeTouchHelper touchHelper;
    private FrameLayout wholeTabLayout;
    private TextView emptyText;
    /**
     * 记录文件夹，保存文件夹id和文件夹名
     */
    private final Stack<String[]> folderStack = new Stack<String[]>();
    private ListView listView;
    private String userName;
    private String userId;

    MessageHandler messageHandler = new MessageHandler();

    public UrlEnterBookmarkFragment() {
        this.nightMode = false;
    }

    public UrlEnterBookmarkFragment(boolean nightMode) {
        this.nightMode = nightMode;
    }


    /**
     * Moves one level up the folder path. Trace: after opening A then B the stack is [A, B] and
     * currentParentId is B. The first call pops B, finds it matches, and shows A by peeking
     * without popping, leaving [A]. The second call pops A, finds it matches with the stack now
     * empty, and shows the root.
     */
    public void goBack() {
        if (folderStack.size() <= 0) {
            showRootFolder();
        } else {
            String[] o = folderStack.pop();
            String[] stringArray = o;
            // When the popped entry is the folder on screen, the folder to show is the new top,
            // read with lastElement so it stays on the stack for the next goBack. If nothing is
            // left, the root is shown and the method returns.
            if (o != null && o[0].equals(currentParentId)
                    && folderStack.size() > 0) {// id相同时
                // 间隔为1个item显示
                stringArray = folderStack.lastElement();
            } else if (o != null && o[0].equals(currentParentId)
                    && folderStack.size() == 0) {
                showRootFolder();
                return;
            }
            // An entry whose id is null or empty is treated as the root rather than queried as a
            // parent.
            if (TextUtils.isEmpty(stringArray[0])) {
                showRootFolder();
            } else {
                String folderId=stringArray[0];
                currentParentId = folderId;
                String[] arg = {
                        folderId, "0"
                };
                Loader<Object> loader = getLoaderManager().getLoader(110);
                // Reloads loader 110 with children of folderId whose deleted column is "0",
                // passing the saved title so the activity header matches the contents.
                openFolder("parent = ? and deleted = ? ", arg,stringArray[1]);
            }
        }
    }

    /**
     * Receives each finished load. For loader 110, changeCursor swaps in the new cursor and closes
     * the previous one, then night mode is reapplied to the list. Other ids are ignored.
     */
    public void onBookmarksLoaded(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 110:
                adapter.changeCursor(data);
                setNightMode(nightMode);
                break;
        }

    }


    /**
     * Wraps the single url in a one-element set because BookmarkSyncManager.removeBookmarks takes
     * a set of keys. Nothing is removed before onCreate has built the adapter.
     */
    @Override
    public void removeItem(String url) {

        if (adapter != null) {
            String overallValues = url;
            HashSet<String> keySet = new HashSet<String>(1);
            keySet.add(overallValues);
            BookmarkSyncManager.removeBookmarks(context, keySet);

        }
    }

    /**
     * Re-points the existing loader 110 instead of creating a new one: the selection and its
     * arguments replace the current filter, and forceLoad starts a reload whose result arrives in
     * onBookmarksLoaded. If the loader does not exist yet, the call does nothing, including the
     * header update.
     */
    public void openFolder(String selection, String[] args, String title) {
        Loader<Object> loader = getLoaderManager().getLoader(110);
        if (loader != null) {
            // The cast goes through the raw Loader type so the Loader<Object> returned by the
            // manager can be treated as a BookmarksLoader.
            BookmarksLoader cursorLoader = (BookmarksLoader) (Loader) loader;
            cursorLoader.setSelection(selection);
            cursorLoader.setSelectionArgs(args);
            cursorLoader.forceLoad();
            try {
                // The title reaches the header only when the host is a BrowserUrlEnterActivity.
                // Any other host raises ClassCastException, which is caught and printed, and the
                // reload already started still stands.
                if (context != null) {
                    ((BrowserUrlEnterActivity) context).enterFolder(title);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reloads the top level, the rows whose parent is 10000 and deleted is "0", and calls
     * setScanScroll(true) on the host, which must be a BrowserUrlEnterActivity because this cast
     * is not guarded. folderStack and currentParentId are left as they are.
     */
    public void showRootFolder() {
        String[] arg = {
                "10000", "0"
        };
        Loader<Object> loader = getLoaderManager().getLoader(110);
        if (loader != null) {

            BookmarksLoader cursorLoader = (BookmarksLoader) (Loader) loader;
            cursorLoader.setSelection("parent = ? and deleted = ? ");
            cursorLoader.setSelectionArgs(arg);
            cursorLoader.forceLoad();
        }
        ((BrowserUrlEnterActivity) context).setScanScroll(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before onCreateView. That order ensures the account uid and user name used by
     * onCreateLoader, and the adapter attached in onCreateView, already exist. The adapter starts
     * with no cursor; rows appear once loader 110 delivers one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AccountManager.getInstance(getActivity()).getUid();
        userName = AccountManager.getInstance(getActivity()).getUser();
        context = getActivity();

        adapter = new UrlEnterBookmarksAdapter(context, R.layout.urlenteritem,
                null,true,nightMode);
        setHasOptionsMenu(true);
    }

    /**
     * Only id 110 yields a loader, scoped to the account read in onCreate. Id 119 returns null,
     * and any other id throws UnsupportedOperationException.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        BookmarksLoader cursorLoader = null;

        switch (id) {
            case 110:
                cursorLoader = new BookmarksLoader(getActivity(), userName, userId);

                break;
            case 119:
                cursorLoader = null;
                break;
            default:
                // An invalid id was passed in
                throw new UnsupportedOperationException("Unknown loader id " + id);
        }

        return cursorLoader;
    }

    /**
     * Builds the list and wires its click, long-press and scroll listeners plus the
     * SwipeTouchHelper touch listener. It then restarts loader 110 so each new view gets a fresh
     * BookmarksLoader; onDestroyView destroys that loader again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.url_enter_bookmarklist,
                container, false);
        wholeTabLayout = (FrameLayout) rootView.findViewById(R.id.whole_tab_layout);
        emptyText = (TextView) rootView.findViewById(R.id.emptytext);

        touchHelper = new SwipeTouchHelper(getActivity(), this);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        listView.setOnScrollListener(new UrlEnterBookmarkScrollListener(this));
        listView.setOnTouchListener(touchHelper.touchListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Called only after listView is assigned, since setNightMode dereferences it without a
        // null check.
        setNightMode(nightMode);
        getLoaderManager().restartLoader(110, null, this);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once data has been delivered, destroying the loader triggers onLoaderReset, which
        // detaches its cursor from the adapter.
        getLoaderManager().destroyLoader(110);
    }

    /**
     * A non-zero column 6 marks a folder. Its column 9 value becomes the parent filter for the
     * next load and is pushed together with its column 2 title, so goBack can restore a header
     * that matches. Any other row opens its column 1 value through FeatureFlags.openUrl.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long arg3) {
        if (getActivity() != null)
            MobclickAgent.onEvent(getActivity(), "urlenterbookmarkfragment_item");
        ResourceCursorAdapter cursorAdapter = (ResourceCursorAdapter) parent
                .getAdapter();
        Cursor cursor = (Cursor) cursorAdapter.getItem(position);
        boolean isFolder = cursor.getInt(6) != 0;
        if (isFolder) {
            String folder = cursor.getString(9);
            cursor.getString(8);

            String title = cursor.getString(2);
            String[] args = {
                    folder + "", "0"
            };
            // 这里要把folder和title作为一个items压入栈内，否则返回的文件夹名就会与文件夹内容不对应
            String[] stringArray = {
                    folder, title
            };
            folderStack.add(stringArray);
            currentParentId = folder;
            openFolder("parent=? and deleted=?", args,
                    title);
        } else {
            String url = cursor.getString(1);
            FeatureFlags.openUrl(getActivity(), url);

        }
    }

    /**
     * Always returns true so a long press is never also handled as a click. Deletion is offered
     * only when column 9 is not "10001" and column 8 equals "10000"; for example, a row with
     * column 9 = "10001" is refused whatever column 8 holds. The column 0 value is the key handed
     * to SwipeTouchHelper.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        ResourceCursorAdapter cursorAdapter = (ResourceCursorAdapter) parent.getAdapter();
        Cursor cursor = (Cursor) cursorAdapter.getItem(position);

        if (getActivity() != null)
            MobclickAgent.onEvent(getActivity(), "urlenterhistoryfragment_item_one");
        if (cursor != null) {
            String parentId = cursor.getString(9);
            String folderName = cursor.getString(8);
            if (TextUtils.equals("10001", parentId)
                    || !TextUtils.equals("10000", folderName)) {
                // 不允许删除
                return true;
            } else {
                String keyWord = cursor.getString(0);
                touchHelper.deleteItem(keyWord);
                touchHelper.attachTo(listView);
            }
        }
        return true;
    }

    /**
     * The raw LoaderCallbacks signature forces these casts. onBookmarksLoaded then acts only on id
     * 110.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onBookmarksLoaded((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // This is called when the last Cursor provided to onLoadFinished() is about
        // to be closed. We need to make sure we are no longer using it.
        switch (loader.getId()) {
            case 110:
                adapter.changeCursor(null);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs listView from onCreateView, so it may run only once the view exists. The night branch
     * sets background, selector, a 1-pixel divider, the tab frame and the empty-text colour; the
     * day branch resets only the selector and background.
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
        }
    }

}
