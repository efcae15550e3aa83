/*
 * Runs on a background thread started by takeScreenshot. It saves the bitmap under a name taken
 * from the current time in milliseconds, opens the crop page with that name in the screenFileName
 * extra, then signals SCREEN_FINISH.
 */
package com.veltetor.menu;

import android.content.Intent;
import android.graphics.Bitmap;

import com.veltetor.screenshot.CropImage;
import com.veltetor.screenshot.FileDeleter;

// 保存截屏并打开裁剪页面
class ScreenshotSaveRunnable implements Runnable {
	final MenuToolsView parent;
	final Bitmap bitmap;
	ScreenshotSaveRunnable(final MenuToolsView parent, final Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		String screenFileName = FileDeleter.saveBitmap( bitmap, "" + System.currentTimeMillis(),true);
		Intent mintent = new Intent();
		mintent.putExtra("screenFileName", screenFileName);
		mintent.setClass(parent.context, CropImage.class);
		parent.context.startActivity(mintent);
		parent.handler.sendEmptyMessage(MenuToolsHandler.SCREEN_FINISH);
	}
}
