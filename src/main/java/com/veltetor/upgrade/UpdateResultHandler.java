/*
 * Default UpdateCallback. It turns a check result and the server's respCode into a returned update
 * type. Where a toast or dialog is due, it also sends a message to the agent's main-thread
 * handler.
 */
package com.veltetor.upgrade;

import android.os.Message;

public class UpdateResultHandler implements UpdateCallback {
	final UpgradeAgent agent;
	
	public UpdateResultHandler(UpgradeAgent agent) {
		this.agent = agent;
	}

	@Override
	public int onResult(int results, UpdateInfo updateInfo) {
		int updateType = 0;
		if (agent.checkingDialog!=null&&agent.checkingDialog.isShowing()){
			agent.checkingDialog.dismiss();
		}

		final Message msg = new Message();
		switch (results) {
		case 0: // 网络不可用
			updateType = 0;
			
			// Toasts for no network, timeout and no update appear only when showProgress is set,
			// so silent automatic checks stay quiet.
			if (agent.showProgress) {
				agent.handler.sendEmptyMessage(0);
			}
			break;
		case 1: // 网络超时
			updateType = 1;
			if (agent.showProgress) {
				agent.handler.sendEmptyMessage(1);
			}
			break;
		case 2: // 成功获取服务器返回的升级信息
			switch (updateInfo.respCode) {
			case 0: // 最新版
				updateType = 3;
				if (agent.showProgress) {
					agent.handler.sendEmptyMessage(3);
				}
				break;
			case 1: // 强制更新
				updateType = 4;
				
				agent.forceUpdate = true;
				msg.what = 4;
				msg.obj = updateInfo;
				agent.handler.sendMessage(msg);
				break;
			case 2: // 非强制更新
				updateType = 4;
				long timestamp = agent.prefs.getLong("lastTimestamp", 0);
				int i = updateInfo.every_few_days;
				// 24L makes the product a long; every_few_days 3 gives 259,200,000 ms. The dialog
				// reappears only after more time than that has passed since the last cancel, or at
				// once if the user never cancelled or the check is manual.
				if (agent.manualCheck ||
					timestamp == 0 ||
				   (System.currentTimeMillis()-timestamp)>i*24L*60*60*1000) {
					agent.forceUpdate = false;
					msg.what = 4;
					msg.obj = updateInfo;
					agent.handler.sendMessage(msg);
				}
				break;
			case 3://推荐(可选)更新
				updateType = 4;
				int times = agent.prefs.getInt("cancelTimes"+updateInfo.version_code, 0);
				//取消次数少于2次才能继续弹出提醒框
				if (agent.manualCheck ||
					times < 2) {
					agent.forceUpdate = false;
					
					msg.what = 4;
					msg.obj = updateInfo;
					agent.handler.sendMessage(msg);
				}
				break;
			default:
				updateType = 2;
				break;
			}
			break;
		default: //通信异常
			updateType = -1;
			break;
		}
		
		return updateType;
	}
}
