/*
 * Runs the update check on the worker thread that checkUpdate starts, and reports the outcome to
 * the agent's callback on that same thread.
 */
package com.veltetor.upgrade;

import com.veltetor.utils.LogUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class UpdateCheckTask implements Runnable {
	final UpgradeAgent agent;
	UpdateCheckTask(UpgradeAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		try {
			if(!this.agent.manualCheck){
				// Automatic checks wait 5 seconds first; an interrupt only cuts the wait short.
				Thread.sleep(5000L);
			}
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The server gets one form field, content, holding the JSON from buildRequestParams.
		params.add(new BasicNameValuePair("content", this.agent.buildRequestParams()));
		
		UpdateServerRequest tacker = new UpdateServerRequest("http://update.sample.example/api/check_app_update.php", params, 2);
		try {
			UpdateInfo updateInfo = tacker.parseServerXml();
			
			this.agent.callback.onResult(2, updateInfo);
			
			LogUtils.info(UpgradeAgent.TAG, "respCode: " + updateInfo.respCode);
			LogUtils.info(UpgradeAgent.TAG, "path: " + updateInfo.path);
		} catch (Exception localException) {
			localException.printStackTrace();
			// Any failure in the request or in parsing is reported as result 1 with no info.
			this.agent.callback.onResult(1, null);
		}
	}
}
