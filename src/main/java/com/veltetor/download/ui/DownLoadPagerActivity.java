package com.veltetor.download.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.fileexplorer.FileExplorerViewFragment;
import com.veltetor_news.R;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The download manager: the download list and the file explorer as two pages, with the storage
 * usage in a bottom bar that is refreshed every 5 seconds while the screen is shown.
 */
public class DownLoadPagerActivity extends BaseActivity implements View.OnClickListener {

	static final int PAGE_DOWNLOADS = 0;
	static final int PAGE_FILES = 1;

	DownloadListFragment downloadListFragment;
	TextView sdcardInfoView;
	ProgressBar sdcardProgress;
	/**
	 * Written on the main thread; volatile so other threads see the change.
	 */
	volatile boolean stopped;
	private ViewPager viewPager;
	private TextView titleView;
	private InfoPollingThread pollingThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_pager);
		titleView = (TextView) findViewById(R.id.download_pager_title);
		findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.tab_downloads).setOnClickListener(this);
		findViewById(R.id.tab_files).setOnClickListener(this);
		sdcardInfoView = (TextView) findViewById(R.id.sdcard_info);
		sdcardProgress = (ProgressBar) findViewById(R.id.sdcard_progress);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		// Page switches made in code slide slowly (ViewPagerScroller).
		try {
			// This replaces the private mScroller field of the support ViewPager. On any failure
			// the error is printed and the pager keeps its own scroller.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, new ViewPagerScroller(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the new thread starts, so it does not see the flag left by the last
		// pause.
		stopped = false;
		// A new thread for each resume, stopped in onPause, so storage is polled only while the
		// screen is shown.
		pollingThread = new InfoPollingThread(this);
		pollingThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopped = true;
		pollingThread.stopPolling();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the list's edit mode.
		if (downloadListFragment != null && downloadListFragment.isChecked()) {
			return;
		}
		super.onBackPressed();
	}

	/** The folder picked for a download started on this screen (from the file explorer page). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DownLoadDirChoseActivity.downloadPagerRequest
				&& resultCode == DownLoadDirChoseActivity.ResultCode && data != null) {
			String dir = data.getStringExtra("key");
			// Kept in a static field, so later downloads use the folder even after this screen
			// closes. The path text is shown only if that view exists.
			DownloadUtils.externalDownloadDir = new File(dir);
			if (DownloadUtils.dirView != null) {
				DownloadUtils.dirView.setText(dir);
			}
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof DownloadListFragment) {
			// Set here rather than in getItem, because fragments restored by the fragment manager
			// never pass through getItem.
			downloadListFragment = (DownloadListFragment) fragment;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click except the files tab selects the download page.
		viewPager.setCurrentItem(v.getId() == R.id.tab_files ? PAGE_FILES : PAGE_DOWNLOADS);
	}

	/** Shows the download list page. */
	public void setCurrentItem(Context context) {
		viewPager.setCurrentItem(PAGE_DOWNLOADS);
	}

	/** The title; in edit mode the back button is disabled. */
	public void setMyTitle(String title, boolean editMode) {
		titleView.setText(title);
		findViewById(R.id.back_btn).setEnabled(!editMode);
	}

	/** Reads the external storage usage (on the polling thread) and shows it on the main thread. */
	final void updateStorageInfo() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			runOnUiThread(new HideBottomBarRunnable(this));
			return;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		// blockSize is a long, so the product is a long: 2,000,000 blocks of 4096 bytes give
		// 8,192,000,000, beyond the int range.
		long total = stat.getBlockCount() * blockSize;
		long used = total - stat.getAvailableBlocks() * blockSize;
		// With a total of 0 the bar is not updated and keeps its last values.
		if (total > 0) {
			runOnUiThread(new SdcardUsageUpdater(this, used, total));
		}
	}

	private class PagerAdapter extends FragmentPagerAdapter {
		PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return position == PAGE_DOWNLOADS ? new DownloadListFragment() : FileExplorerViewFragment.getInstance();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
