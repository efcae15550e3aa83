/*
 * Receives QQ SDK login events. On completion it shows a progress dialog and fetches the user on a
 * new thread, a cancellation is forwarded to the callback, and errors are only logged.
 */
package com.veltetor.accountmanger;

import android.app.Activity;
import android.app.ProgressDialog;

import com.veltetor.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentLoginListener implements IUiListener {

	final Activity activity;
	final LoginCallback callback;
	ProgressDialog progressDialog;

	public TencentLoginListener(Activity activity,LoginCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onComplete(Object response) {
		// A finishing activity gets no dialog and no fetch, so the callback is never called.
		if(activity != null && !activity.isFinishing()){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在登录QQ帐号...");
			progressDialog.show();

			new Thread(new QqUserFetchRunnable(this,response)).start();
		}
	}
	
	@Override
	public void onCancel() {
		callback.onLoginCancel();
	}

	@Override
	public void onError(UiError e) {
		LogUtils.info("wb","QQ登录返回错误信息:"+e.errorDetail+" "+e.errorMessage);
	}
	
}
