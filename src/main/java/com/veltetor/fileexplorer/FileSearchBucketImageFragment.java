/*
 * Shows the images of one bucket in a grid, with a manage mode for selecting and deleting them.
 * onCreateView creates an empty image list and the adapter over it, wires the select-all, delete
 * and manage buttons to helper listeners, and leaves manage disabled until updateManageMode finds
 * items. In edit mode a tap toggles an item's check and refreshes the select-all and delete
 * labels; otherwise it opens a photo pager with every image path. isChecked is used to leave edit
 * mode and returns true only when there was an edit mode to leave.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.widget.senab.photoview.PhotoViewPagerActivity;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示某一类文件
 */
public class FileSearchBucketImageFragment extends Fragment implements AdapterView.OnItemClickListener, Checkable {
	
	public static String TAG = "FileSearchBucketImageFragment";
	
	/**
	 * The list given to the adapter; the title count and the pager's path list both read it.
	 */
	public List<FileInfo2> imageItems;
	
	public ImageGridAdapter adapter;
	
	TextView selectAllButton;
	
	TextView deleteButton;
	
	TextView manageButton;
	
	private FileInfo2 currentBucket;

	/**
	 * Builds the host title as a label plus the item count, e.g. a bucket named Camera with 12
	 * items gives "Camera(12)"; the two known bucket names get fixed labels and an empty name
	 * falls back to a generic one. The host must be a FileSearchPagerActivity.
	 */
	final void updateTitle() {
		if (adapter != null && getActivity() != null) {
			String pix_bucket_name = currentBucket.getName();
			String app_name_text;
			if ("2345Pictures".equals(pix_bucket_name)) {
				app_name_text = "Acme Browser";
			} else if ("2345Screenshot".equals(pix_bucket_name)) {
				app_name_text = "涂鸦截图";
			} else {
				if (TextUtils.isEmpty(pix_bucket_name)) {
					app_name_text = "文件管理";
				} else {
					app_name_text = pix_bucket_name;
				}
			}
			FileSearchPagerActivity searchActivity = (FileSearchPagerActivity) this.getActivity();
			searchActivity.setMyTitle(app_name_text + "(" + imageItems.size() + ")", adapter.isEditMode());
		}
	}

	final void updateDeleteButton() {
		int n = adapter.getSelectedCount();
		// With 3 selected the button reads "删除(3)" and is enabled; with none it is greyed out and
		// disabled.
		if (n <= 0) {
			deleteButton.setText("删除");
			deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setText("删除(" + n + ")");
			deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
			deleteButton.setEnabled(true);
		}
	}

	final void onManageClickDelayed() {
		if (!manageButton.isEnabled()) {
			return;
		}
		// Disabling first makes extra taps within the delay return early; on an empty grid the
		// button stays disabled.
		manageButton.setEnabled(false);
		if (isEmpty()) {
			return;
		}
		Handler h = new Handler();
		// ManageClickRunnable runs after 250 ms on the thread that created this Handler.
		h.postDelayed(new ManageClickRunnable(this), 250);
	}

	public void updateManageMode() {
		if (manageButton != null) {
			// The empty state resets the labels, hides select-all and delete, leaves edit mode and
			// disables manage; any items re-enable manage.
			if (isEmpty()) {
				deleteButton.setText("删除");
				selectAllButton.setText("全选");
				selectAllButton.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
				manageButton.setText("管理");
				if (adapter != null) {
					adapter.setEditMode(false);
				}
				manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
				manageButton.setEnabled(false);
			} else {
				manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
				manageButton.setEnabled(true);
			}
		}
	}
	
	@Override
	public boolean isChecked() {
		// Acts as a way out of edit mode: if editing, it hides the edit buttons, clears every
		// selection, leaves edit mode and retitles, then returns true; otherwise it changes
		// nothing and returns false.
		if (adapter != null && adapter.isEditMode()) {
			selectAllButton.setText("全选");
			selectAllButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			manageButton.setText("管理");
			selectAllButton.setClickable(false);
			deleteButton.setClickable(false);
			adapter.deselectAll();
			updateManageMode();
			adapter.setEditModeAndRefresh(getActivity(), false);
			updateTitle();
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isEmpty() {
		// A missing adapter counts as empty, so calls before onCreateView see no items.
		if (adapter == null || adapter.getCount() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment = inflater.inflate(R.layout.file_search_image_fragment, container, false);
		imageItems = new ArrayList<FileInfo2>();
		GridView gridView = (GridView) fragment.findViewById(R.id.gridview);
		gridView.setEmptyView(fragment.findViewById(android.R.id.empty));
		gridView.setOnItemClickListener(this);
		// imageItems starts empty here, so updateManageMode below leaves manage disabled until
		// items arrive.
		adapter = new ImageGridAdapter(savedInstanceState, getActivity(), imageItems, 1);
		adapter.folderMode = false;
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		selectAllButton = (TextView) fragment.findViewById(R.id.download_selectall);
		deleteButton = (TextView) fragment.findViewById(R.id.download_delete);
		manageButton = (TextView) fragment.findViewById(R.id.download_manage);

		manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
		manageButton.setEnabled(false);

		selectAllButton.setOnTouchListener(new FragmentTouchListener(this));
		deleteButton.setOnTouchListener(new FragmentTouchListener2(this));

		selectAllButton.setOnClickListener(new BucketSelectAllClickListener(this));

		deleteButton.setOnClickListener(new BucketDeleteClickListener(this));

		manageButton.setOnClickListener(new BucketManageClickListener(this));

		updateManageMode();

		return fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			if (adapter.isEditMode()) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.download_cb);
				if (cb != null) {
					// The checkbox state, not the item's flag, decides the toggle; the item's
					// checked field is then set to match it.
					if (cb.isChecked()) {
						cb.setChecked(false);
						FileInfo2 fileItem = (FileInfo2) adapter.getItem(position);
						fileItem.checked = false;
						selectAllButton.setText("全选");
					} else {
						cb.setChecked(true);
						FileInfo2 fileItem = (FileInfo2) adapter.getItem(position);
						fileItem.checked = true;
						// The label switches to the cancel form only when this tap selected the
						// last unselected item.
						if (!adapter.isAllSelected()) {
							selectAllButton.setText("全选");
						} else {
							selectAllButton.setText("取消全选");
						}
					}
					// Same rule as updateDeleteButton.
					int n = adapter.getSelectedCount();
					if (n <= 0) {
						deleteButton.setText("删除");
						deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
						deleteButton.setEnabled(false);
					} else {
						deleteButton.setText("删除(" + n + ")");
						deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
						deleteButton.setEnabled(true);
					}
				}
			} else {
				Context context = getActivity();
				Intent intent = new Intent();
				intent.setClass(context, PhotoViewPagerActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				// Every image path is sent along with the tapped position, so the position must
				// index imageItems the same way it indexes the adapter.
				for (FileInfo2 file : imageItems) {
					urls.add(file.path);
				}
				intent.putStringArrayListExtra("urls", urls);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		}
	}
}
