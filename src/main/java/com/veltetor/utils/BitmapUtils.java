/*
 * Renders a view into a fixed-size bitmap, writes bitmaps to files as PNG, and scales bitmaps to a
 * width while keeping the aspect ratio.
 */
package com.veltetor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图截取、保存与缩放
 */
public class BitmapUtils {

	/**
	 * 把 view 的可见内容按比例画进 width x height 的位图
	 */
	public static Bitmap captureBitmap(View view, int width, int height) {
		// The bitmap is created even when the view has no size yet, so a view that has not been
		// laid out gives a blank transparent image.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			// 取视图左上角与目标同宽高比的区域，缩放到目标大小
			float scale = Math.max((float) width / view.getWidth(), (float) height / view.getHeight());
			canvas.scale(scale, scale);
			// Shifting by the negative scroll puts the scrolled-to content, not the content
			// origin, at the top-left; this comes after scale, so the offset is in view units.
			canvas.translate(-view.getScrollX(), -view.getScrollY());
			view.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * 以 PNG 格式保存到 path，必要时建立上级目录
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent directories are created first; a null parent means a bare file name,
		// which needs none.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			LogUtils.error("BitmapUtils", "saveBitmap " + path + ": " + e.toString());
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

	/**
	 * 等比缩放到指定宽度；宽度未知(<=0)时原样返回
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
			return bitmap;
		}
		// Integer math multiplies before dividing: 400x300 to width 200 gives 300*200/400=150.
		// Math.max keeps at least 1 pixel for very flat images.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
