/*
 * Share page for the app's own link: a click pushes shareText into the social service, then queues
 * a per-platform share task and a reset task.
 */
package com.veltetor.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class AppSharePage extends ShareMenu {

	public AppSharePage(Context context, SharePopup popupContent) {
		super(context, popupContent);
		// Assigned after super, so this link replaces whatever appUrl held after the superclass
		// constructor.
		appUrl = "http://app.share.example/";
	}

	@Override
	public void onClick(View view) {
		if (this.isRapidClick()) {
            return;
        }

        // 分享文字内容
        socialService.setShareContent(shareText);

		// Both runnables go to the calling thread's looper with zero delay, so the share task is
		// queued and runs before the reset.
		new Handler().postDelayed(new AppShareTask(this, view), 0L);
        new Handler().postDelayed(new AppShareDismissTask(this), 0L);
	}
}
