/*
 * Runnable that fetches one image by URL. It tries the SD-card cache first, then optionally a
 * local file, then an HTTP GET. deliverResult is where results leave the task: it puts a non-null
 * bitmap into ImageLoader.memoryCache and calls each ImageCallback registered for the URL. It then
 * removes the URL from ImageLoader.callbacks and runningKeys and calls ImageLoader.processQueue. A
 * cancelled task instead recycles any bitmap it holds and skips all of that bookkeeping.
 * Downloaded bytes are decoded with inSampleSize and, when saveToDisk is set, also written to the
 * disk cache under the sanitized URL.
 */
package com.veltetor.common.image;

import android.graphics.Bitmap;

import com.veltetor.Browser;
import com.veltetor.utils.AppUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 *异步下载图片，写文件到本地
 */
class ImageLoadTask implements Runnable {
    private final String url;
    private final boolean fromLocalFile; 
    private final boolean requireNetwork;
    private boolean cancelled;
    private Bitmap bitmap;
 
    private boolean saveToDisk = true;
    private boolean readCache = true;
    private int inSampleSize = -1;
    
    public ImageLoadTask(String url, boolean readCache, boolean saveToDisk,int inSampleSize,boolean fromLocalFile,boolean requireNetwork) {
        this.url = url;
        this.saveToDisk = saveToDisk;
        this.inSampleSize = inSampleSize;
        this.readCache = readCache;
        this.fromLocalFile = fromLocalFile;
        this.requireNetwork = requireNetwork;
    }
    
    public boolean isCancelled(){
        return cancelled;
    }
    
    /**
     * Called from run once the task ends or notices cancellation; the bitmap is either handed out
     * or freed here.
     */
    protected void deliverResult(){
        if(isCancelled()){
     
            // A cancelled task's bitmap reaches no cache or callback, so it is recycled at once to
            // release its pixel memory.
            if(bitmap!=null){
                if(!bitmap.isRecycled())
                    bitmap.recycle();
               				 bitmap=null;
      }
        }else{
           //内存缓存
            if(bitmap!=null){
                synchronized (ImageLoader.memoryCache) {
                    ImageLoader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
                }
            }
            
            // Holding the callbacks lock keeps the set for this URL stable while it is walked. If
            // the bitmap is null, no callback is called, but the entry is still cleared below.
            synchronized (ImageLoader.callbacks) {
                HashSet<ImageCallback> callbackset = ImageLoader.callbacks.get(url);
                for (ImageCallback cb : callbackset) {
                    if(cb!=null){
                        if(bitmap!=null)
                            cb.onImageLoaded(url, bitmap);
                    }
                    
                }
                	// The URL is removed from callbacks and runningKeys before processQueue is
                	// called, still under the same lock.
                	ImageLoader.callbacks.remove(url);
    						ImageLoader.runningKeys.remove(url);
                ImageLoader.processQueue();
            }
        }
       
    }
    
    @Override
    public void run() {
        BufferedOutputStream bos = null;
        InputStream in = null;
        OutputStream out = null;
        if (cancelled) {
            deliverResult();
            return;
        }
        
        // With readCache off, the disk cache is skipped and the image always comes from the local
        // file or the network.
        if (readCache)
            bitmap = ImageLoader.loadFromSdcard(url,inSampleSize);
        
        // When set, a bitmap not found in the cache is read from the local file.
        if (fromLocalFile && bitmap == null)			//如果是从本地文件中读取图片
        	bitmap = AppUtils.getLocalBitmap(url);
        	
        if(bitmap!=null){
        	deliverResult();
        }
        else{
        // The network check runs only when requireNetwork is set. If the network is required but
        // unavailable, run ends here without calling deliverResult.
        if (!requireNetwork || AppUtils.isNetworkAvailable(false)) {//需要联网时先检查网络
            ByteArrayOutputStream bytes = null;
            String url2 = url;
            if (cancelled) {
                deliverResult();
                return;
            }
            try {
            	final BasicHttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				// The default value is zero, that means the timeout is not
				// used.
				int timeoutConnection = 20 * 1000;
				HttpConnectionParams
						.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 20 * 1000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				HttpGet httpRequest = new HttpGet(url2);
				// gzip is requested here and undone below only when the response's
				// Content-Encoding contains "gzip".
				httpRequest.addHeader("Accept-Encoding", "gzip");
				HttpResponse response = httpClient.execute(httpRequest);
				int statusCode = response.getStatusLine().getStatusCode();
				// Returning here still runs the outer finally, so deliverResult is called with a
				// null bitmap.
				if (statusCode != HttpStatus.SC_OK)
					return;
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					try {
						in = entity.getContent();
						String ss = entity.getContentEncoding() != null ? entity.getContentEncoding().getValue() : null;

						if (ss != null && ss.contains("gzip")) {
							in = new GZIPInputStream(in);
						}

						bytes = new ByteArrayOutputStream();
						out = new BufferedOutputStream(bytes, 4096);
						bos = (BufferedOutputStream) out;
						byte[] buffer = new byte[1024];
						int len = 0;
						// Cancellation is checked after each chunk of up to 1024 bytes; the inner
						// finally still closes the streams.
						while ((len = in.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
							if (isCancelled()) {
								deliverResult();
								return;
							}
						}
						bos.flush();
						// flush comes first so that bytes still held in the 4096-byte buffer reach
						// the byte array.
						byte[] imageBytes = bytes.toByteArray();
						bos.close();
						bytes.close();
						if (isCancelled()) {
							deliverResult();
							return;
						}
						
						if (imageBytes != null) {
							bitmap = ImageLoader.decodeBytes(imageBytes,inSampleSize);
						}
						
						
						// An existing cache file is never overwritten. Write errors and
						// OutOfMemoryError are only logged, so a decoded bitmap is still
						// delivered.
						if (saveToDisk) {
							OutputStream fos=null;
							try {
								File cacheFile = new File(ImageLoader.CACHE_DIR + ImageLoader.sanitizeUrl(url));
							    if (!cacheFile.exists() && ImageLoader.ensureCacheDir()) {
							    	fos = new FileOutputStream(cacheFile);
							    	fos.write(imageBytes);
							    	fos.flush();
							    }
							} catch (Exception e) {
								e.printStackTrace();
							}catch (OutOfMemoryError e) {
								e.printStackTrace();
							}finally{
								if( fos!=null)
									fos.close();
							}
							
						}
						// Old cache files are cleared after every response that had an entity,
						// whether or not a file was written.
						ImageLoader.clearOldFiles();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
						// Consuming the entity releases the HTTP connection even after a read or
						// decode failure.
						entity.consumeContent();
					}

				}
			}catch (Exception e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}finally {
				deliverResult();
			}
		}
          
        }
    }

}
