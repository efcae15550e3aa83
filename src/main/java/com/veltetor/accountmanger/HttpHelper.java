/*
 * Wraps one shared Apache HttpClient that posts form data and fetches captcha images, and passes
 * POST results to a single String ResponseHandler. getInstance creates the helper lazily with the
 * first handler it is given; handlers passed on later calls are ignored and must be swapped in
 * through setResponseHandler. post goes through sendRequest, which merges headers, encodes the
 * parameters as a UTF-8 form body and hands the request to executeWithRetry. executeWithRetry
 * makes up to three attempts and, if all fail, gives the handler a synthetic 500 response carrying
 * the exception message instead of throwing.
 */
package com.veltetor.accountmanger;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import com.veltetor.common.image.ImageDownloader;

public class HttpHelper {
	
	
	/**
	 * Receives both real responses and the synthetic error response; when null, a final failure is
	 * only printed.
	 */
	private ResponseHandler<String> responseHandler;
	
	DefaultHttpClient client;
	
	HttpRequestRetryHandler retryHandler = new RetryHandler(this);
	
	/**
	 * Counts the attempts made for the current request: sendRequest sets it to zero and
	 * executeWithRetry increments it before each attempt.
	 */
	int retryCount;
	
	
	/**
	 * Process-wide singleton, created by getInstance and cleared by reset.
	 */
	static HttpHelper instance;
	
	/**
	 * Reads the whole stream as text in the platform default charset and appends a newline after
	 * every line, so "a\r\nb" yields "a\nb\n" and an empty stream yields "".
	 */
	static String readStream(InputStream paramInputStream)
	{
			BufferedReader reader = new BufferedReader(new InputStreamReader(paramInputStream));
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				while((line = reader.readLine()) != null)
					sb.append(line + "\n");
				reader.close();
				String ret = sb.toString();
				return ret;
			} catch(Throwable t) {
				// read errors reach the caller unchanged
				throw HttpHelper.<RuntimeException>sneakyThrow(t);
			}
	}
	
    /**
     * Produces a StringResponseHandler bound to the given Android Handler, for use with
     * getInstance or setResponseHandler.
     */
    public static ResponseHandler<String> createResponseHandler(Handler paramHandler)
    {
        return new StringResponseHandler(paramHandler);
    }

	/**
	 * Type 1 is the only value that builds and sends a request; for other types the headers are
	 * merged and the interceptor may be added, but nothing is sent.
	 */
	private void sendRequest(final String contentType, String url, Map<String,String> headers, Map<String,String> params, int type) {
		// Copies the caller's headers, so adding Content-Type never changes the caller's map.
		Map<String,String> xheaders = new HashMap<String,String>();
		if(headers != null && headers.size() > 0) {
			xheaders.putAll(headers);
		}
		
		if(type == 1) {
			xheaders.put("Content-Type", contentType);
		}
		
		if(xheaders.size() > 0) {
			// Registered on the shared client rather than on this one request, so it stays
			// attached for every later request the client sends.
			client.addRequestInterceptor(new DefaultHeadersInterceptor(this, xheaders));
		}
		
		if(type == 1) {
			HttpPost req = new HttpPost(url);
			List<NameValuePair> nameValues = null;
			// Null or empty params leave the POST without a body.
			if(params != null && params.size() > 0) {
				nameValues = new ArrayList<NameValuePair>();
				for(final String tmp: params.keySet()) {
					nameValues.add(new BasicNameValuePair(tmp, params.get(tmp)));
				}
			}
			
			if(nameValues != null) {
				try {
					// Each pair is form-encoded as UTF-8; for example {phone=138 00} becomes
					// phone=138+00.
					req.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
				} catch(UnsupportedEncodingException e) {
				}
			}
			
			// Reset for each request, so each post gets its own three attempts.
			retryCount = 0;
			executeWithRetry(client, req);
		}
	}
	
	/**
	 * Retries by recursion: retryCount goes 1, 2, 3 across the attempts, and after the third
	 * failure the check 3 < 3 is false, which ends the recursion. Exceptions thrown by the
	 * response handler while it processes a real response are also caught here and also cause a
	 * retry.
	 */
	private void executeWithRetry(HttpClient httpClient, HttpRequestBase httpRequest) {
		// Error reply prepared in advance: status 500 with protocol name HTTP_ERROR. Its reason
		// phrase is replaced by the exception message before it is delivered.
		final BasicHttpResponse okResponse = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");
		try {
			this.retryCount += 1;
			httpClient.execute(httpRequest, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			boolean retry = this.retryCount < 3;
			if(retry) {
				executeWithRetry(httpClient, httpRequest);
			} else {
				// getMessage may return null, and then the reason phrase is null.
				okResponse.setReasonPhrase(e.getMessage());
				e.printStackTrace();
				try {
					if(this.responseHandler != null && okResponse != null) {
						responseHandler.handleResponse(okResponse);
					}
				} catch(ClientProtocolException e1) {
					e1.printStackTrace();
				} catch(IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
    
	/**
	 * Builds a pooled, thread-safe client for HTTP on port 80 and HTTPS on port 443, with a 3000
	 * ms connect timeout and a 3000 ms socket read timeout. Stale checking is off, so pooled
	 * connections are reused without being probed first.
	 */
	void initClient() {
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		httpParams.setParameter("http.protocol.content-charset", "UTF-8");
		httpParams.setParameter("http.useragent", "Android-x");
		httpParams.setParameter("http.connection.stalecheck", false);

		SchemeRegistry registerScheme = new SchemeRegistry();
		registerScheme.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registerScheme.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, registerScheme);
		client = new DefaultHttpClient(connManager, httpParams);
		client.getParams().setParameter("http.connection.timeout", 3000);
		client.getParams().setParameter("http.socket.timeout", 3000);
	}
    
    /**
     * Sends contentType as the Content-Type header; no other headers are added, because headers is
     * null here.
     */
    public void post(String contentType, String url, Map<String,String> params) {
		sendRequest(contentType, url, null, params, 1);
	}
    
    /**
     * Downloads the login captcha through the shared client, so any cookies the client holds go
     * with the request; returns null if the download throws.
     */
    public Bitmap fetchLoginCaptcha() {
    	Bitmap bmp = null;
    	try {
    		bmp = ImageDownloader.fetchBitmap("http://login.accounts.example/check_code.php", client);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return bmp;
    }

    /**
     * Works like fetchLoginCaptcha but for the other captcha image; returns null on any exception.
     */
    public Bitmap fetchRandCaptcha() {
    	Bitmap bmp = null;
    	try {
    		bmp = ImageDownloader.fetchBitmap("http://login.accounts.example/randCaptcha.php", client);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return bmp;
    }


	/**
	 * Synchronized so that concurrent first calls build only one helper; the handler argument is
	 * used only on that first call.
	 */
	public static synchronized HttpHelper getInstance(ResponseHandler<String> handler) {
		if (HttpHelper.instance == null) {
			HttpHelper.instance = new HttpHelper(handler);
		}
		return HttpHelper.instance;
	}
	
	private HttpHelper(ResponseHandler<String> handler) {
		responseHandler = handler;
		initClient();
	}
    
    /**
     * Replaces the handler for all later posts on the shared instance, including a request that is
     * still retrying.
     */
    public void setResponseHandler(ResponseHandler<String> rh) {
    	if (this.responseHandler != rh) {
    		this.responseHandler = rh;
    	}
    }
    
    /**
     * Drops the client and the singleton, so the next getInstance builds a fresh helper and
     * client.
     */
    void reset() {
    	this.client = null;
    	HttpHelper.instance = null;
    }

	/**
	 * The unchecked cast to T lets checked exceptions such as IOException leave readStream without
	 * a throws clause. The declared RuntimeException return is never produced; it only lets
	 * callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
    
}
