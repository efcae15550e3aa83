package com.veltetor.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.veltetor.utils.FileConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File work of the screenshot screens: takes the screen, writes bitmaps as PNG files and removes
 * them again.
 */
public class FileDeleter {

	/** Folder of the saved doodles; its name is the bucket name the gallery shows. */
	private static final String SCREENSHOT_DIR = FileConstants.downloadDir + "ExampleScreenshot/";

	/**
	 * Draws the activity's window below the status bar into a new bitmap; null when the view
	 * cannot be drawn.
	 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The drawing cache can be null, in which case null is returned.
		Bitmap cache = view.getDrawingCache();
		Bitmap bitmap = null;
		if (cache != null) {
			Rect frame = new Rect();
			view.getWindowVisibleDisplayFrame(frame);
			int top = frame.top;
			// frame.top is where the visible area starts, so the status bar above it is cut off.
			bitmap = Bitmap.createBitmap(cache, 0, top, cache.getWidth(), cache.getHeight() - top);
		}
		// Dropped and disabled again so the view does not keep holding a cache bitmap.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Writes bm as name.png, into the cache folder when temp is true, else into the screenshot
	 * folder. Returns the file's path, or null when it could not be written.
	 */
	public static String saveBitmap(Bitmap bm, String name, boolean temp) {
		File dir = new File(temp ? FileConstants.cacheDir : SCREENSHOT_DIR);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; a missing folder shows up as the write failing
			// and null.
			dir.mkdirs();
		}
		// An existing file of the same name is overwritten; CropImage adds the time to the name.
		File file = new File(dir, name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 is ignored.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFile(String path) {
		// The result is ignored, so a missing file is not an error.
		new File(path).delete();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Checked so a second recycle of the same bitmap does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
