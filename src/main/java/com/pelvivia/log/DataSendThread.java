/*
 * Runs a background countdown of about one second per tick, then posts one encrypted start or
 * activation record to the stats server. On a successful reply it updates the stored
 * start/activate markers, choosing which by the type and flag pair. The running flag and counter
 * are static, so every instance shares them. Constructing a thread resets both, and cancel() ends
 * any countdown in progress so that nothing is sent.
 */
package com.pelvivia.log;

import android.content.Context;
import android.util.Log;

import com.pelvivia.net.HttpClient2;
import com.pelvivia.util.AppInfoUtil;
import com.pelvivia.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 延时发送启动/激活数据的线程
 */
public final class DataSendThread extends Thread {
	/** 是否继续运行 */
	private static boolean running = true;
	/**
	 * Counts elapsed seconds and is compared against duration. Because it is static, a new
	 * instance restarts the count for all threads.
	 */
	private static int counter = 0;

	private Context context;
	private int duration;
	private int type;
	private int flag;

	public DataSendThread(Context context, int duration, int type, int flag) {
		this.duration = duration;
		this.context = context;
		this.type = type;
		this.flag = flag;
		counter = 0;
		running = true;
	}

	/**
	 * Clearing running makes the wait loop exit early and also skips the send that follows it.
	 */
	public static void cancel() {
		running = false;
		counter = 0;
	}

	@Override
	public final void run() {
		// Each pass sleeps one second, so duration is measured in seconds. For example, duration
		// 10 waits about ten seconds. An interrupt only shortens that pass, and the counter still
		// advances.
		while (running && counter < duration) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			counter++;
			StatisticsUtil.log("准备发送 start or activate data::" + counter + "flag:===" + DataSendThread.running + "duration=="
					+ duration);
		}
		// Checked again after the loop, so a cancel arriving during the wait suppresses the send
		// entirely.
		if (running) {
			Context context = this.context;
			int type = this.type;
			int flag = this.flag;
			String paramStr = Statistics.getAppTJParam(context, "project_name");
			JSONObject header = StatisticsUtil.buildHeader(context);
			long curTime = System.currentTimeMillis();

			String date = StatisticsUtil.formatTime(curTime, "yyyy-MM-dd");
			String time = StatisticsUtil.formatTime(curTime, "HH:mm:ss");

			// This local shadows the field and is the value reported in the body. It is 60 for
			// activation (type 1) and 30 for start (type 0) or any other type.
			int duration = 30; // default , start
			switch (type) {
			case 0:
			default:
				duration = 30;
				break;
			case 1: // activate
				duration = 60;
				break;
			}
			JSONObject body = new JSONObject();
			JSONObject root = new JSONObject();
			try {
				body.put("date", date);
				body.put("time", time);
				body.put("duration", duration);
				root.put("header", header);
				root.put("body", body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String string = root.toString();
			// The stored project name is appended after the JSON text before encryption, so the
			// payload is JSON followed by that suffix.
			string += paramStr;
			if (type == 0) {
				StatisticsUtil.log("TJLogDataService", "send  app start string :" + string);
			} else if (type == 1) {
				StatisticsUtil.log("TJLogDataService", "send  app activate  string :" + string);
			}
			if (string != null) {
				try {
					// The stored app key is the encryption key. The ciphertext is posted under the
					// form field named by Constants.PARAM_NAME.
					String encKey = Statistics.getAppTJParam(context, "app_key");
					String postData = StatisticsUtil.encrypt(encKey, string);
					String url = "http://app.stats.example/index.php?action=session";
					HttpClient2 httpClient2 = HttpClient2.getInstance();

					String response = httpClient2.post(url, Constants.PARAM_NAME, postData, context);
					// A null or empty reply changes nothing in stored state.
					if (response != null && !"".equals(response)) {
						if (Statistics.isDebug())
							Log.i("send app start response:", response);
						JSONObject rootJSON = new JSONObject(response);
						// A missing "status" or "st" entry throws JSONException, which goes to the
						// catch below.
						boolean isSuccess = rootJSON.getBoolean("status");
						if (isSuccess) {
							// 发送数据成功
							if (type == 0 && flag == 1) { // Start
								StatisticsUtil.setStartCode(context, 1);
								StatisticsUtil.setStartTime(context, rootJSON.getInt("st"));
								AppInfoUtil.markStartDone(context);
								StatisticsUtil.log("TJLogDataService",
										"start code :" + StatisticsUtil.getStartCode(context) + "服务端 新增时间："
												+ StatisticsUtil.getStartTime(context));
							} else if (type == 1 && flag == 11) { // Active
								StatisticsUtil.setActivateCode(context, 1);
								AppInfoUtil.markStartDone(context);
								StatisticsUtil.log("send activate", "frist sim activate code:" + StatisticsUtil.getActivateCode(context));
							} else if (type == 0 && flag == 20) { // Start
								AppInfoUtil.markActivateRetry(context);
								StatisticsUtil.setStartTime(context, rootJSON.getInt("st"));
							} else if (type == 1 && flag == 22) { // Active
								AppInfoUtil.markActivateDone(context);
								AppInfoUtil.markStartDone(context);
							}
						}

					}
				} catch (Exception e) {
					// Any failure in encryption, posting or reply parsing resets the start or
					// activate code to 0, chosen by type.
					if (type == 1) {
						StatisticsUtil.setActivateCode(context, 0);
					} else if (type == 0) {
						StatisticsUtil.setStartCode(context, 0);
					}
				}
			}
		}
	}
}
