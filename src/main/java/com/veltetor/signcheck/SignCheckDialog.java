/*
 * A CustomDialog that tells the user the installed copy is pirated and offers to download the
 * genuine app. Its confirm button goes through DownloadClickListener to startDownload, which
 * queues the APK, closes the dialog and opens the download window.
 */
package com.veltetor.signcheck;

import android.content.Context;
import android.net.Uri;

import com.veltetor.common.widget.CustomDialog;
import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadRequest;
import com.veltetor.downloadprovider.downloads.DownloadUtils;

public class SignCheckDialog extends CustomDialog {

	public SignCheckDialog(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		setMessage("您正在使用的是盗版的Sample王牌浏览器，请下载正版！");
		setConfirmText("下载正版");
		setConfirmListener(new DownloadClickListener(this));
	}

	public void startDownload(String url) {
		Uri parse = Uri.parse(url);
        DownloadRequest request = new DownloadRequest(parse);
        // The title is the text after the last slash; for example, ".../apk/App.apk" gives
        // "App.apk".
        String apkName = url.substring(url.lastIndexOf("/")+1);
        request.setTitle((CharSequence) apkName);
        DownloadManager downloadManager = new DownloadManager(mContext);
        downloadManager.enqueue(request);
        dismiss();
		// 显示下载进度
		DownloadUtils.showDownloadWindow(mContext);
	}

	@Override
	public void show(){
		super.show();
	}
}
