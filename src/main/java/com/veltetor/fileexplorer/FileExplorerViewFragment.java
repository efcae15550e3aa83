/*
 * Shows a grid of six file categories (packages, pictures, videos, music, documents, other) with a
 * count under each, and fills the public result lists by running background search tasks.
 * onCreateView builds the category rows, binds them to the adapter and starts the search; each
 * task receives this fragment and a FileSearcher tied to the activity. updateCategoryCounts
 * rewrites the row subtitles from those lists, so it must run after initCategories. getInstance
 * hands out one shared instance.
 */
package com.veltetor.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.utils.StorageUtils;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示各类小文件
 */
public class FileExplorerViewFragment extends Fragment {

	private static FileExplorerViewFragment instance;

	public FileListAdapter adapter;
	private View rootView;
	
	/**
	 * At most three tasks run at once; startSearch queues exactly three, and a task from
	 * searchImages waits in the pool's queue if all threads are busy.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Set on the first startSearch call; once it is true, startSearch only refreshes the counts
	 * instead of queuing new tasks.
	 */
	private boolean searching = false;

	private List<FileRow> categories;

	public List<FileInfo2> apkFiles = new ArrayList<FileInfo2>();
	public List<FileInfo2> buckets = new ArrayList<FileInfo2>();
	public List<FileInfo2> videoFiles = new ArrayList<FileInfo2>();
	public List<FileInfo2> musicFiles = new ArrayList<FileInfo2>();
	public List<FileInfo2> documentFiles = new ArrayList<FileInfo2>();
	public List<FileInfo2> otherFiles = new ArrayList<FileInfo2>();

	public static FileInfo2 currentBucket = null;

	public boolean partApksLoaded;
	public boolean allApksLoaded;
	public boolean partDocumentsLoaded;
	public boolean allDocumentsLoaded;
	public boolean imagesLoaded;
	public boolean videosLoaded;
	public boolean musicLoaded;
	public boolean otherFilesLoaded;

	public int partApkCount;
	public int partDocumentCount;
	// 图片类别显示的数量
	public int imageCount;

	public Handler handler = new RefreshHandler(this);

	public static synchronized FileExplorerViewFragment getInstance() {
		if (instance == null) {
			instance = new FileExplorerViewFragment();
		}
		return instance;
	}

	/**
	 * Moves the "2345Screenshot" bucket to the front, then the "2345Pictures" bucket, so pictures
	 * end up first and screenshots second: [A, 2345Screenshot, 2345Pictures] becomes
	 * [2345Screenshot, A, 2345Pictures], then [2345Pictures, 2345Screenshot, A]. If a name
	 * repeats, the last match is the one moved; other buckets keep their relative order.
	 */
	final void sortBuckets() {
		FileInfo2 pictureBucket = null;
		FileInfo2 screenshotBucket = null;
		for (FileInfo2 bucket : buckets) {
			if (bucket.name.equals("2345Pictures")) {
				pictureBucket = bucket;
			}
			if (bucket.name.equals("2345Screenshot")) {
				screenshotBucket = bucket;
			}
		}
		if (screenshotBucket != null && buckets.contains(screenshotBucket)) {
			buckets.remove(screenshotBucket);
			buckets.add(0, screenshotBucket);
		}
		if (pictureBucket != null && buckets.contains(pictureBucket)) {
			buckets.remove(pictureBucket);
			buckets.add(0, pictureBucket);
		}
	}

	/**
	 * 启动搜索过程。
	 * 
	 * @param activity
	 */
	public void startSearch(final Activity activity) {
		// A repeat call does not search again: it copies the current list sizes into the subtitles
		// and redraws, which needs adapter to be set.
		if(searching){
			updateCategoryCounts();
			adapter.notifyDataSetChanged();
		}else{
			searching = true;
			Log.v("search", "start...");
			
			// Broadcasts a media-scanner request for the external storage root before the tasks
			// are queued.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file:////" + Environment.getExternalStorageDirectory())));
			
			final FileSearcher searcher = new FileSearcher();
			
			searcher.setActivity(activity);
			
			// The three tasks share one FileSearcher and run in parallel, so the order in which
			// their lists fill is not fixed.
			executor.execute(new ApkSearchTask(this, searcher));
			executor.execute(new MediaSearchTask(this, searcher));
			executor.execute(new DocumentSearchTask(this, searcher));
			
			Log.v("search", "end...");
		}
		
	}

	/**
	 * 初始化各类别。
	 */
	void initCategories(){
		// Row order matters: updateCategoryCounts writes subtitles by index 0 to 5, so a row
		// added, removed or reordered here must be matched there.
		FileRow row = new FileRow();
		row.type = 0;
		row.iconId = R.drawable.apk_icon_01;
		row.title = "安装包";
		row.subtitle = "共 0 个";
		categories.add(row);

		row = new FileRow();
		row.type = 1;
		row.iconId = R.drawable.apk_icon_02;
		row.title = "图片";
		row.subtitle = "共 0 个";
		categories.add(row);

		row = new FileRow();
		row.type = 2;
		row.iconId = R.drawable.apk_icon_03;
		row.title = "视频";
		row.subtitle = "共 0 个";
		categories.add(row);

		row = new FileRow();
		row.type = 3;
		row.iconId = R.drawable.apk_icon_04;
		row.title = "音乐";
		row.subtitle = "共 0 个";
		categories.add(row);

		row = new FileRow();
		row.type = 4;
		row.iconId = R.drawable.apk_icon_05;
		row.title = "文档";
		row.subtitle = "共 0 个";
		categories.add(row);

		row = new FileRow();
		row.type = 5;
		row.iconId = R.drawable.apk_icon_06;
		row.title = "其他";
		row.subtitle = "共 0 个";
		categories.add(row);
	}

	/**
	 * 更新各类别的文件数量统计。
	 */
	void updateCategoryCounts() {
		categories.get(0).subtitle = "共 " + apkFiles.size() + " 个";
		// Pictures use imageCount rather than the size of a list, so this subtitle changes only
		// when imageCount is set.
		categories.get(1).subtitle = "共 " + imageCount + " 个";
		categories.get(2).subtitle = "共 " + videoFiles.size() + " 个";
		categories.get(3).subtitle = "共 " + musicFiles.size() + " 个";
		categories.get(4).subtitle = "共 " + documentFiles.size() + " 个";
		// otherFiles is the only list checked for null; a null list shows 0.
		if (otherFiles == null) {
			categories.get(5).subtitle = "共 0 个";
		} else {
			categories.get(5).subtitle = "共 " + otherFiles.size() + " 个";
		}
	}

	public void searchImages() {
		Log.v("searchImageInBackground", "start...");

		// Uses getActivity() directly, so it must be called while the fragment is attached.
		getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file:////" + Environment.getExternalStorageDirectory())));

		final FileSearcher searcher = new FileSearcher();
		
		searcher.setActivity(getActivity());

		executor.execute(new ImageSearchTask(this, searcher));
		
		Log.v("searchImageInBackground", "end...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BitmapCache.getCache();
		BitmapCache.explorerFragment = this;

		rootView = inflater.inflate(R.layout.file_explorer_list2, container, false);

		GridView gridView = (GridView) rootView.findViewById(R.id.gridview);

		// categories must exist before initCategories fills it and before the adapter wraps it.
		categories = new ArrayList<FileRow>();

		initCategories();

		adapter = new FileListAdapter(rootView.getContext(), categories);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SearchTypeClickListener(this));

		// Runs after the adapter is set, since a repeat startSearch refreshes through it.
		startSearch(getActivity());

		TextView downloadManageTv = (TextView) rootView.findViewById(R.id.assistant_dl_tv_assist);
		downloadManageTv.setOnClickListener(new DownloadClickListener(this));

		TextView availableSpaceTv = (TextView) rootView.findViewById(R.id.assistant_bottom_tv);
		// Free space is shown only when StorageUtils returns a non-empty size; otherwise the label
		// keeps its layout text.
		if (getActivity() != null) {
			String size = StorageUtils.getSdAvailableSize(getActivity());
			if (!TextUtils.isEmpty(size)) {
				availableSpaceTv.setText("可用容量" + size);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
