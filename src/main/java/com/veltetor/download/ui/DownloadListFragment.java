/*
 * Lists the provider's downloads in a ListView. A CursorLoader feeds bindCursor, which caches
 * column indexes and hands the cursor to DownloadCursorAdapter. Taps act on the row's status, and
 * long-presses open a popup whose rename, delete, redownload and open-folder callbacks each build
 * a CustomDialog. The dialogs' confirm listeners call back into this fragment's package-visible
 * fields and methods. A manage mode turns rows into checkboxes and drives the select-all and
 * delete buttons; the adapter is the shared state every handler reads.
 */
package com.veltetor.download.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.downloadprovider.downloads.ColumnIndexCursor;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadRequest;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.downloadprovider.downloads.DownloadsContract;
import com.veltetor.fileexplorer.Checkable;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Lifecycle order matters: onCreate builds downloadManager, onCreateView finds the views, and
 * onActivityCreated starts the loader whose results reach bindCursor.
 */
public class DownloadListFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopupActionCallback, Checkable {

    private View rootView;
    public DownloadCursorAdapter adapter;
    private ListView listView;
    private View emptyView;
    DownloadManager downloadManager;
    TextView selectAllView;
    TextView deleteView;
    TextView manageView;
    TextView diskView;
    /**
     * Set on each load in bindCursor and read by the row handlers; they are only valid once a
     * non-null cursor has been bound.
     */
    private int statusIndex, idIndex, localUriIndex, totalBytesIndex, titleIndex, uriIndex, mimetypeIndex, reasonIndex;
    private LongPressPopupMenu actionHelper;
    /**
     * Saved before each rebind and restored afterwards, so a reload keeps the list at the same
     * first visible row.
     */
    private int scrollPosition = 0;
    /**
     * While true, pause and resume taps are ignored; a runnable is posted 200 ms after each
     * accepted tap.
     */
    boolean busy = false;
    /**
     * Static and shared with FileNameSelectListener: onRenameClicked sets it true, and the first
     * tap in the name field selects the base name and clears it.
     */
    static boolean selectPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_list, null);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        emptyView = rootView.findViewById(android.R.id.empty);
        diskView = (TextView) rootView.findViewById(R.id.download_disk_show);
        if (diskView != null) {
            diskView.setVisibility(View.VISIBLE);
        }
        selectAllView = (TextView) rootView.findViewById(R.id.download_selectall);
        deleteView = (TextView) rootView.findViewById(R.id.download_delete);
        manageView = (TextView) rootView.findViewById(R.id.download_manage);

        selectAllView.setOnTouchListener(new ListTouchListener(this));
        deleteView.setOnTouchListener(new DownloadListTouchListener(this));

        selectAllView.setOnClickListener(new SelectAllClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener2(this));

        manageView.setOnClickListener(new EditModeClickListener(this));

        actionHelper = new LongPressPopupMenu(getActivity(), this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with this fragment as callbacks; onCreateLoader ignores the id and always
        // returns the same query.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = new DownloadManager(getActivity().getContentResolver(),
                getActivity().getPackageName());
        downloadManager.setAllDownloads(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = { "_id", "title", "status",
                "total_bytes", "current_bytes", "lastmod",
                "visibility", "uri", "mimetype",
                "_data" };
        // Rows come sorted by status ascending, then visibility descending, then most recently
        // modified first.
        return new CursorLoader(getActivity(), DownloadsContract.CONTENT_URI, projection, null, null,
                "status asc , visibility desc , lastmod desc");
    }

    /**
     * 设置适配器
     * 
     * @param c
     */
    private void updateAdapter(Cursor c) {
        // On SDK 11 and above the cursor is wrapped in a SortedCursor keyed on status and lastmod;
        // older versions keep the provider's order. Either way the adapter is created once and
        // later loads only swap its cursor.
        if (AppUtils.getSdkVersion() >= 11) {
            SortedCursor sortedCursor = new SortedCursor(c, "status",
                    "lastmod");

            if (adapter == null) {
                adapter = new DownloadCursorAdapter(null, getActivity(), sortedCursor, listView);
            } else {
                adapter.changeCursor(sortedCursor);
            }
        } else {
            if (adapter == null) {
                adapter = new DownloadCursorAdapter(null, getActivity(), c, listView);
            } else {
                adapter.changeCursor(c);
            }
        }

        // Listeners, adapter, selector and background are set again on every load.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(actionHelper.touchListener);

        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.download_select_item_bg);
        listView.setBackgroundResource(R.color.urlenter_list__bg);
    }

    /**
     * 绑定游标数据
     * 
     * @param loader
     * @param cursor
     */
    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        if (listView != null) {
            scrollPosition = listView.getFirstVisiblePosition();
        }

        Cursor indexCursor = new ColumnIndexCursor(cursor, null);
        // With a null cursor the index lookups and adapter update are skipped, but manage state,
        // title and scroll position are still refreshed. getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is absent.
        if (cursor != null) {
            statusIndex = indexCursor.getColumnIndexOrThrow("status");
            idIndex = indexCursor.getColumnIndexOrThrow("_id");
            localUriIndex = indexCursor.getColumnIndexOrThrow("local_uri");
            totalBytesIndex = indexCursor.getColumnIndexOrThrow("total_bytes");
            titleIndex = indexCursor.getColumnIndexOrThrow("title");
            uriIndex = indexCursor.getColumnIndexOrThrow("uri");
            mimetypeIndex = indexCursor.getColumnIndexOrThrow("mimetype");
            reasonIndex = indexCursor.getColumnIndexOrThrow("reason");

            // 更新适配器
            updateAdapter(indexCursor);
        }

        updateManageState();
        updateTitle();

        listView.setEmptyView(emptyView);
        listView.setSelection(scrollPosition);
    }

    /**
     * 设置磁盘空间
     * 
     * @param tipsText
     */
    public void setDiskSpace(String tipsText) {
        // A null or empty tip leaves the old text in place; otherwise it is shown after an
        // available-capacity prefix.
        if (diskView != null && !TextUtils.isEmpty(tipsText)) {
            diskView.setText("可用容量" + tipsText);
        }
    }

    public boolean isListEmpty() {
        // A missing adapter counts as an empty list.
        return (adapter == null || adapter.getCount() <= 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null)
            return;

        // In manage mode a tap flips the row checkbox and mirrors it into the adapter, then
        // relabels both buttons. For example, three checked rows give the delete button the label
        // 删除(3) and enable it; zero rows grey it out and disable it.
        if (adapter.isEditMode()) {
            CheckBox downloadBox = (CheckBox) view.findViewById(R.id.download_cb);
            if (downloadBox != null) {

                if (downloadBox.isChecked()) {
                    downloadBox.setChecked(false);
                } else {
                    downloadBox.setChecked(true);
                }
                adapter.setChecked(position, downloadBox.isChecked());
                if (!adapter.isAllChecked()) {
                    selectAllView.setText("全选");
                } else {
                    selectAllView.setText("取消全选");
                }
                final int num = adapter.getCheckedCount();
                if (num <= 0) {
                    deleteView.setText("删除");
                    deleteView.setTextColor(getResources().getColor(R.color.textdisenable));
                    deleteView.setEnabled(false);
                } else {
                    deleteView.setText("删除" + "(" + num + ")");
                    deleteView.setTextColor(getResources().getColor(R.color.download_btn_text_color));
                    deleteView.setEnabled(true);
                }

            }
        } else {
            Cursor cursor = (Cursor) adapter.getItem(position);
            // Moving the cursor to the tapped position ensures handleItemClick reads that row's
            // columns.
            if (cursor != null && cursor.moveToPosition(position)) {
                handleItemClick(cursor);
            }
        }
    }

    private void handleItemClick(Cursor cursor) {
        // The id is read as an int and widened to long.
        long id = cursor.getInt(idIndex);
        // Status 1 or 2 pauses the task, 4 resumes it, 8 opens the file, and 16 shows the failure
        // reason with a redownload offer; any other status does nothing.
        switch (cursor.getInt(statusIndex)) {
        case 1:
        case 2:
            pauseTask(id);
            break;
        case 4:
            resumeTask(id);
            break;
        case 8:
            // 打开已经下载的文件
            openDownloadedFile(cursor);
            // 设置不可见
            ContentValues values = new ContentValues();
            // The row's visibility is set to 0 even when openDownloadedFile returned early after
            // offering a redownload.
            values.put("visibility", 0);
            getActivity().getContentResolver().update(DownloadsContract.CONTENT_URI, values,
                    "_id == ? ", new String[] { "" + id });
            break;
        case 16:
            // 给出失败原因，并给出弹框给失败的文件再次下载
            String message = getErrorMessage(cursor);
            showRedownloadDialog(id, message);
            break;

        default:
            break;
        }
    }

    private void pauseTask(long id) {
        if (!busy) {
            busy = true;
            Handler handler = new Handler();
            handler.postDelayed(new ClearFlagRunnable(this), 200);
            downloadManager.pauseDownload(id);
        }
    }

    private void resumeTask(long id) {
        if (!busy) {
            busy = true;
            Handler handler = new Handler();
            handler.postDelayed(new ResetFlagRunnable(this), 200);
            // busy is set and the runnable posted even when no network is available and the resume
            // is skipped.
            if (AppUtils.isNetworkAvailable(true)) {
                downloadManager.resumeDownload(id);
            }
        }
    }

    private void openDownloadedFile(Cursor cursor) {
        String filename = cursor.getString(localUriIndex);
        Uri localUri = Uri.parse(filename);

        // make sure the file still exists
        try {
            // The descriptor is opened and closed only to test that the file exists.
            // FileNotFoundException offers a redownload and stops; any other IOException is
            // ignored and the viewer is still launched.
            ParcelFileDescriptor f = getActivity().getContentResolver().openFileDescriptor(localUri, "r");
            f.close();
        } catch (FileNotFoundException e) {
            showRedownloadDialog(cursor.getLong(idIndex), getString(R.string.dialog_file_missing_body));
            return;
        } catch (IOException e) {
            // fall through to start the activity.
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(localUri);

        // Names ending in .apk always get the package-archive MIME type, so the installer handles
        // them; other files use the stored mimetype. setDataAndType replaces the data set just
        // above.
        if (filename != null && filename.endsWith(".apk")) {
            intent.setDataAndType(localUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(localUri, cursor.getString(mimetypeIndex));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // No activity can view this type, so only a toast is shown.
            CustomToast.makeText(getActivity(), R.string.download_no_application_title, Toast.LENGTH_LONG).show();
        }
    }

    private String getErrorMessage(Cursor cursor) {
        String message;

        // Despite its name, this holds the reason column, not the status.
        final int status = cursor.getInt(reasonIndex);
        switch (status) {
        // Reasons 1006 and 1009 give different messages depending on whether the file lies on
        // external storage. 1007 and 1008 map to fixed messages, and any other reason gets the
        // generic failure text.
        case 1006:
            if (isOnExternalStorage(cursor)) {
                message = getString(R.string.dialog_insufficient_space_on_external);
            } else {
                message = getString(R.string.dialog_insufficient_space_on_cache);
            }
            break;

        case 1007:
            message = getString(R.string.dialog_media_not_found);
            break;

        case 1009:
            if (isOnExternalStorage(cursor)) {
                message = getString(R.string.dialog_file_already_exists);
            } else {
                message = getFailedMessage();
            }
            break;

        case 1008:
            message = getString(R.string.dialog_cannot_resume);
            break;

        default:
            message = getFailedMessage();
            break;
        }

        return message;
    }

    final void updateButtons() {
        // Requires a non-null adapter. Zero checked rows also reset the select-all label; a
        // positive count leaves that label as it is.
        final int num = adapter.getCheckedCount();
        if (num <= 0) {
            selectAllView.setText("全选");
            deleteView.setText("删除");
            deleteView.setTextColor(getResources().getColor(R.color.textdisenable));
            deleteView.setEnabled(false);
        } else {
            deleteView.setText("删除" + "(" + num + ")");
            deleteView.setTextColor(getResources().getColor(R.color.download_btn_text_color));
            deleteView.setEnabled(true);
        }
    }

    private boolean isOnExternalStorage(Cursor cursor) {
        String localUriString = cursor.getString(localUriIndex);
        if (localUriString == null) {
            return false;
        }

        Uri localUri = Uri.parse(localUriString);
        // Only file: URIs whose path starts with the external storage root count as external; a
        // null local_uri returns false earlier.
        if (localUri.getScheme().equals("file")) {
            String path = localUri.getPath();
            String externalRoot = Environment.getExternalStorageDirectory().getPath();
            if (path.startsWith(externalRoot)) {
                return true;
            }
        }
        return false;
    }

    final void updateManageState() {
        // Does nothing when the fragment is detached. An empty list hides the select-all and
        // delete buttons, leaves edit mode and disables manage. Any exception from these calls is
        // printed and swallowed.
        if (isAdded()) {
            try {
                if (isListEmpty()) {
                    deleteView.setText("删除");
                    selectAllView.setText("全选");
                    selectAllView.setVisibility(View.INVISIBLE);
                    deleteView.setVisibility(View.INVISIBLE);
                    manageView.setText("管理");
                    if (adapter != null) {
                        adapter.setEditMode(false);
                    }
                    manageView.setTextColor(getResources().getColor(R.color.textdisenable));
                    manageView.setEnabled(false);
                } else {
                    manageView.setTextColor(getResources().getColor(R.color.download_btn_text_color));
                    manageView.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void updateTitle() {
        if (adapter != null && getActivity() != null) {
            ((DownLoadPagerActivity) getActivity()).setMyTitle("下载管理", adapter.isEditMode());
        }
    }

    private String getFailedMessage() {
        return getString(R.string.dialog_failed_body);
    }

    final void onManageClicked() {
        // Debounces the manage button by disabling it. It is re-enabled 250 ms later only when the
        // list has rows; with an empty list it stays disabled.
        if (manageView.isEnabled()) {
            manageView.setEnabled(false);
            if (!isListEmpty()) {
                Handler handler = new Handler();
                handler.postDelayed(new EnableManageRunnable(this), 250);
            }
        }
    }

    private void showRedownloadDialog(long id, String message) {
        if (getActivity() != null) {
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.show();
            dialog.setMessage(message);
            dialog.setConfirmText("重新下载");
            dialog.setCancelText("取消");
            // Confirming in this dialog restarts this download from the beginning.
            dialog.setConfirmListener(new DeleteOneClickListener(this,dialog,id));
            dialog.setCancelListener(new DialogDismissListener(this,dialog));

        }
    }

    @Override
    public void onAgainClicked(final int totalBytes, final int id, final String title, final String uri, final String path) {
        // Only offered while the adapter holds rows. If the color XML cannot be parsed, the
        // confirm text keeps its default color.
        if (getActivity() != null && adapter != null && adapter.getCount() > 0) {
            CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_pop_download);
            dialog.show();
            dialog.setTitle("确认提示");
            dialog.setMessage("将删除未完成任务,确定重新下载?");
            dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            dialog.setConfirmText("确认");
            XmlResourceParser dialog_delall_text_bg = getActivity().getResources().getXml(
                    R.color.dialog_clearhistory_text_clear);
            ColorStateList text_color_clear = null;
            try {
                text_color_clear = ColorStateList.createFromXml(getActivity().getResources(),
                        dialog_delall_text_bg);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != text_color_clear) {
                dialog.setConfirmTextColor(text_color_clear);
            }
            // The confirm listener may still ask about mobile data before startDownloadTask runs.
            dialog.setConfirmListener(new DownloadConfirmClickListener(this, dialog, id, uri, title, path, totalBytes));
        }

    }

    /**
     * 开始下载任务
     * 
     * @param id
     * @param uri
     * @param titleString
     */
    public void startDownloadTask(int id, String uri, String titleString, String path) {
        // Does nothing when the adapter is missing. Otherwise it deletes the old record, then
        // deletes the file synchronously on the calling thread, then enqueues a fresh request with
        // the trimmed title. The request goes through a new DownloadManager built from the
        // activity, not the downloadManager field.
        if (adapter != null) {
            adapter.deleteDownload(getActivity(), id);
            DownloadUtils.deleteSingleFile(path);
            Uri mUri = Uri.parse(uri);
            DownloadRequest request = new DownloadRequest(mUri);
            request.setTitle(titleString.toString().trim());
            DownloadManager downloadManager = new DownloadManager(getActivity());
            downloadManager.enqueue(request);
        }
    }

    @Override
    public void onRenameClicked(final int id, String title, final String path) {
        if (getActivity() != null) {
            CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_changefilename);
            dialog.show();
            // Re-arms the one-time base-name selection for this dialog's name field.
            selectPending = true;
            EditText fileName = (EditText) dialog.findViewById(R.id.dialog_down_filename_edv);
            if (title != null) {
                fileName.setText(title);
            }
            fileName.setOnClickListener(new FileNameSelectListener(this, fileName));
            dialog.setConfirmListener(new RenameClickListener(this, dialog, fileName, path, id));
        }
    }

    @Override
    public void onDeleteClicked(final int id, String uri, String title, final String path, final int status) {
        if (getActivity() != null && adapter != null && adapter.getCount() > 0) {
            CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_delall_download);
            dialog.show();
            dialog.setTitle("删除提示");
            // Status 0 gets the in-progress wording; every other value gets the already-downloaded
            // wording.
            if (status == 0) {
                dialog.setMessage("确认删除当前正在下载任务？");
            } else {
                dialog.setMessage("确认删除当前已经下载任务？");
            }
            dialog.setConfirmBackground(R.drawable.btn_dialog_clearhistory);
            dialog.setConfirmText("删除");
            XmlResourceParser dialog_delall_text_bg = getActivity().getResources().getXml(
                    R.color.dialog_clearhistory_text_clear);
            ColorStateList text_color_clear = null;
            try {
                text_color_clear = ColorStateList.createFromXml(getActivity().getResources(),
                        dialog_delall_text_bg);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != text_color_clear) {
                dialog.setConfirmTextColor(text_color_clear);
            }
            // The ticked state of this checkbox decides in DeleteClickListener whether the file
            // itself is deleted as well.
            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
            checkBox.setText("同时删除源文件");
            dialog.setConfirmListener(new DeleteClickListener(this, dialog, id, checkBox, path));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null && !adapter.isEditMode()) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            if (cursor != null && cursor.moveToPosition(position)) {

                // Status 8 gets the downloaded-item popup; all other statuses get the default
                // popup.
                if (8 == cursor.getInt(statusIndex)) {
                    actionHelper.setupView(LongPressPopupMenu.MODE_DOWNLOADED, getActivity());
                } else {
                    actionHelper.setupView(LongPressPopupMenu.MODE_DEFAULT, getActivity());
                }

                // Row data is only passed to the popup when the parent contains a download_title
                // view, yet the popup is shown in both cases.
                TextView title = (TextView) parent.findViewById(R.id.download_title);
                if (title != null) {
                    actionHelper.dispatchAction(cursor.getInt(totalBytesIndex), cursor.getInt(idIndex),
                            cursor.getString(titleIndex), cursor.getString(uriIndex),
                            cursor.getString(localUriIndex));
                }
            }
            actionHelper.showAt(listView);
        }
        // Returning true consumes the long-press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        bindCursor(loader, (Cursor) cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Detaches the adapter from the loader's cursor once the loader resets.
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onOpenFolderClicked(int id, String title, String uri, String path) {
        // An empty or null path opens nothing.
        if (getActivity() != null && !TextUtils.isEmpty(path)) {
            Intent intent = new Intent(getActivity(), DownLoadDirManagerActivity.class);
            intent.putExtra("extraPath", path);
            startActivity(intent);
        }
    }

    @Override
    public boolean isChecked() {
        boolean result = false;
        if (adapter != null && adapter.isEditMode()) {
            resetSelectionMode();
            result = true;
        }
        return result;
    }

    public void resetSelectionMode() {
        if (adapter != null && adapter.isEditMode() && isAdded()) {

            selectAllView.setText("全选");
            selectAllView.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(View.INVISIBLE);
            manageView.setText("管理");
            selectAllView.setClickable(false);
            deleteView.setClickable(false);
            // Checks are cleared before the mode switch, so re-entering manage mode starts with no
            // rows selected.
            adapter.clearChecked();

            if (diskView != null) {
                diskView.setVisibility(View.VISIBLE);
            }
            updateManageState();
            adapter.switchEditMode(getActivity(), false);
            // Called last, so the title reflects the adapter having left edit mode.
            updateTitle();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
