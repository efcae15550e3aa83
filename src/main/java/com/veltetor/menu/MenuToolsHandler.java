/*
 * Receives screenshot messages on the thread that built MenuToolsView: 10 starts the capture, 0
 * shows a failure toast, and 1, sent after the crop page opens, does nothing.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;

// 处理工具界面Handler
class MenuToolsHandler extends Handler {

	final MenuToolsView parent;
	
	MenuToolsHandler(final MenuToolsView parent) {
		this.parent = parent;
	}

	static final int SCREEN_FINISH = 1;
	static final int SCREEN_FINISH_FAIL = 0;
	static final int SCREEN_END_BG = 10;
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case SCREEN_FINISH:
				break;
			case SCREEN_FINISH_FAIL:
				AppUtils.showToast(parent.context, "截图失败，请重试");
				break;
			case SCREEN_END_BG:
				parent.takeScreenshot();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
