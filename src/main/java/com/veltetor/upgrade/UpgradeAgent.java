/*
 * Drives the update check. checkUpdate either reports no network at once or starts UpdateCheckTask
 * on a new thread, and UpdateResultHandler turns the result into main-thread messages and the
 * dialog from showUpdateDialog. The listener and observer classes share this object's package
 * fields, which carry the check mode and a forced download's progress. setCallback and
 * setShowProgress belong before checkUpdate, and the context must be an Activity.
 */
package com.veltetor.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.Browser;
import com.veltetor.utils.AppConstants;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeAgent {
	static String TAG = "UpgradeAgent";

	Context context;
	/**
	 * true for a user-started check: no startup delay, no quiet period or cancel limit, and
	 * cancelling never finishes the Activity.
	 */
	boolean manualCheck;
	boolean forceUpdate;
	SharedPreferences prefs;

	UpdateCallback callback;
	UpgradeProgressDialog progressDialog;

	Cursor cursor;
	Uri downloadUri;
	ContentObserver downloadObserver;

	boolean showProgress = false;

	// The check may start on a background thread (BrowserActivity.runInBackground); its results show on the UI thread.
	final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(this));
	CheckingProgressDialog checkingDialog = null;

	long lastCheckTime = 0L;

	boolean forceDownloading = false;

	private int dialogState = ZERO;

	private final static int ZERO = 0;


	/**
	 * 计算下载进度百分比
	 */
	int computeProgress(Cursor cursor) {

		long max = cursor.getLong(totalBytesColumn);//总字节数，无单位
		long current = cursor.getLong(currentBytesColumn);//当前下载字节数，无单位

		LogUtils.debug(TAG, "getSizeText:" + max + "--" + current);

		// Example: total 2000 and current 500 give 25, and equal positive counts give 100. A
		// negative count, such as an unknown size, gives 0. 0 of 0 divides to NaN, which the int
		// cast turns into 0.
		return max == current && current > 0 ? 100 : (max < 0 || current < 0 ? 0 : (int) (100.0f * current / max));
	}

	/**
	 * -1 until DownloadObserver resolves them from the first queried row; they index into the
	 * cursor built with projection.
	 */
	int statusColumn = -1, totalBytesColumn = -1, currentBytesColumn = -1;

	String[] projection = new String[] {
			"_id", "title",
			"status",
			"total_bytes",
			"current_bytes",
			"_data"
	};

	/**
	 * 生成检查更新的请求参数（JSON）
	 */
	final String buildRequestParams() {
		String channel = "";

		try {
			channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject json = new JSONObject();
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

			// Only the local time of day is sent, for example 14:05:09, with no date.
			json.put("time", simpleDateFormat.format(new Date()));
			json.put("package", context.getPackageName());
			json.put("current_version", AppUtils.getVersionName(context));
			json.put("version_code", "" + AppUtils.getVersionCode(context));
			json.put("channel", channel);
			json.put("appkey", AppConstants.appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String requestParams = json.toJSONString();

		return requestParams;
	}

	/**
	 * @param isManualUpdate
	 *            为true时立即检查，且不受弹框间隔和取消次数的限制
	 */
	public void checkUpdate(Context context, boolean isManualUpdate) {
		manualCheck = isManualUpdate;
		this.context = context;

		// 初始化全局配置信息
		prefs = Browser.getApplication().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
		
		// 默认回调
		if(callback == null){
			callback = new UpdateResultHandler(this);
		}

		// 网络不可用直接回调，结束请求
		if (!AppUtils.isNetworkAvailable(false)) {
			// Reported on the calling thread, with no checking dialog shown.
			callback.onResult(0, null);
		} else {
			if (showProgress) {
				checkingDialog = CheckingProgressDialog.create(this.context);
				checkingDialog.show();
			}
			new Thread(new UpdateCheckTask(this)).start();
		}
	}

	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}


	public void showUpdateDialog(UpdateInfo updateInfo) {
		dialogState = 0;
		final String path = updateInfo.path;
		final int respCode = updateInfo.respCode;
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = View.inflate(context, R.layout.dialog_upgrade_info, null);
		TextView content = (TextView) contentView.findViewById(R.id.content);
		content.setText(updateInfo.update_log);

		Button sureButton = (Button) contentView.findViewById(R.id.sure);
		Button cancelButton = (Button) contentView.findViewById(R.id.cancel);

		sureButton.setOnClickListener(new SureClickListener(this, dialog, path, updateInfo));
		cancelButton.setOnClickListener(new CancelClickListener(this, dialog, respCode, updateInfo));

		dialog.setContentView(contentView);
		// Back cancels the dialog without running CancelClickListener, so nothing is recorded.
		// Touches outside the dialog are ignored.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		if (context != null && !((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 设置检查更新时是否显示进度框和结果提示
	 * @param showProgress
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * 距上次调用不足1秒时返回true，否则记录本次时间并返回false
	 */
	public boolean isRecentCheck(){
		long timeDiff = System.currentTimeMillis() - lastCheckTime;
		// Example: taps at 5000 and 5400 ms differ by 400, so the second is rejected without
		// moving lastCheckTime. A tap at 6100 passes and is recorded.
		if(0 < timeDiff && timeDiff < 1000){
			return true;
		}else{
			lastCheckTime = System.currentTimeMillis();
			return false;
		}
	}

}
