/*
 * Browses the folder holding a downloaded file and opens files from it with other apps. onCreate
 * turns the extraPath URI into its parent folder and stores it in currentPath. initViews uses that
 * folder to draw a clickable path breadcrumb and to list its files and folders. openFile picks a
 * MIME type from the file suffix and starts a view intent.
 */
package com.veltetor.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class DownLoadDirManagerActivity extends BaseActivity {
	DirManagerAdapter adapter;
	HorizontalScrollView pathScrollView;
	RelativeLayout pathLayout;
	ListView dirList = null;
	ArrayList<DirEntry> dirItems = new ArrayList<DirEntry>();
	String currentPath = "";
	int styleId;


	private void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.abs_title);
		titleTv.setText("下载管理");
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		findViewById(R.id.abs_back).setOnClickListener(new ManagerFinishClickListener(this));
		dirList = (ListView) findViewById(R.id.list_dir);
		pathScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		pathLayout = (RelativeLayout) findViewById(R.id.real_linearlayout);

		updatePathBar();

		// 获取文件夹信息
		loadDirectories(currentPath, dirItems);
		// No adapter is set when the folder is empty or cannot be listed.
		if (dirItems != null && dirItems.size() != 0) {
			adapter = new DirManagerAdapter(this, dirItems);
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
		// Breadcrumb segments from the path after its leading slash: "/sdcard/Download" gives
		// "sdcard" with id 1 and "Download" with id 2, the second laid out right of id 1.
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
				tv.setOnClickListener(new ManagerPathClickListener(this,index,arrayPath));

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
					// The negative margin from getPadding pulls each later segment back over the
					// one before it.
					params.setMargins(getPadding(this), 0, 0, 0);
					params.addRule(RelativeLayout.RIGHT_OF, index);
					pathLayout.addView(tv, params);// 添加新控件
				}
			}
		}

		ViewTreeObserver vto = pathLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ManagerLayoutListener(this));
	}

	final void openFile(String fileName) {
		// Lower-cased copy used only for suffix matching, so "REPORT.TXT" opens as text/plain; the
		// URI keeps the original name.
		String end = fileName.toLowerCase();
		// 根据后缀名判断是哪种文件
		Intent openFile = new Intent("android.intent.action.VIEW");
		openFile.addCategory("android.intent.category.DEFAULT");
		openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// text
		Uri uri = Uri.fromFile(new File(fileName));
		if (end.endsWith(".txt") || end.endsWith(".csv")) {
			openFile.setDataAndType(uri, "text/plain");
		}
		// word
		else if (end.endsWith(".doc") || end.endsWith(".docx")) {
			openFile.setDataAndType(uri, "application/msword");
		}
		// ppt
		else if (end.endsWith(".ppt") || end.endsWith(".pptx")) {
			openFile.setDataAndType(uri, "application/vnd.ms-powerpoint");
		}
		// excel
		else if (end.endsWith(".xls") || end.endsWith(".xlsx")) {
			openFile.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (end.endsWith(".ppt")) {
			openFile.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (end.endsWith(".apk")) {
			openFile.setDataAndType(uri, "application/vnd.android.package-archive");
		}

		// A suffix not listed leaves the intent without data or type; if no app takes the intent,
		// the exception is caught and a toast is shown.
		if (openFile != null) {
			try {
				this.startActivity(openFile);
			} catch (Exception e) {
				Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}

	}

	/**
	 * 展示当前目录下文件及文件夹
	 */
	static void loadDirectories(String path, ArrayList<DirEntry> dirItems)// 获得当前目录下的所有文件
	{
		// The given list is cleared and refilled in place.
		if (dirItems.size() != 0) {
			dirItems.clear();
		}
		File f = new File(path);
		File[] files = f.listFiles();
		ArrayList<DirEntry> dirs = new ArrayList<DirEntry>();
		if (files != null) {
			// Unlike the folder picker, files are listed too, and a folder's child count includes
			// every entry: 3 subfolders and 2 files give 5. A plain file's listFiles returns null,
			// so its count is 0.
			for (File file : files) {
				DirEntry dirEntry = new DirEntry();
				if (file.isDirectory()) {
					dirEntry.setFile(file);
					File[] folderFiles = file.listFiles();
					if (folderFiles != null && folderFiles.length != 0) {
						dirEntry.setChildCount(folderFiles.length);
					} else {
						dirEntry.setChildCount(0);
					}
					dirs.add(dirEntry);
				} else {
					dirEntry.setFile(file);
					File[] folderFiles = file.listFiles();
					if (folderFiles != null) {
						dirEntry.setChildCount(folderFiles.length);
					} else {
						dirEntry.setChildCount(0);
					}
					dirs.add(dirEntry);
				}
			}
		}

		dirItems.addAll(dirs);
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
		// -20 dp in pixels, e.g. -40 at density 2.0.
		float dp = -20;
		return (int) (dp * metrics.density);
	}

	// 点击目录
	private AdapterView.OnItemClickListener itemClickListener = new DirItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloaddirmanager);
		styleId = AppUtils.getScreenWidth(this);
		try {
			currentPath = new URI(getIntent().getStringExtra("extraPath"))
					.getPath();
			currentPath = new File(currentPath).getParent();

		} catch (URISyntaxException e) {
			e.printStackTrace();
			// A malformed URI leaves currentPath empty.
			currentPath = "";
		}
		initViews();
		AppUtils.setNightMode(this, false, new View(this), null, AppUtils.isNightMode());
	}
}
