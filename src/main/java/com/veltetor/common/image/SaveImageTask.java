/*
 * Copies an image that is already in the disk cache to a chosen directory on a background thread,
 * then reports the outcome on the UI thread. saveFile locates the file through
 * ImageUtils.getCachePath and records savedPath. showResult then shows a toast and, after a
 * successful copy, asks the media scanner to index the new file. Nothing is downloaded, so an
 * image missing from the cache means the save fails.
 */
package com.veltetor.common.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class SaveImageTask extends AsyncTask<Void, Integer, Boolean> {
	private final Context context;
	private final String imageUrl;
	private final String saveDir;
	private String fileName = null;
	private String savedPath = null;

	public SaveImageTask(Context context, String imageUrl, String saveDir, String fileName) {
		this.context = context;
		this.imageUrl = imageUrl;
		this.saveDir = saveDir;
		this.fileName = fileName;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveFile(params);
	}

	protected Boolean saveFile(Void... params) {
		// 读取文件路径
		boolean saved = false;
		String cachePath = ImageUtils.getCachePath(imageUrl);
		LogUtils.info("ImageloadUtil", "文件路径");
		// 根据路径读
		File imgFile = new File(cachePath);
		FileInputStream inputStream = null;
		// If no cached file exists, saved stays false and the failure toast is shown.
		if (imgFile.exists()) {
			try {
				inputStream = new FileInputStream(imgFile);
				// 根据保存路径保存一下
				File dirFile = new File(saveDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// Without an explicit file name, the copy is named after the last path segment of
				// the image URL.
				if (fileName == null)
					savedPath = saveDir + ImageUtils.getFileName(imageUrl);
				else
					savedPath = saveDir + fileName;
				FileOutputStream fos = new FileOutputStream(savedPath);
				byte[] buffer = new byte[1024];
				int readCount = 0;
				while ((readCount = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, readCount);
				}
				fos.flush();
				fos.close();
				inputStream.close();
				// saved becomes true only after both streams close without error; any exception
				// leaves it false.
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return saved;
	}

	protected void showResult(Boolean result) {
		if (result) {
			AppUtils.showToast(context, R.string.image_load_succ);
			if (savedPath != null) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(savedPath);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				context.sendBroadcast(mediaScanIntent);
				// savedPath is cleared once the scan has been requested, so the file is not
				// broadcast twice.
				savedPath = null;
			}
		} else {
			AppUtils.showToast(context, R.string.image_save_fail);
		}
	}
}
