/*
 * Second page of the popup menu: toggles for night, no-image, full and private mode, plus an extra
 * button and a screenshot button. A click posts HideMenuRunnable after 40 ms and ToolClickRunnable
 * after 50 ms, so the menu closes before the action runs. The actions write the same preference
 * keys the toggles are loaded from. Screenshots pass through MenuToolsHandler: the capture runs on
 * its thread, the save on a new thread, and then the crop page opens.
 */
package com.veltetor.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.veltetor.BrowserController;
import com.veltetor.screenshot.FileDeleter;
import com.veltetor.share.ShareListener;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;

@SuppressLint("NewApi")
public class MenuToolsView implements OnClickListener {

	View toolsView;
	Context context;
	MenuPopupView popup;
	/**
	 * Handed to the controller's toggleNightMode as its mode-change callback.
	 */
	ShareListener privateListener = new ToolToggleCallback(MenuToolsView.this);
	BrowserController toolsController;
	private final SharedPreferences prefs;
	public ToggleButton nightToggle, noImageToggle, fullModeToggle, 
		privateToggle;
	public Button extraButton, screenshotButton;
	public TableRow rowOne;
	public TableRow rowTwo;

	public MenuToolsView(Context context, MenuPopupView popup,
			BrowserController toolsController) {
		this.context = context;
		this.popup = popup;
		this.toolsController = toolsController;
		this.prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		initViews();
	}

	/**
	 * Flips full_mode and stores the new value in full_mode_manually too, committing each write
	 * separately; PrefChangeListener then updates the full-mode toggle.
	 */
	public static void toggleFullMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		boolean fullMode = prefs.getBoolean("full_mode", false);
		if(fullMode) {
			prefs.edit().putBoolean("full_mode_manually", false).commit();
			prefs.edit().putBoolean("full_mode", false).commit();
		} else {
			prefs.edit().putBoolean("full_mode_manually", true).commit();
			prefs.edit().putBoolean("full_mode", true).commit();
		}
	}

	// 截屏消息处理
	final Handler handler = new MenuToolsHandler(MenuToolsView.this);
	
	// 设置无图模式
	final void setNoImageMode(boolean enabled) {
		// Writes and shows a toast only when the request differs from FeatureFlags.isNoImageMode,
		// so repeating the current state does nothing.
		boolean isEnableImage = FeatureFlags.isNoImageMode(context);
		if (isEnableImage != enabled) {
			prefs.edit().putBoolean("NoChartPatterns", enabled).commit();
			if(enabled) {
				AppUtils.showToast(context, "开启无图模式，图片不显示");
			} else {
				AppUtils.showToast(context, "已关闭无图模式");
			}
		}
	}
	
	// 截取当前屏幕，成功则在后台线程保存
	final void takeScreenshot() {
		// Runs on the handler's thread; a null capture sends message 0, which MenuToolsHandler
		// shows as a failure toast.
		Bitmap bitmap = FileDeleter.captureScreen((Activity) context);
		if(bitmap != null) {
			new Thread(new ScreenshotSaveRunnable(MenuToolsView.this, bitmap)).start();
		} else {
			handler.sendEmptyMessage(0);
		}
	}
	
	// 设置无痕模式
	final void setPrivateMode(boolean on) {
		// Updates the InPrivate preference and FeatureFlags.inPrivate together, only when the flag
		// differs from the request.
		boolean isInPrivate = FeatureFlags.inPrivate;
		if (isInPrivate != on) {
			prefs.edit().putBoolean("InPrivate", on).commit();
			FeatureFlags.inPrivate = on;
			if(on) {
				AppUtils.showToast(context, "开启无痕模式，清除浏览痕迹");
			} else {
				AppUtils.showToast(context, "已关闭无痕模式");
			}
		}
	}

	private void initViews() {
		// Inflated with no parent, because MenuPopupView.initViews adds toolsView to its pager;
		// reloadViews calls this again to replace every view reference.
		toolsView = LayoutInflater.from(context).inflate(R.layout.menu_tool_layout, null);
		rowOne = (TableRow)toolsView.findViewById(R.id.menutableRowOne);
		rowTwo = (TableRow)toolsView.findViewById(R.id.menutableRowTwo);
		
		nightToggle = (ToggleButton) rowOne.findViewById(R.id.menu_0);
		noImageToggle = (ToggleButton) rowOne.findViewById(R.id.menu_1);
		fullModeToggle = (ToggleButton) rowOne.findViewById(R.id.menu_2);
		privateToggle = (ToggleButton) rowOne.findViewById(R.id.menu_3);
		extraButton = (Button) rowTwo.findViewById(R.id.menu_4);
		screenshotButton = (Button) rowTwo.findViewById(R.id.menu_5);

		// 设置监听
		nightToggle.setOnClickListener(this);
		noImageToggle.setOnClickListener(this);
		fullModeToggle.setOnClickListener(this);
		privateToggle.setOnClickListener(this);
		extraButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);

		// 读取pref初始化按钮样式
		nightToggle.setChecked(prefs.getBoolean("reader_mode_night_53", false));
		noImageToggle.setChecked(prefs.getBoolean("NoChartPatterns", false));
		fullModeToggle.setChecked(prefs.getBoolean("full_mode", false));
		privateToggle.setChecked(prefs.getBoolean("InPrivate", false));
	}

	public void reloadViews() {
		initViews();
	}

	/**
	 * Night styling is carried by each button's selected state.
	 */
	public void setToolsSelected(boolean isNightMode) {
		nightToggle.setSelected(isNightMode);
		noImageToggle.setSelected(isNightMode);
		fullModeToggle.setSelected(isNightMode);
		privateToggle.setSelected(isNightMode);
		extraButton.setSelected(isNightMode);
		screenshotButton.setSelected(isNightMode);
	}

	@Override
	public void onClick(final View view) {
		// Both delays count from this click. The action reads the toggle's checked state after the
		// click has already flipped it.
		new Handler().postDelayed(
				new ToolClickRunnable(MenuToolsView.this, view), 50L);
		new Handler().postDelayed(new HideMenuRunnable(MenuToolsView.this),
				40L);
	}
}
