package com.fedorvlasov.lazylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.veltetor.Browser;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ChannelUtils;
import com.veltetor.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ImageLoader {
	
	private Map<View, String> imageViews = Collections.synchronizedMap(new WeakHashMap<View, String>());
	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	ExecutorService executor;
	Handler handler = new Handler(Looper.getMainLooper()); // handler to display images in UI thread
	private Context context;
	/** the decode size asked for by displayImageScaled, taken by the task it submits */
	private int maxDecodeSize = 200;
	public static int screenWidth;
	
	public static int queryMaxTextureSize() {
		
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] vers = new int[2];
		egl.eglInitialize(dpy, vers);

		int[] numConfig = new int[1];
		egl.eglGetConfigs(dpy, null, 0, numConfig);
		EGLConfig[] configs1 = new EGLConfig[numConfig[0]];
		egl.eglGetConfigs(dpy, configs1, numConfig[0], numConfig);

		int[] value = new int[1];
		int maxSize = 0;
		for (int i = 0; i < numConfig[0]; i++) {
			egl.eglGetConfigAttrib(dpy, configs1[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
			if (maxSize < value[0])
				maxSize = value[0];
		}
		egl.eglTerminate(dpy);
		return Math.max(maxSize, 2048);
	}
	
	private Bitmap loadDrawableBitmap(Context context, String path) {
		Drawable drawable = ChannelUtils.loadDrawable(context, path);
		return drawable != null ? drawableToBitmap(drawable) : null;
	}
	
	private Bitmap drawableToBitmap(Drawable drawable) {
		
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
				? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;

		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
	/** 从SD卡缓存文件解码图片 */
	@SuppressLint("NewApi")
	private Bitmap decodeSampledFile(File file, int maxDecodeSize, boolean lowMemory) {

		Bitmap bitmap = null;

		if (file == null || !file.exists())
			return bitmap;

		BitmapRegionDecoder decoder = null;

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true; // 只记录尺寸
			FileInputStream is1 = new FileInputStream(file);
			BitmapFactory.decodeStream(is1, null, options);
			is1.close();

			// 拿到图片的宽高
			int width = options.outWidth;
			int height = options.outHeight;
			int decodeSize = maxDecodeSize;
			int inSampleSize = 1;

			if (maxDecodeSize != 200
					&& maxDecodeSize < queryMaxTextureSize()) {

				if (height > queryMaxTextureSize()) {
					int sampleSizeRatio;
					// sdk >= 11 时按区域解码
					if (AppUtils.getSdkVersion() >= 11) {

						if (lowMemory) {
							sampleSizeRatio = (int) Math.ceil(Math.sqrt(
									(float) height / maxDecodeSize));
							inSampleSize = Math.max(inSampleSize * sampleSizeRatio, sampleSizeRatio);
							LogUtils.debug("ImageLoader", inSampleSize + "");
						} else {
							LogUtils.debug("ImageLoader", "超出最大接受尺寸:" + height);
							LogUtils.info("ImageLoader", maxDecodeSize + "");
							// 把图片读入流中
							InputStream is = new FileInputStream(file);
							decoder = BitmapRegionDecoder.newInstance(is, false);
							Rect rect = new Rect(0, 0, width, maxDecodeSize);
							BitmapFactory.Options options2 = new BitmapFactory.Options();
							options2.inJustDecodeBounds = false;
							options2.inPreferredConfig = Bitmap.Config.RGB_565;
							options2.inPurgeable = true;
							options2.inInputShareable = true;
							bitmap = decoder.decodeRegion(rect, options2);
							is.close();
							return bitmap;
						}
					} else {
						sampleSizeRatio = (int) Math.ceil(Math.sqrt(
								(float) height / maxDecodeSize));
						inSampleSize = Math.max(inSampleSize * sampleSizeRatio, sampleSizeRatio);
					}
				}

				// 以下减少内存占用
				while(height / 2 >= maxDecodeSize) {
					height /= 2;
					inSampleSize *= 2;
				}
			} else {
				// 根据图片尺寸计算缩放比
				while ((width / 2) >= decodeSize && (height / 2) >= decodeSize) {
					// 上面已经拿到这个原始图片的宽高
					width /= 2;
					height /= 2;
					inSampleSize *= 2;
				}
			}

			// 此时的inSampleSize意味着将原始图片缩小到最接近 > decodeSize的尺寸
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = inSampleSize;
			options2.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream is2 = new FileInputStream(file);
			// 真正解码Bitmap
			bitmap = BitmapFactory.decodeStream(is2, null, options2);
			is2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if (decoder != null)
				decoder.recycle();
			// 标记低内存后重新解码一次
			return decodeSampledFile(file, maxDecodeSize, true);
		} catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	private ImageLoader(Context context) {
		this.context = context;
		this.fileCache = new FileCache(context);
		// 最多只有两个线程运行
		executor = Executors.newFixedThreadPool(2);
	}
	
	private static ImageLoader instance;
	public static ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context);

		if (screenWidth <= 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
		}
		return instance;
	}
	
	private void submitPhotoTask(String url, View imageView, boolean refresh, 
			boolean useSubfolder, String subfolder, ImageCallback callback) {
		PhotoToLoad p = new PhotoToLoad(this, url, imageView, refresh, useSubfolder, subfolder);
		p.callback = callback;
		p.decodeSize = maxDecodeSize;
		executor.submit(new PhotoLoadTask(this, p));
	}
	
	private void submitPhotoTaskWithFlag(String url, View imageView, boolean refresh, 
			boolean useSubfolder, String subfolder, ImageCallback callback, boolean forceRedownload) {
		PhotoToLoad p = new PhotoToLoad(this, url, imageView, subfolder, refresh, useSubfolder, forceRedownload);
		p.callback = callback;
		p.decodeSize = maxDecodeSize;
		executor.submit(new PhotoLoadTask(this, p));
	}
	
	/*
	 * 查找assets里图片
	 */
	public Bitmap getBitmapFromAssets(String name){
		Bitmap image = null;
        InputStream is = null;
		try {
			LogUtils.info("ImageLoader", "getBitmapFromAssetFile1111111111:");
			AssetManager am = Browser.getApplication().getAssets();
			is = am.open(name);
			// 使用RGB_565可以降低应用内存
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			image = BitmapFactory.decodeStream(is,null, options);
		} catch (Exception e) {
			LogUtils.info("ImageLoader", "getBitmapFromAssetFile:"+e.toString());
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}

		return image;
	}
	
	/**
	 * decode the specified image
	 * @param url image url
	 * @param useSubfolder whether read image in assets first
	 * @param subfolder subfolder under assets
	 * @return bitmap
	 */
	public Bitmap loadBitmap(String url, boolean useSubfolder, 
			String subfolder) {
		
		Bitmap bitmap = null;
		
		if (useSubfolder) {
			// returned cached bitmap in assets
			String path = url;
			if (url.startsWith("http:")) {
				int index = url.lastIndexOf("/");
				if (url.length() > index) {
					path = url.substring(index + 1, url.length());
				}
			}
			bitmap = getBitmapFromAssets(subfolder + "/" + path);
			if (bitmap != null) {
				return bitmap;
			}
		}

		if (URLUtil.isFileUrl(url)
				|| url.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			if (url.endsWith(".apk")) {
				bitmap = loadDrawableBitmap(context, url);
				return bitmap;
			}
		}
		// 1. attempt to get a cached file from SD CARD
		File f = fileCache.getFile(url, false);
		bitmap = decodeSampledFile(f, maxDecodeSize, false);
		if (bitmap != null) {
			return bitmap;
		}
		
		// 2. not cached on SD CARD, download it
		try {
			Bitmap image = null;
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// set connection timeout and read timeout
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			StreamUtils.copyStream(is, os);
			os.close();
			conn.disconnect();
			
			image = decodeSampledFile(f, maxDecodeSize, false);
			return image;
		} catch (Throwable e) {
			e.printStackTrace();
			if (e instanceof OutOfMemoryError)
				memoryCache.clear();
			return null;
		}
	}

	public Bitmap loadBitmapCached(String url, boolean useSubfolder,
							 String subfolder, boolean forceRedownload, int decodeSize) {

		Bitmap bitmap = null;

		if (useSubfolder) {
			// returned cached bitmap in assets
			String path = url;
			if (url.startsWith("http:")) {
				int index = url.lastIndexOf("/");
				if (url.length() > index) {
					path = url.substring(index + 1, url.length());
				}
			}
			bitmap = getBitmapFromAssets(subfolder + "/" + path);
			if (bitmap != null) {
				return bitmap;
			}
		}

		if (URLUtil.isFileUrl(url)
				|| url.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			if (url.endsWith(".apk")) {
				bitmap = loadDrawableBitmap(context, url);
				return bitmap;
			}
		}
		// 1. attempt to get a cached file from SD CARD
		File f = fileCache.getFile(url, forceRedownload);
		bitmap = decodeSampledFile(f, decodeSize, false);
		if (bitmap != null) {
			return bitmap;
		}

		// 2. not cached on SD CARD, download it
		try {
			Bitmap image = null;
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// set connection timeout and read timeout
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			StreamUtils.copyStream(is, os);
			os.close();
			conn.disconnect();

			image = decodeSampledFile(f, decodeSize, false);
			return image;
		} catch (Throwable e) {
			e.printStackTrace();
			if (e instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
			return null;
		}
	}
	
	/**
	 * 指定图片展示（默认图）
	 * @param url image url
	 * @param imageView ImageView that image loaded to
	 */
	public void displayImage(String url, ImageView imageView) {
		displayImageWithResize(url, imageView, false);
	}
	
	/**
	 * 可以指定图片解码大小
	 * @param url 图片地址
	 * @param imageView ImageView显示到
	 * @param decodeSize 200为默认，其余指定最小尺寸
	 */
	public void displayImageScaled(String url, ImageView imageView, int decodeSize) {
		// set max decode size
		maxDecodeSize = decodeSize;
		displayImageWithResize(url, imageView, false);
		maxDecodeSize = 200;
	}

	/**
	 * show bitmap and optionally resize view
	 * @param url 图片地址
	 * @param imageView ImageView显示到
	 * @param refresh 重新调整imageView的大小
	 */
	public void displayImageWithResize(String url, ImageView imageView, boolean refresh) {
		displayImageWithCallback(url, imageView, refresh, null);
	}
	
	/**
	 * @param url 图片地址
	 * @param imageView ImageView显示到
	 * @param refresh 重新调整imageView的大小
	 * @param callback 回调
	 */
	public void displayImageWithCallback(String url, ImageView imageView, boolean refresh,
			ImageCallback callback) {
		
		imageViews.put(imageView, url);
		// 先从内存缓存中查找
		Bitmap bitmap = memoryCache.get(url);
		
		if (bitmap != null && !bitmap.isRecycled()) {
			if (refresh) {
				int height = bitmap.getHeight() * screenWidth / (int) bitmap.getWidth();
				imageView.setMinimumHeight(height);
			}
			if (callback != null) {
				callback.onBitmapLoaded(bitmap, false);
			}
			imageView.setImageBitmap(bitmap);
		} else {
			// 若没有的话则开启新线程加载图片了
			submitPhotoTask(url, imageView, refresh, false, null, callback);
		}
	}
	
	/**
	 * @param subfolder 子目录
	 * @param url 图片地址
	 * @param view 显示图片的View
	 * @param refresh 重新调整imageView的大小
	 * @param callback 回调
	 */
	public void displayImageByKey(String subfolder, String url, View view,
			boolean refresh, ImageCallback callback) {
		
		imageViews.put(view, url);
		submitPhotoTask(url, view, refresh, true, subfolder, callback);
	}
	
	public void displayImageByKeyWithFlag(String subfolder, String url, View view,
							  boolean refresh, ImageCallback callback, boolean forceRedownload) {

		imageViews.put(view, url);
		submitPhotoTaskWithFlag(url, view, refresh, true, subfolder, callback, forceRedownload);
	}
	
	/** 如果显示新的，之前的将被覆盖显示最新的 */
	boolean isViewReused(PhotoToLoad photoToLoad) {
		String tag = imageViews.get(photoToLoad.view);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}
	
	public void clearCaches() {
		memoryCache.clear();
		fileCache.clear();
	}
}
