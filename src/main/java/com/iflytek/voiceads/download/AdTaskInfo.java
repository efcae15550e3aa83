/*
 * Holds one ad download task: its id, tracking URL arrays, package name and install-monitoring
 * status, plus the owning manager.
 */
package com.iflytek.voiceads.download;

import org.json.JSONArray;

class AdTaskInfo {
	
	public String adId;
	public int status;	// 1表示未监控安装完成，2表示监控安装完成
	public JSONArray startUrls;
	public JSONArray successUrls;
	public JSONArray installUrls;
	public String packageName;
	final DownloadManager2 manager;
	
	AdTaskInfo(DownloadManager2 manager)
	{
		this.manager = manager;
	}
	
}
