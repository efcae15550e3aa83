/*
 * Fetches an ad image address from a server with a POST, downloads that image, and caches it as a
 * JPEG on external storage under the last path segment of its URL. fetchImageUrl must run before
 * downloadBitmap, because it assigns the shared httpClient that downloadBitmap reads.
 * loadCachedBitmap and downloadBitmap derive the file name from a URL the same way, so a saved
 * image can be found again from the same URL. Out-of-memory and I/O errors are logged and give
 * null results instead of being thrown.
 */
package com.veltetor.freecallbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.veltetor.fileexplorer.FileConstants;
import com.veltetor.utils.LogUtils;
import com.net.http.HttpClientManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class AdImageLoader {

    /**
     * The file name is appended directly to this prefix, so the prefix must end with a path
     * separator for imageDir + name to point inside the directory.
     */
    public static final String imageDir = com.veltetor.utils.FileConstants.IMAGE_DIR;

    private final String requestUrl;

    private final ArrayList<BasicNameValuePair> requestParams;

    /**
     * Null until fetchImageUrl assigns it.
     */
    private HttpClientManager httpClient;
    
    /**
     * Only url and params are stored; they form the POST request in fetchImageUrl.
     */
    public AdImageLoader(Context context, String url, ArrayList<BasicNameValuePair> params, int width) {
        this.requestUrl = url;
        this.requestParams = params;
    }
    
    /**
     * Writes only when the SD card is mounted and no file with this name exists yet, so an image
     * already cached is never overwritten; JPEG quality is 80.
     */
    private void saveBitmap(Bitmap bmp, String bmpName) throws IOException {
        if (FileConstants.isSdCardMounted()) {
            File imageFile = new File(imageDir + bmpName);
            if (!imageFile.exists()) {
                // The directory must exist before createNewFile, which throws IOException when the
                // parent is missing.
                ensureDirectory(imageDir);
                imageFile.createNewFile();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
            }
        }
    }
    
    /**
     * The file name is the text after the last '/', so "x/y/b.jpg" gives "b.jpg", and a URL with
     * no '/' is used whole because lastIndexOf returns -1. Returns null when storage is unmounted,
     * the file is absent, decoding fails, or decoding runs out of memory.
     */
    final Bitmap loadCachedBitmap(String url){
        String splashImgName = null;
        if (FileConstants.isSdCardMounted()) {
            Bitmap bmp = null;
            try {
            splashImgName = url.substring(url.lastIndexOf("/") + 1);
            File imageFile = new File(imageDir + splashImgName);
                if (imageFile.exists()) {
                    bmp = BitmapFactory.decodeFile(imageDir + splashImgName);
                }
                return bmp;
            } catch (OutOfMemoryError oome) {
                LogUtils.info("FreeCallbacksSplashAdActivity", oome.toString());
            }
        }
        return null;
    }

    /**
     * An IOException while saving still returns the decoded bitmap, because firstImageBmp is set
     * before saveBitmap runs; an IOException while opening or reading returns null.
     */
    final Bitmap downloadBitmap(final String imgUrl) {
        LogUtils.info("FreeCallbacksSplashAdActivity", "getImgFromNet of : " + imgUrl);
        Bitmap firstImageBmp = null;
        try {
            InputStream is = httpClient.openStream(imgUrl, null, 0);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            firstImageBmp = bitmap;
            // Data that cannot be decoded gives a null bitmap, which is not saved.
            if (bitmap != null) saveBitmap(bitmap, imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
        } catch (OutOfMemoryError oome) {
            LogUtils.info("FreeCallbacksSplashAdActivity", oome.toString());
            return null;
        } catch (IOException e) {
            LogUtils.info("FreeCallbacksSplashAdActivity", e.toString());
        }
        return firstImageBmp;
    }

    /**
     * Returns null for an empty body, for a reply without "imgurl" (getString throws
     * JSONException), and for any I/O or memory error.
     */
    public String fetchImageUrl() {
        try {
            httpClient = HttpClientManager.getInstance();
            String body = httpClient.readString(httpClient.openStream(requestUrl, requestParams, HttpClientManager.METHOD_POST));
            if (TextUtils.isEmpty(body)) return null;
            JSONObject jsonObj = new JSONObject(body);
            return jsonObj.getString("imgurl");
        } catch (JSONException e) {
            LogUtils.info("FreeCallbacksSplashAdActivity", e.toString());
        } catch (IOException ioe) {
            LogUtils.info("FreeCallbacksSplashAdActivity", ioe.toString());
        } catch (OutOfMemoryError oome) {
            LogUtils.info("FreeCallbacksSplashAdActivity", oome.toString());
        }
        return null;
    }
    
    /**
     * Does nothing when external storage is not mounted; mkdirs also creates any missing parent
     * directories.
     */
    public void ensureDirectory(String path) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdFile = new File(path);
            if (!sdFile.exists()) sdFile.mkdirs();
        }
    }
}
