/*
 * An image tab whose grid shows either folders or the images inside one folder. The two states are
 * kept by mode and adapter.folderMode. In folder mode, folders come from
 * BitmapCache.explorerFragment.buckets, and clicking one loads its images through FileSearcher and
 * switches to bucket mode. In bucket mode, clicking an image opens PhotoViewPagerActivity with
 * every path and the tapped position. Opened with fromBrowser, the tab starts in bucket mode and
 * loads one named folder through LoadImagesTask. The back key first leaves edit mode; after that,
 * FileSearchPagerActivity calls showAllImages to return to the folder grid.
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

public class FileSearchImageFragment extends Fragment implements AdapterView.OnItemClickListener,Checkable{
	public ImageGridAdapter adapter;
	/**
	 * Passed to the adapter. openBucket and showAllImages refill this same list and then call
	 * notifyDataSetChanged.
	 */
	public List<FileInfo2> images;
	public int selectedPosition;
	FileInfo2 bucket;
	TextView selectAllButton;
	TextView deleteButton;
	TextView manageButton;
	private boolean fromBrowser = false;
	final Handler handler = new Handler();
	/**
	 * Image means the folder grid and BucketImage means inside one folder; isBucketMode reads this
	 * for the activity's back handling.
	 */
	private MediaCategory mode = MediaCategory.Image;

	final void onManageClicked() {
		if (manageButton.isEnabled()) {
			manageButton.setEnabled(false);
			if (!isEmpty()) {
				// The button is disabled at once; ImageReenableRunnable is posted after 250 ms
				// only when the grid has items.
				new Handler().postDelayed(new ImageReenableRunnable(this), 250);
			}
		}
	}

	final void updateDeleteButton() {
		int count = adapter.getSelectedCount();
		if (count <= 0) {
			deleteButton.setText("删除");
			deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setText("删除(" + count + ")");
			deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
			deleteButton.setEnabled(true);
		}

	}

	/**
	 * Unlike the list tab's refreshActions, this always enables manage when there are items. It
	 * does nothing before the buttons exist or when the fragment is detached.
	 */
	final void updateButtons() {
		if (manageButton == null || !isAdded())
			return;
		try{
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
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * The image list is emptied and then filled by loadBucketImages for the given folder. mode is
	 * not changed here; onItemClick sets it after this returns.
	 */
	public void openBucket(FileInfo2 bucket) {
		this.bucket = bucket;
		FileSearcher searcher = new FileSearcher();
		searcher.setActivity(getActivity());
		images.clear();
		searcher.loadBucketImages(images, bucket);		
		adapter.folderMode = false;
		adapter.notifyDataSetChanged();
		updateButtons();
		updateTitle();
	}

	public boolean isBucketMode() {
		return mode == MediaCategory.BucketImage;
	}

	@Override
	public boolean isChecked() {
		// Three outcomes. In edit mode it leaves edit mode and consumes the key. Opened from the
		// browser it finishes the activity. Otherwise it sets folderMode and returns false, so the
		// activity goes on to showAllImages while in bucket mode.
		if (adapter != null) {
			if (adapter.isEditMode()==true) {
				selectAllButton.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.INVISIBLE);
				manageButton.setText("管理");
				selectAllButton.setClickable(false);
				deleteButton.setClickable(false);
				adapter.deselectAll();
				updateButtons();
				this.adapter.setEditModeAndRefresh(getActivity(),false);
				updateTitle();

				return true;
			}else if (fromBrowser) {
				getActivity().finish();
				return true;
			}else {
				this.adapter.folderMode=true;
			}
		}
		return false;
	}

	/**
	 * A null folder or empty name gives the default image-management title. Two folder names are
	 * mapped to fixed display titles. The image count is then appended: folder "Camera" with 8
	 * images gives "Camera(8)". The title is passed as a String, so setMyTitle uses it as is.
	 */
	public void updateTitle() {
		if (adapter!=null && getActivity()!=null){
			String title;
			if (bucket == null)
				title = "";
			else
				title = bucket.getName();
			if ("2345Pictures".equals(title))
				title = "2345浏览器";
			else if ("2345Screenshot".equals(title))
				title = "涂鸦截图";
			else if (TextUtils.isEmpty(title))
				title = "图片管理";
			title += "(" + images.size() + ")";
			((FileSearchPagerActivity) getActivity()).setMyTitle(title,
					adapter.isEditMode());
		}
	}

	/**
	 * Returns to the folder grid: the folder is cleared, images is refilled with the cached
	 * buckets, and mode goes back to Image. BitmapCache.explorerFragment must be set when this
	 * runs.
	 */
	public void showAllImages() {
		adapter.folderMode = true;
		FileSearcher searcher = new FileSearcher();
		searcher.setActivity(getActivity());
		images.clear();
		bucket = null;
		images.addAll(BitmapCache.explorerFragment.buckets);
		mode = MediaCategory.Image;
		adapter.notifyDataSetChanged();
		updateButtons();
		updateTitle();
	}

	public boolean isEmpty() {
		return adapter == null || adapter.getCount() <= 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.file_search_image_fragment,
				container, false);
		if (getArguments() != null) {
			fromBrowser = getArguments().getBoolean("fromBrowser", false);
		}
		if (fromBrowser) {
			BitmapCache.getCache();
			if (images==null)
				images = new ArrayList<FileInfo2>();
			// A FileInfo2 with only its name set picks the folder LoadImagesTask loads.
			this.bucket= new FileInfo2();
			this.bucket.name = "2345Pictures";
			new LoadImagesTask(this).execute(bucket);
		}else if (images == null) {
			images = new ArrayList<FileInfo2>();
			if (BitmapCache.explorerFragment != null) {
				images.addAll(BitmapCache.explorerFragment.buckets);
			}
		}
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.setEmptyView(view.findViewById(android.R.id.empty));
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(new ImageLongClickConsumer(this));
		
		adapter = new ImageGridAdapter(savedInstanceState, getActivity(),
				images, 1);
		// Opened from the browser, the grid starts inside that folder rather than on the folder
		// list.
		if (fromBrowser) {
			adapter.folderMode = false;
			mode = MediaCategory.BucketImage;
		}
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(this);
		selectAllButton = (TextView) view
				.findViewById(R.id.download_selectall);
		deleteButton = (TextView) view.findViewById(R.id.download_delete);
		manageButton = (TextView) view.findViewById(R.id.download_manage);
		int color = R.color.textdisenable;
		manageButton.setTextColor(getResources().getColor(color));
		manageButton.setEnabled(false);

		selectAllButton.setOnClickListener(new ImageSelectAllClickListener(this));
		deleteButton.setOnClickListener(new ImageDeleteClickListener(this));
		manageButton.setOnClickListener(new ImageManageClickListener(this));
		// Run once after setup so manage matches the initial item count.
		updateButtons();
		updateTitle();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null)
			return;

		if (adapter.isEditMode()) {
			CheckBox cb = (CheckBox) view.findViewById(R.id.download_cb);
			if (cb == null)
				return;
			// The checkbox view and the item's checked flag are toggled together. Select-all
			// becomes "deselect all" once every item is checked.
			if (cb.isChecked()) {
				cb.setChecked(false);
				((FileInfo2) adapter.getItem(position)).checked = false;
				selectAllButton.setText("全选");
			} else {
				cb.setChecked(true);
				((FileInfo2) adapter.getItem(position)).checked = true;
				if (!adapter.isAllSelected()) {
					selectAllButton.setText("全选");
				} else {
					selectAllButton.setText("取消全选");
				}
			}
			int checkedCount = adapter.getSelectedCount();
			if (checkedCount > 0) {
				deleteButton.setText("删除(" + checkedCount + ")");
				deleteButton.setTextColor(getResources().getColor(
						R.color.download_btn_text_color));
				deleteButton.setEnabled(true);

			} else {
				deleteButton.setText("删除");
				deleteButton.setTextColor(getResources().getColor(
						R.color.textdisenable));
				deleteButton.setEnabled(false);

			}
		} else {
			// In folder mode a click opens that folder. An item whose name equals one of
			// updateTitle's display titles is renamed first.
			if (mode == MediaCategory.Image ) {
				try {
					Context appCon = getActivity();
					FileSearchPagerActivity fileSearchPagerActivity = (FileSearchPagerActivity) appCon;
					selectedPosition = position;

					FileInfo2 image = images.get(position);
					if (image.name.equals("2345浏览器"))
						image.name = "IMG";
					openBucket(images.get(position));
					mode = MediaCategory.BucketImage;
					updateButtons();
				} catch (Exception ex) {
					// do nothing.
				}
			} else {
				try {
					Context context = getActivity();
						Intent intent = new Intent();
						intent.setClass(context,
								PhotoViewPagerActivity.class);
						// Every path is sent in grid order with the tapped position, so the viewer
						// starts on the clicked image and can page through the rest.
						ArrayList<String> urls = new ArrayList<String>();
						for (FileInfo2 image : images) {
							urls.add(image.path);
						}
						// put data to extra string
						intent.putStringArrayListExtra("urls", urls);
						intent.putExtra("position", position);
						context.startActivity(intent);					
				} catch (Exception ex) {
					// do nothing.
				}
			} 
		}
	}
	
}
