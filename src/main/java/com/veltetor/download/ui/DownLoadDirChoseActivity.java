/*
 * Lets the user pick a download folder on external storage and returns it to the calling activity.
 * The starting folder and the size of the pending download arrive as intent extras. initViews
 * draws a clickable breadcrumb of the path, lists its subfolders, and shows free space for the
 * storage the path sits on. currentPath is the state that updatePathBar, loadDirectories and
 * confirmDirectory all read. confirmDirectory hands it back only when that folder has more free
 * space than the download needs.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.BaseActivity;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor.utils.StorageUtils;
import com.veltetor_news.R;

import java.io.File;
import java.util.ArrayList;

public class DownLoadDirChoseActivity extends BaseActivity {
	HorizontalScrollView pathScrollView;
	RelativeLayout pathLayout;
	ListView dirList = null;
	DirListAdapter adapter;
	/**
	 * Filled in place by loadDirectories; the adapter is built on this same list.
	 */
	ArrayList<DirEntry> dirItems = new ArrayList<DirEntry>();
	private String sdCardPath = null;
	String currentPath = "";
	/**
	 * Expected download size from the contentLength extra, 0 when the extra is absent.
	 */
	private long contentLength;
	private TextView freeSpaceText;//sdcard可用空间大小

	public static final int browserRequest = 301;
	public static final int downloadPagerRequest = 302;

	/**
	 * Result code passed to setResult when a folder is confirmed.
	 */
	public static final int ResultCode = 250;
	int styleId;


	private void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.abs_title);
		titleTv.setText("下载路径选择");
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		findViewById(R.id.abs_back).setOnClickListener(new ChoseDirFinishClickListener(this));
		dirList = (ListView) findViewById(R.id.list_dir);
		findViewById(R.id.buttonConfirm).setOnClickListener(new ConfirmDirClickListener(this));
		findViewById(R.id.buttonCancle).setOnClickListener(new CancelDirClickListener(this));
		freeSpaceText=(TextView) findViewById(R.id.buttoncenter);
		String availableSpace=StorageUtils.getSdAvailableSize(this);
		if(!TextUtils.isEmpty(availableSpace)){
			freeSpaceText.setText("可用容量"+availableSpace);
		}else{
			freeSpaceText.setVisibility(View.INVISIBLE);
		}
		pathScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		pathLayout = (RelativeLayout) findViewById(R.id.real_linearlayout);

		// Only whether storage is mounted matters here; with none, a toast shows and the list,
		// adapter and item listener are never set up.
		sdCardPath = getExternalStoragePath();// 得到sd卡路径
		if (sdCardPath == null) {
			CustomToast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
			return;
		}
		currentPath=getIntent().getStringExtra("filePath");
		contentLength=getIntent().getLongExtra("contentLength",0);
		updatePathBar();

		// 获取文件夹信息
		loadDirectories(currentPath, dirItems);
		// No adapter is set when the starting folder has no subfolders.
		if (dirItems != null && dirItems.size() != 0) {
			adapter = new DirListAdapter(this, dirItems);
			dirList.setAdapter(adapter);
		}
		dirList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 更新顶部path目录
	 */
	final void updatePathBar() {
		if (currentPath == null) {
			return;
		}
		updateFreeSpace();
		// Splits the path after its leading slash into breadcrumb segments: "/mnt/sdcard/Download"
		// becomes "mnt", "sdcard" and "Download" with ids 1, 2 and 3.
		String[] arrayPath = currentPath.substring(1).split("/");
		pathLayout.removeAllViews();
		if (arrayPath != null) {
			for (int index = 0; index < arrayPath.length; index++) {
				String pathName = arrayPath[index];
				View view = View.inflate(this, R.layout.textview, null);
				final TextView tv = (TextView) view;
				tv.setText(pathName);
				tv.setId(index + 1);
				tv.setTextSize(14);
				tv.setTextColor(getResources().getColor(R.color.download_textcolor));
				tv.setOnClickListener(new DirLevelClickListener(this,	index,arrayPath));

				if (index == 0) {
					tv.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					pathLayout.addView(tv, params);
				} else {
					tv.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					params.setMargins(getPadding(this), 0, 0, 0);
					// The segment at index i is placed right of id i, which is the previous
					// segment; the negative margin from getPadding makes it overlap that segment.
					params.addRule(RelativeLayout.RIGHT_OF, index);
					pathLayout.addView(tv, params);// 添加新控件
				}
			}
		}

		ViewTreeObserver vto = pathLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ChoseDirLayoutListener(this));
	}
	private void updateFreeSpace(){
		String originalSdPath=StorageUtils.getSdPath();
		String extraSdPath=StorageUtils.getExtraSdPath(this);
		// Shows the free space of whichever storage root currentPath contains, checking the
		// primary one first; a path under neither hides the text.
		if(!TextUtils.isEmpty(originalSdPath)&&currentPath.contains(originalSdPath)){
			String availableSpace=StorageUtils.getSdAvailableSize(this);
			if(!TextUtils.isEmpty(availableSpace)){
				freeSpaceText.setText("可用容量"+availableSpace);
				freeSpaceText.setVisibility(View.VISIBLE);
			}else{
				freeSpaceText.setVisibility(View.INVISIBLE);
			}
		}else if(!TextUtils.isEmpty(extraSdPath)&&currentPath.contains(extraSdPath)){
			String availableSpace=StorageUtils.getExtraSdAvailableSize(this);
			if(!TextUtils.isEmpty(availableSpace)){
				freeSpaceText.setText("可用容量"+availableSpace);
				freeSpaceText.setVisibility(View.VISIBLE);
			}else{
				freeSpaceText.setVisibility(View.INVISIBLE);
			}
		}else{
			freeSpaceText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置当前路径
	 */
	final void confirmDirectory() {
		long availableBytes=DownloadUtils.getAvailableSpace(new File(currentPath));
		// Free space must strictly exceed contentLength: 1000 free against a contentLength of 1000
		// is refused with a toast. With no contentLength extra the limit is 0.
		if(availableBytes >contentLength){
			Intent i=new Intent();
			i.putExtra("key", currentPath);
			setResult(ResultCode, i);
			finish();
		}else{
			CustomToast.makeText(this,
					"该目录可用空间不足，请更换目录", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 展示当前目录下文件夹
	 */
	static void loadDirectories(String path, ArrayList<DirEntry> dirItems)// 获得当前目录下的所有文件夹
	{
		// The caller's list is cleared and refilled, not replaced; a path that cannot be listed
		// leaves it empty.
		if (dirItems.size() != 0) {
			dirItems.clear();
		}
		File f = new File(path);
		File[] files = f.listFiles();
		ArrayList<DirEntry> dirs = new ArrayList<DirEntry>();
		if (files != null) {
			for (File file : files) {
				DirEntry dirEntry = new DirEntry();
				// Only folders are kept, and the child count counts only their subfolders: a
				// folder with 3 subfolders and 2 files shows 3.
				if (file.isDirectory()) {
					dirEntry.setFile(file);
					File[] folderFiles = file.listFiles();
					if (folderFiles != null && folderFiles.length != 0) {
						int count=0;
						for(File folder:folderFiles){
							if(folder.isDirectory()){
								count++;
							}
						}
						dirEntry.setChildCount(count);
					}else {
						dirEntry.setChildCount(0);
					}

					dirs.add(dirEntry);
				}
			}
		}

		dirItems.addAll(dirs);
	}

	/**
	 * 得到sd卡路径
	 *
	 * @return
	 */
	private static String getExternalStoragePath() {
		File sdDir = null;
		// Only MEDIA_MOUNTED counts, so a read-only mount also yields null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获得跟目录
		}
		if (sdDir != null)
			return sdDir.toString();
		else
			return null;
	}

	/**
	 * 设置控件间距
	 *
	 * @param act
	 * @return
	 */
	public static int getPadding(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// -20 dp converted to pixels; at density 2.0 this is -40, used as the left margin of each
		// breadcrumb segment after the first so it overlaps the one before.
		float dp = -20;
		return (int) (dp * metrics.density);
	}

	// 点击目录
	private AdapterView.OnItemClickListener itemClickListener = new DirChoseItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloaddirchose);
		styleId = AppUtils.getScreenWidth(this);

		initViews();
		AppUtils.setNightMode(this, false, new View(this), null, AppUtils.isNightMode());
	}
}
