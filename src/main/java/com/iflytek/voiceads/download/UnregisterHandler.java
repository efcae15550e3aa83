/*
 * Handler on the given Looper that calls manager.unregister when it receives message 0 and ignores
 * all other messages.
 */
package com.iflytek.voiceads.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.voiceads.util.AdLog;

class UnregisterHandler extends Handler {
	final DownloadManager2 manager;
	UnregisterHandler(DownloadManager2 manager, Looper looper)
	{
    	super(looper);
    	this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Exceptions from unregister are swallowed. The end log is then skipped, but message
			// handling goes on.
			try {
				manager.unregister();
				AdLog.debug("Ad_Android_SDK", "移除广播 end");
			}
			catch (Exception exp) {
			}
			break;
        default:
            break;
		}
	}
}
