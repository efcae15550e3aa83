/*
 * Broadcast receiver for package-added events. It stops install monitoring, marks pending ad tasks
 * as installed and sends their install tracking URLs through the manager.
 */
package com.iflytek.voiceads.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.voiceads.util.AdLog;

class PackageAddedReceiver extends BroadcastReceiver {
	final DownloadManager2 manager;
	PackageAddedReceiver(DownloadManager2 manager)
	{
		this.manager = manager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
        	AdLog.debug("Ad_Android_SDK", "有应用被add" + intent.getDataString());
        	// 安装完成以后立即停止监控安装事件
        	manager.unregister();
        	
        	AdLog.debug("Ad_Android_SDK", "有应用被add 2" + intent.getDataString());
        	// Each task still at status 1 moves to 2 before its install URLs are reported, so it
        	// is reported once. The added package is not compared with packageName, so one install
        	// marks every pending task.
        	for(AdTaskInfo taskInfo : manager.tasks) {
				if(taskInfo.status == 1) {
					taskInfo.status = 2;
					
					manager.dealTracking(taskInfo.installUrls);
					
					AdLog.debug("Ad_Android_SDK", "安装监控");
					
					AdLog.log(manager.context, "监控：安装完成", 2);
				}
			}
    	}
	}
}
