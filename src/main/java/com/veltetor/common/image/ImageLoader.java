/*
 * Loads bitmaps for ImageViews by URL. displayImage tags the view with its URL and asks
 * loadFromCacheOrQueue, which returns a live bitmap from the soft-reference memory cache or else
 * registers the callback under the URL and queues an ImageLoadTask. Static maps and vectors,
 * shared by every caller, track waiting callbacks, queued tasks and running URLs; processQueue
 * starts queued URLs, newest first, on at most five threads. Per-view options travel as ImageView
 * tags.
 */
package com.veltetor.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.veltetor.utils.FileConstants;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;

public class ImageLoader {
    /**
     * Sanitized URLs are appended to this path with no separator added.
     */
    public static final String CACHE_DIR = FileConstants.IMAGE_CACHE_PATH;
    /**
     * UiUpdateTask passes this value as the fade-in duration in milliseconds.
     */
    static int activeCount = 0;
    /**
     * Maps each URL to the callbacks waiting for it; a present key means the URL is already queued
     * or started, and the HashSet drops an equal callback added twice.
     */
    static HashMap<String, HashSet<ImageCallback>> callbacks = new HashMap<>();
    static LinkedHashMap<String, SoftReference<Bitmap>> memoryCache = new BitmapLruCache(1500);
    /**
     * Task for each queued URL that has not started yet; processQueue removes it once its thread
     * starts.
     */
    private static HashMap<String, Runnable> pendingTasks = new HashMap<>();
    /**
     * Start order of queued URLs: index 0 goes next, and new or repeated requests are put there,
     * so the latest request is served first.
     */
    private static Vector<String> pendingKeys = new Vector<>();
    /**
     * Byte threshold that computeSampleSize compares the file size against.
     */
    private static long maxBytes = 921600;
    /**
     * URLs whose tasks were started; processQueue starts none while this holds five entries.
     */
    static Vector<String> runningKeys = new Vector<>();

    /**
     * Returns 1 when asked for 1; otherwise counts up from the requested value until samples
     * squared times maxBytes reaches size. With 2 and 5,000,000 bytes, 4 × 921,600 falls short, so
     * 3 is returned. The default -1 comes back unchanged for sizes up to 921,600, and
     * BitmapFactory treats any value below 1 as 1.
     */
    private static int computeSampleSize(long size, int inSampleSize) {
        int samples = 1;
        if (inSampleSize != 1) {
            long totalPixels = maxBytes;
            samples = inSampleSize;
            // 增大采样率，直到 采样率平方 * maxBytes 不小于文件大小
            while (((long) (samples * samples)) * totalPixels < size) {
                samples++;
            }
        }
        return samples;
    }

    /**
     * Runs under the class lock. An empty URL returns null without queueing. With a null image
     * every tag check is skipped, so the memory cache is never read and the URL is always queued
     * with default options.
     */
    private static synchronized Bitmap loadFromCacheOrQueue(ImageView image, String url, String errFileName, ImageCallback callback, int inSampleSize, boolean clearOld) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            boolean storeOnSDCard = true;
            if (image != null) {
                Object storeObject = image.getTag(R.id.save2sdcard);
                if (storeObject != null && storeObject.toString().equals("false")) {
                    storeOnSDCard = false;
                }
            }
            if (image != null) {
                Object loadObject = image.getTag(R.id.load_from_cache);
                // A tag of "false" skips the memory cache; a hit marks image_source false so
                // UiUpdateTask will not fade it in.
                if (loadObject != null && loadObject.toString().trim().equals("false")) {
                    LogUtils.debug("ImageLoad", "\u4e0d\u4ece\u7f13\u5b58\u4e2d\u83b7\u53d6");
                } else {
                    Bitmap result = getFromMemory(url);
                    if (result != null) {
                        LogUtils.debug("ImageLoad", "\u4ece\u7f13\u5b58\u4e2d\u83b7\u53d6\u4e86\u56fe\u7247" + result.getWidth() + "--" + result.getHeight() + "--" + url);
                        image.setTag(R.id.image_source, false);
                        bitmap = result;
                    } else {
                        bitmap = result;
                    }
                }
            }
            boolean localFile = true;
            if (image != null) {
                Object loadObject2 = image.getTag(R.id.load_from_sdcard);
                if (loadObject2 != null && loadObject2.toString().trim().equals("false")) {
                    localFile = false;
                }
            }
            boolean loadInWifi = false;
            if (image != null) {
                Object onLyloadObj = image.getTag(R.id.onlyLoadInWifi);
                if (onLyloadObj != null && Boolean.parseBoolean(onLyloadObj.toString().trim())) {
                    Log.i("ImageLoad", "onlyLoadInWifi:" + url);
                    loadInWifi = true;
                }
            }
            if (bitmap == null) {
                if (image != null) image.setTag(R.id.image_source, true);
                synchronized (callbacks) {
                    // Only the first request for a URL builds the task, so its storage, sample
                    // size, clearOld and Wi-Fi options win; later requests just add their
                    // callback.
                    if (!callbacks.containsKey(url)) {
                        HashSet<ImageCallback> callbackSet = new HashSet<>();
                        callbackSet.add(callback);
                        callbacks.put(url, callbackSet);
                        pendingTasks.put(url, new ImageLoadTask(url, localFile, storeOnSDCard, inSampleSize, clearOld, loadInWifi));
                        pendingKeys.add(0, url);
                    } else {
                        callbacks.get(url).add(callback);
                        // Index 0 is already at the front, and -1 means processQueue already
                        // started the URL, so only a waiting URL is moved forward.
                        int index = pendingKeys.indexOf(url);
                        if (index > 0) {
                            pendingKeys.remove(index);
                            pendingKeys.add(0, url);
                        }
                    }
                }
                // Called even when nothing new was queued, so free thread slots get filled.
                processQueue();
            }
        }
        return bitmap;
    }

    /**
     * Decodes the cached copy of url when its sanitized file exists under CACHE_DIR; an empty URL
     * or a missing file gives null.
     */
    public static Bitmap loadFromSdcard(String url, int inSampleSize) {
        Bitmap sd_bitmap = null;
        LogUtils.debug("ImageLoad", "\u4ecesdcard\u4e2d\u83b7\u53d6");
        if (!TextUtils.isEmpty(url)) {
            String sdCacheFilename = sanitizeUrl(url);
            LogUtils.debug("ImageLoad", "\u8fc7\u6ee4\u540e\u7684url:" + sdCacheFilename);
            if (new File(CACHE_DIR + sdCacheFilename).exists()) {
                sd_bitmap = decodeFile(CACHE_DIR + sdCacheFilename, inSampleSize);
            }
        }
        return sd_bitmap;
    }

    /**
     * Strips every slash and colon, so "a:b/c" becomes "abc"; an empty or null URL gives null.
     */
    public static String sanitizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replaceAll("/", "").replaceAll(":", "");
    }

    /**
     * The plain view tag is set to the URL so ViewImageCallback can drop results for an earlier
     * URL after the view is reused. Sample size comes from the imageview_definition tag, or -1
     * when it is missing or not an integer.
     */
    private static synchronized void displayImage(Activity activity, ImageView image, String url, ImageCallback callback, String errFileName, boolean load_from_cache, int errResId, boolean loadInCache) {
        int inSampleSize;
        ImageCallback callback2;
        if (image != null) {
            image.setTag(url);
        }
        if (callback == null) {
            callback = new ViewImageCallback(image, activity);
        }
        callback2 = callback;
        if (image != null && image.getTag(R.id.imageview_definition) != null) {
            try {
                inSampleSize = Integer.parseInt(image.getTag(R.id.imageview_definition).toString());
            } catch (Exception ignored) {
                inSampleSize = -1;
            }
        } else {
            inSampleSize = -1;
        }
        Bitmap bitmap = loadFromCacheOrQueue(image, url, errFileName, callback2, inSampleSize, loadInCache);
        // A cache hit is delivered at once through the callback; on a miss the view gets errResId,
        // or is cleared when errResId is -1.
        if (bitmap != null) {
            callback2.onImageLoaded(url, bitmap);
        } else if (errResId != -1) {
            if (image != null) {
                try {
                    // Errors such as running out of memory while setting the resource are caught
                    // too, then a garbage collection is requested.
                    image.setImageResource(errResId);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.gc();
                } catch (Error e2) {
                    e2.printStackTrace();
                    System.gc();
                }
            }
        } else if (image != null) {
            image.setImageDrawable(null);
        }
    }

    /**
     * Passes -1 as the placeholder, so a miss clears the view's drawable.
     */
    public static void showImage(Activity activity, ImageView image, String url, boolean loadInCache) {
        showImageWithDefault(activity, image, url, loadInCache, -1);
    }

    private static void showImageWithDefault(Activity activity, ImageView image, String url, boolean loadInCache, int defaultResId) {
        // loadInCache is forwarded as clearOld, which goes into the ImageLoadTask.
        displayImage(activity, image, url, null, null, loadInCache, defaultResId, loadInCache);
    }

    public static void fadeIn(View view, int duration) {
        if (view != null) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration((long) duration);
            anim.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(anim);
        }
    }

    /**
     * Needs external storage in the mounted state. An existing directory gets
     * ImageUtils.createNoMedia and returns true; a plain file in its place is deleted and mkdirs
     * creates the path. Returns false when storage is unmounted or the directory cannot be made.
     */
    public static boolean ensureCacheDir() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            String cacheDir = CACHE_DIR;
            File file = new File(cacheDir);
            if (file.exists() && file.isDirectory()) {
                LogUtils.debug("ImageLoad", "directory exist");
                ImageUtils.createNoMedia(cacheDir);
                return true;
            } else if (file.exists()) {
                LogUtils.debug("ImageLoad", "is file");
                file.delete();
            }
            try {
                if (file.mkdirs()) {
                    LogUtils.debug("ImageLoad", "create directory succ");
                    ImageUtils.createNoMedia(cacheDir);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Null for an absent key, a cleared soft reference or a recycled bitmap. A hit is removed and
     * put back so it sits last in the map, farthest from eldest-entry eviction. The referent is
     * read again and may be cleared between reads, hence the inner check.
     */
    private static Bitmap getFromMemory(String url) {
        Bitmap bitmap;
        synchronized (memoryCache) {
            SoftReference<Bitmap> ref = memoryCache.get(url);
            if (ref == null || ref.get() == null || ref.get().isRecycled()) {
                bitmap = null;
            } else {
                bitmap = ref.get();
                if (bitmap != null) {
                    memoryCache.remove(url);
                    memoryCache.put(url, new SoftReference<>(bitmap));
                } else {
                    memoryCache.remove(url);
                }
            }
        }
        return bitmap;
    }

    /**
     * RGB_565 halves per-pixel memory against ARGB_8888. Each OutOfMemoryError requests a garbage
     * collection and retries with a sample size one larger. The loop ends only when decodeFile
     * returns, which is null for data it cannot decode.
     */
    private static Bitmap decodeFile(String file, int inSampleSize) {
        File f = new File(file);
        if (!f.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = computeSampleSize(f.length(), inSampleSize);
        while (true) {
            try {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = sampleSize;
                return BitmapFactory.decodeFile(file, opts);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                System.gc();
                sampleSize++;
            }
        }
    }

    /**
     * Same retry scheme as decodeFile but with the default bitmap config; any Exception or Error,
     * not just running out of memory, bumps the sample size by one.
     */
    static Bitmap decodeBytes(byte[] data, int inSampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = computeSampleSize(data.length, inSampleSize);
        Bitmap bitmap = null;
        while (true) {
            try {
                opts.inSampleSize = sampleSize;
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception e) {
                e.printStackTrace();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
            } catch (Error e2) {
                e2.printStackTrace();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
            }
            sampleSize++;
        }
    }

    /**
     * Under the runningKeys lock, takes the front URL, records it as running, starts its task on a
     * new thread and drops the task from pendingTasks. Example: with three running and four
     * waiting, two threads start and two URLs stay queued.
     */
    static void processQueue() {
        synchronized (runningKeys) {
            while (runningKeys.size() < 5 && pendingKeys.size() > 0) {
                String nextKey = pendingKeys.get(0);
                pendingKeys.remove(0);
                runningKeys.add(nextKey);
                new Thread(pendingTasks.get(nextKey)).start();
                pendingTasks.remove(nextKey);
            }
        }
    }

    /**
     * Like ensureCacheDir but only checks: true when storage is mounted and CACHE_DIR exists as a
     * directory.
     */
    private static boolean hasCacheDir() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(CACHE_DIR);
            if (dir.exists() && dir.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns how many deletes succeeded; an exception, such as list returning null, is logged and
     * ends the pass with the count so far.
     */
    static int clearOldFiles() {
        File[] files;
        int deleted = 0;
        try {
            if (hasCacheDir()) {
                File dir = new File(CACHE_DIR);
                // 缓存文件数达到700时删除前一半
                if (700 <= dir.list().length) {
                    // With 701 entries, 701 / 2 is 350, so indices 0 to 349 are tried; listFiles
                    // has no defined order, so files are not picked by age.
                    files = dir.listFiles();
                    for (int i = 0; i < files.length / 2; i++) {
                        if (files[i].delete()) {
                            deleted++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("ImageLoad", "deleteImgFile");
            e.printStackTrace();
        }
        return deleted;
    }
}
