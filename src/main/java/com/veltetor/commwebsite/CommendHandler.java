/*
 * Runs on the looper of the thread that built it and acts on the fragment's two messages. Message
 * 1 asks the controller to refresh the grid, and is skipped when there is no controller. Message 2
 * binds the loaded sites without forcing icons, fades the root layout in, then starts a remote
 * update that reports back through the fragment's handler.
 */
package com.veltetor.commwebsite;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltetor.Controller;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

class CommendHandler extends Handler {
	Controller controller;
	CommendFragment owner;

	CommendHandler(CommendFragment owner, Controller controller) {
		this.controller = controller;
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (controller != null) {
				LogUtils.info("CommonFragment", "刷新九宫格");
				controller.refreshGrid();

			}
			break;
		case 2:
			owner.refreshAdapter(false);
			Animation animation = AnimationUtils.loadAnimation(owner.activity,
                    R.anim.alpha_show_icos);
            owner.rootLayout.startAnimation(animation);
            FastLinkManager.fetchRemoteUpdate(owner.activity,
            		owner.handler);
			break;
		}
	}
}
