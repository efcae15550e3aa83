/*
 * Binds each download row from a cursor that exposes _id, status, total_bytes, current_bytes,
 * title and local_uri. Checked state is kept by download id, not by position, so a check stays
 * with its download when rows shift. Edit mode changes in two ways: setEditMode rebinds every row
 * at once, while switchEditMode animates the visible rows and raises skipAnimation so that
 * bindView leaves their offset alone. Deletions go through DownloadManager.markRowsDeleted, and
 * file removal is handed to a FileDeleteThread with the paths read from local_uri.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Rows of the download list: title, progress and state of each download. In edit mode the row
 * content slides right to show a check box; checked rows are kept by download id.
 */
public class DownloadCursorAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private final ListView listView;
	private final int itemOffset;
	private final HashSet<Long> checkedIds = new HashSet<Long>();
	private boolean editMode = false;
	/**
	 * True while the edit-mode slide runs; rows bound meanwhile keep the position the animation
	 * gives them. The animation listeners clear it.
	 */
	boolean skipAnimation = false;

	/**
	 * savedInstanceState is not read here; flags 0 means the adapter neither requeries nor
	 * observes the cursor by itself.
	 */
	public DownloadCursorAdapter(Bundle savedInstanceState, Context context, Cursor cursor, ListView listView) {
		super(context, cursor, 0);
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		// getDimension returns pixels as a float, and the cast truncates, so 40.7 px becomes 40.
		this.itemOffset = (int) context.getResources().getDimension(R.dimen.download_list_offset);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.download_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
		long current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));

		((TextView) view.findViewById(R.id.download_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		// When the total is unknown (0 or negative), only the downloaded size is shown.
		String size = total > 0 ? Formatter.formatFileSize(context, current) + "/" + Formatter.formatFileSize(context, total)
				: Formatter.formatFileSize(context, current);
		((TextView) view.findViewById(R.id.download_size)).setText(size);
		((TextView) view.findViewById(R.id.download_status)).setText(statusText(status));
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_progress);
		// Status 8 is finished, so finished rows hide the bar.
		progress.setVisibility(status == 8 ? View.GONE : View.VISIBLE);
		// Multiplying before dividing keeps the percent: 250 of 1000 bytes gives 25000 / 1000 =
		// 25, where 250 / 1000 * 100 would give 0.
		progress.setProgress(total > 0 ? (int) (current * 100 / total) : 0);

		((CheckBox) view.findViewById(R.id.download_cb)).setChecked(checkedIds.contains(id));
		// Otherwise the row jumps straight to its end position, itemOffset in edit mode and 0
		// outside it.
		if (!skipAnimation) {
			ViewHelper.setTranslationX(view.findViewById(R.id.download_content), editMode ? itemOffset : 0.0F);
		}
	}

	/** Status 1 pending, 2 running, 4 paused, 8 finished, 16 failed. */
	private static int statusText(int status) {
		switch (status) {
		case 1:
			return R.string.download_status_pending;
		case 2:
			return R.string.download_status_running;
		case 4:
			return R.string.download_status_paused;
		case 8:
			return R.string.download_status_successful;
		default:
			return R.string.download_status_failed;
		}
	}

	private long idAt(int position) {
		// getItem moves the adapter's shared cursor to this position before it is read.
		Cursor cursor = (Cursor) getItem(position);
		return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Sets the mode at once, without the slide. */
	public void setEditMode(boolean editMode) {
		// An unchanged mode skips the rebind.
		if (this.editMode != editMode) {
			this.editMode = editMode;
			notifyDataSetChanged();
		}
	}

	/** Sets the mode and slides the visible rows into place. */
	public void switchEditMode(Activity activity, boolean editMode) {
		this.editMode = editMode;
		// Without animation support, the rebind lets bindView place every row at its final offset.
		if (!AppUtils.isAnimationSupported()) {
			notifyDataSetChanged();
			return;
		}
		// This is raised before the animators start, so rebinds during the 200 ms slide do not
		// snap rows into place.
		skipAnimation = true;
		boolean animated = false;
		for (int i = 0; i < listView.getChildCount(); i++) {
			View content = listView.getChildAt(i).findViewById(R.id.download_content);
			if (content != null) {
				ViewPropertyAnimator animator = ViewPropertyAnimator.animate(content)
						.translationX(editMode ? itemOffset : 0.0F).setDuration(200L);
				animator.setListener(editMode ? new CursorAdapterAnimListener(this) : new CursorAdapterAnimWatcher(this));
				animated = true;
			}
		}
		// With no visible row content, no listener exists to clear the flag, and later binds would
		// never set the offset.
		if (!animated) {
			skipAnimation = false;
		}
	}

	public void setChecked(int position, boolean checked) {
		if (checked) {
			checkedIds.add(idAt(position));
		} else {
			checkedIds.remove(idAt(position));
		}
	}

	public boolean isAllChecked() {
		// Ids of rows no longer in the cursor still count, hence >=. For example, 3 rows with 3
		// checked ids gives true.
		return getCount() > 0 && checkedIds.size() >= getCount();
	}

	public int getCheckedCount() {
		return checkedIds.size();
	}

	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			checkedIds.add(idAt(i));
		}
		notifyDataSetChanged();
	}

	public void deselectAll() {
		checkedIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike deselectAll, this does not rebind, so check boxes keep their look until the next
	 * bind.
	 */
	public void clearChecked() {
		checkedIds.clear();
	}

	/** Marks the download deleted; the provider drops the row. */
	public void deleteDownload(Activity activity, int id) {
		// The cast makes the key a Long. An int would box to Integer, which never equals the Long
		// ids in the set.
		checkedIds.remove((long) id);
		new DownloadManager(activity).markRowsDeleted(false, id);
	}

	/** Deletes the checked downloads, and their files on a worker thread when asked. */
	public void deleteSelected(Activity activity, boolean deleteFiles) {
		if (checkedIds.isEmpty()) {
			return;
		}
		// This array is sized by the checked count, but only ids still in the cursor are
		// collected, so n can be smaller; hence the trimmed copy below.
		long[] ids = new long[checkedIds.size()];
		List<String> paths = new ArrayList<String>();
		int n = 0;
		for (int i = 0; i < getCount(); i++) {
			Cursor cursor = (Cursor) getItem(i);
			long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			if (checkedIds.contains(id)) {
				ids[n++] = id;
				// A path can be null when the row has no _data value.
				paths.add(cursor.getString(cursor.getColumnIndexOrThrow("local_uri")));
			}
		}
		// The selection is cleared even when no checked id matched a row.
		checkedIds.clear();
		if (n == 0) {
			return;
		}
		long[] found = new long[n];
		System.arraycopy(ids, 0, found, 0, n);
		new DownloadManager(activity).markRowsDeleted(false, found);
		if (deleteFiles) {
			new FileDeleteThread(this, paths).start();
		}
	}
}
