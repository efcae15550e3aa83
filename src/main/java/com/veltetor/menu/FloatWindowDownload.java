/*
 * Keeps one inflated layout that is added to the window manager as a full-width, non-focusable
 * overlay at the bottom and animated in; each animation reports to its own listener. The attached
 * flag records whether the layout is in the window manager, and every add or remove checks it.
 */
package com.veltetor.menu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.veltetor_news.R;

/**
 * 下载提示浮窗：从底部滑入，2秒后滑出并移除；点击打开下载管理（或文件管理）
 */
public class FloatWindowDownload {
	final Context context;
	final View layout;
	final Animation slideDownAnimation;
	final Handler handler = new DownloadHandler(this);
	private final WindowManager windowManager;
	private final Animation slideUpAnimation;
	private boolean attached = false;

	public FloatWindowDownload(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.layout = LayoutInflater.from(context).inflate(R.layout.float_window_download, null);
		this.slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_slider_slide_up);
		this.slideUpAnimation.setAnimationListener(new DownloadAnimationListener(this));
		this.slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_slider_slide_down);
		this.slideDownAnimation.setAnimationListener(new FloatWindowAnimationListener(this));
	}

	/**
	 * file为空时提示已加入下载，否则提示文件已保存
	 */
	public void show(String file) {
		TextView text = (TextView) layout.findViewById(R.id.float_download_text);
		// A null file counts the same as an empty one.
		if (TextUtils.isEmpty(file)) {
			text.setText(R.string.float_download_added);
		} else {
			text.setText(context.getString(R.string.float_download_saved, file));
		}
		// The listener is replaced on every show, so a click acts on the latest file.
		layout.setOnClickListener(new DownloadClickListener(this, file));

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		params.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so key events and input focus stay with the window behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// A second show while still attached only replays the slide-in rather than adding the same
		// view again.
		if (!attached) {
			windowManager.addView(layout, params);
			attached = true;
		}
		layout.startAnimation(slideUpAnimation);
	}

	public void dismiss() {
		// Pending 291 messages are dropped so none is handled after the layout is removed.
		handler.removeMessages(291);
		if (attached) {
			attached = false;
			windowManager.removeView(layout);
		}
	}
}
