/*
 * Runs on the main looper through UpgradeAgent's handler. Messages 0, 1 and 3 show the toasts
 * "network unavailable", "network timeout" and "no update". Message 4 opens the update dialog for
 * the UpdateInfo in obj.
 */
package com.veltetor.upgrade;

import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;

class MessageCallback implements Handler.Callback {
	final UpgradeAgent agent;
	
	MessageCallback(UpgradeAgent agent) {
		this.agent = agent;
	}

	@Override
	public boolean handleMessage(Message paramAnonymousMessage) {
		switch (paramAnonymousMessage.what) {
		case 0:
			AppUtils.showToast(this.agent.context, "网络暂不可用");
			break;
		case 1:
			AppUtils.showToast(this.agent.context, "网络超时");
			break;
		case 3:
			AppUtils.showToast(this.agent.context, "版本无更新");
			break;
		case 4:
			this.agent.showUpdateDialog((UpdateInfo) paramAnonymousMessage.obj);
			break;
		}
		return false;
	}
}
