/*
 * Builds bookmark sync requests and posts them to a remote sync service. Most operations follow
 * the same steps: read uid and sec from the default SharedPreferences, join key=value fields with
 * "|\t|", pass the string through BookmarkUtils.encode, usually URL-encode it, wrap it with plain
 * form fields, and send it through postRequest. postRequest lazily takes the shared
 * AsyncHttpClient and sets a 5-second timeout before posting. Results are delivered only to the
 * handlers that callers pass in, and the static client is the only state this class holds.
 * startSync checks network and login, then starts BookmarkSyncTask2 or BookmarkSyncTask depending
 * on the init time and sync folder id stored in AppSettings.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veltetor.AppSettings;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BookmarkSyncClient {
	/**
	 * Filled from AsyncHttpClientHolder on the first postRequest and reused after that; it is
	 * static, so every request made through this class shares it and its timeout.
	 */
	private static com.loopj.android.http.AsyncHttpClient client;
	

	/**
	 * Returns true only when AppUtils reports a network (queried with false) and the account is
	 * logged in; startSync returns false without starting any task otherwise.
	 */
	public static Boolean isSyncAvailable(Context context) {
		return AppUtils.isNetworkAvailable(false) && AccountManager.getInstance(context).isLoggedIn();
	} 
	/**
	 * 同步书签到服务器
	 * */
	public static void addBookmarkOnServer(Context context,
			BookmarkJsonItem item, com.loopj.android.http.AsyncHttpResponseHandler addLinkHandler) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// If uid or sec is missing from preferences, the literal text "null" is used and still
		// sent to the server.
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		String version = BookmarkUtils.getLocalVersion(context);
		String nodeId = AppSettings.getInstance().getSyncFolderId();
		String nodeName = AppSettings.getInstance().getSyncFolderName();
		// The id and name are joined by a single tab, for example "42\tMobile" for id "42" and
		// name "Mobile".
		String path = nodeId + "\t" + nodeName;		
		// "10000" is the same id that initFolderExists treats as no sync folder; the method
		// returns before any request, so addLinkHandler is never called.
		if (nodeId.equals("10000")) {
			LogUtils.info("BookMarkClient", "没有移动文件夹，添加出错");
			return;
		}
		// Fields are concatenated raw, for example
		// "uid=7|\t|u_sec=s|\t|act=add|\t|ver=3|\t|fid=42|\t|path=42\tMobile|\t|url=...|\t|title=...".
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec + "|\t|" + "act=add|\t|" + "ver=" + version + "|\t|" + "fid=" + nodeId 
				+ "|\t|" + "path=" + path + "|\t|" + "url=" + item.url
				+ "|\t|" + "title=" + item.name;
		
		// The logged copy replaces "u_sec=" plus the sec value with "u_sec=***".
		LogUtils.info("BookMarkClient", " 加密前结果是： " + preIni.replace("u_sec=" + sec, "u_sec=***"));
		String postData = BookmarkUtils.encode(preIni);
		// The single-argument URLEncoder.encode uses the platform default charset; the form entity
		// encodes this value again, so it is percent-encoded twice in the body.
		postData = URLEncoder.encode(postData);
		LogUtils.info("BookMarkClient", " 加密后encode结果是： " + postData);

		// uid and u_sec are sent in plain form as well as inside the encoded postdata.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("isrecover", "false"));
		data.add(new BasicNameValuePair("postdata", postData));
		// passid and the access token come from AccountManager preferences and are sent as passid
		// and mtoken.
		String passId = AccountManager.getPreferenceString(context, "passid");
		data.add(new BasicNameValuePair("passid", passId));
		String accessToken = AccountManager.getPreferenceString(context,
				"access");
		data.add(new BasicNameValuePair("mtoken", accessToken));

		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			// If entity creation fails, it stays null, the else branch only logs, and the handler
			// receives no callback.
			mainEncodedFormEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context, "https://sync.example/mobilefav/browser/link.php",
					mainEncodedFormEntity, addLinkHandler);
		} else {
			LogUtils.info("BookMarkClient", "mainEncodedFormEntity错误");
		}
	}
	
	
	
	/***
	 * 在线更新书签 延时5秒更新
	 * */

	public static void downloadBookmarksDelayed(Context context, com.loopj.android.http.AsyncHttpResponseHandler allDownloadHandler) {
		// The method returns at once; the new thread runs DelayedDownloadTask with the same
		// context and handler, so the handler is called from whatever that task triggers.
		new Thread(new DelayedDownloadTask(context, allDownloadHandler)).start();
	}

	public static void checkSyncVersion(Context context, com.loopj.android.http.JsonHttpResponseHandler versionHandler) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		// The check request carries only three fields: uid, u_sec and act=check.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec + "|\t|" + "act=check";
		String postData = BookmarkUtils.encode(preIni);
		postData = URLEncoder.encode(postData);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("postdata", postData));
		String passId = AccountManager.getPreferenceString(context, "passid");
		data.add(new BasicNameValuePair("passid", passId));
		String accessToken = AccountManager.getPreferenceString(context, "access");
		data.add(new BasicNameValuePair("mtoken", accessToken));
		LogUtils.info("BookMarkClient", "版本检测 uid:" + uid + " postdata:" + postData + " passid:" + passId);
		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			// The single-argument UrlEncodedFormEntity uses HttpClient's default content charset
			// instead of the explicit UTF-8 used by the link requests.
			mainEncodedFormEntity = new UrlEncodedFormEntity(data);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		postRequest(context, "https://sync.example/mobilefav/browser/do.php", mainEncodedFormEntity, versionHandler);
	}

	private static void postRequest(Context context, String url, HttpEntity postData, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
		// The client is created once and then reused.
		client = client == null ? com.loopj.android.http.AsyncHttpClientHolder.getInstance() : client;
		// The 5000 ms timeout is applied to the shared client on every call, so it affects all
		// requests made through it.
		client.setTimeout(5 * 1000);
		// No extra headers are passed. The context is passed so the library can associate the
		// request with it.
		client.post(context, url, postData, null, responseHandler);
	} 
	/**
	 * 初始化同步访问入口
	 */
	public static boolean startSync(Context context, Handler handler) {
		// Checks run in this order: availability, then whether a previous init succeeded, then
		// whether the sync folder exists.
		if (!isSyncAvailable(context)) {
			return false;
		} else if (lastInitSucceeded(context)) {
			// After a successful init, the task depends on the folder: a missing folder starts
			// BookmarkSyncTask2, and an existing one starts BookmarkSyncTask.
			if (!initFolderExists()) {
				LogUtils.debug("BookMarkClient", "初始文件夹不存在.....");
				// BookmarkSyncTask2 is launched with start().
				new BookmarkSyncTask2(context, handler).start();
			} else {
				LogUtils.debug("BookMarkClient", "初始文件夹已经存在.....");
				// BookmarkSyncTask is launched with startSync().
				new BookmarkSyncTask(context, handler).startSync();
			}
		} else {
			LogUtils.debug("BookMarkClient", "上一次初始化未成功.....");
			// If no init time was ever stored, BookmarkSyncTask2 runs whatever the folder id is.
			new BookmarkSyncTask2(context, handler).start();
		}
		// true means a task was launched, not that the sync finished or succeeded.
		return true;
	}
	
	private static Boolean initFolderExists() {
		// Any folder id other than "10000" counts as existing.
		if (!AppSettings.getInstance().getSyncFolderId().equals("10000")) {
			return true;
		} else 
			return false;
	}

	private static Boolean lastInitSucceeded(Context context) {
		// Only an init time of exactly 0 counts as failure; any other stored value counts as
		// success.
		long initTime = AppSettings.getInstance().getInitTime();
		if (initTime == 0)
			return false;
		else
			return true;
	}

	public static void downloadBookmarks(Context context, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");

		// Unlike the link requests, the download request has no act or ver field.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec;

		// This encoded value is not URL-encoded here, so only the form entity encodes it.
		String postData = BookmarkUtils.encode(preIni);

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("postdata", postData));
		String passId = AccountManager.getPreferenceString(context, "passid");
		data.add(new BasicNameValuePair("passid", passId));
		String accessToken = AccountManager.getPreferenceString(context,
				"access");
		data.add(new BasicNameValuePair("mtoken", accessToken));

		UrlEncodedFormEntity encodedFormEntity = null;
		try {
			encodedFormEntity = new UrlEncodedFormEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		postRequest(
				context,
				"https://sync.example/mobilefav/browser/download.php",
				encodedFormEntity, responseHandler);

	}

	public static void deleteBookmarkOnServer(Context context,
			BookmarkJsonItem item, com.loopj.android.http.AsyncHttpResponseHandler delLinkHandler) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		String version = BookmarkUtils.getLocalVersion(context);
		String path;
		// If parentId is null, the method returns with no request and no handler callback.
		if (item.parentId == null)
			return;
		// The parent id chooses fid and path. "0" gives an empty path. "10000" is replaced by the
		// sync folder id and name. "10001" becomes "0" with an empty path. Any other id keeps its
		// own id and name. These branches change the caller's item.
		if (item.parentId.equals("0")) {
			path = "";
		} else if (item.parentId.equals("10000")) {
			// Example: with sync folder id "42" and name "Mobile", the request gets fid=42 and
			// path "42\tMobile".
			String nodeId = AppSettings.getInstance().getSyncFolderId();
			String nodeName = AppSettings.getInstance().getSyncFolderName();
			item.parentId = nodeId;
			item.parentName = nodeName;
			path = item.parentId + "\t" + item.parentName;
		} else if (item.parentId.equals("10001")) {
			item.parentId = "0";
			path = "";
		} else {
			path = item.parentId + "\t" + item.parentName;
		}
		// The server id of the item is sent as id, together with url and title.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec + "|\t|"
				+ "act=del" + "|\t|" + "ver=" + version + "|\t|" + "fid="
				+ item.parentId + "|\t|" + "path=" + path + "|\t|" + "id="
				+ item.serverId + "|\t|" + "url=" + item.url + "|\t|"
				+ "title=" + item.name;
		String postData = BookmarkUtils.encode(preIni);

		try {
			// The two-argument form encodes explicitly as UTF-8; on failure, the unencoded value
			// is sent.
			postData = URLEncoder.encode(postData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The delete request sends only uid, u_sec and postdata, with no passid or mtoken fields.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("postdata", postData));

		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			mainEncodedFormEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context, "https://sync.example/mobilefav/browser/link.php",
					mainEncodedFormEntity, delLinkHandler);
		}

	}

	// 上传书签
	public static boolean uploadFavorites(Context context,
			com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		// If the local favorites JSON is null or empty, the method returns false before building
		// any request.
		String fav = BookmarkUtils.buildLocalFavoritesJson(context);

		if (TextUtils.isEmpty(fav))
			return false;

		// The whole favorites JSON is embedded as the fav field inside the encoded string.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec + "|\t|"
				+ "isrecover=false" + "|\t|" + "fav=" + fav;

		String postData = BookmarkUtils.encode(preIni);
		postData = URLEncoder.encode(postData);

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("isrecover", "false"));
		data.add(new BasicNameValuePair("postdata", postData));

		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			mainEncodedFormEntity = new UrlEncodedFormEntity(data);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context, "https://sync.example/mobilefav/browser/upload.php",
					mainEncodedFormEntity, responseHandler);
		} else {
			LogUtils.info("BookMarkClient", "mainEncodedFormEntity错误");
		}
		// true is returned even when entity creation failed and nothing was posted; only an empty
		// favorites list gives false.
		return true;
	}

	public static void editBookmarkOnServer(Context context,
			BookmarkJsonItem item, com.loopj.android.http.AsyncHttpResponseHandler editLinkHandler) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		String path;
		String version = BookmarkUtils.getLocalVersion(context);
		if (item.parentId == null)
			return;
		// Uses the same parent mapping as deleteBookmarkOnServer, including the change to the
		// caller's item.
		if (item.parentId.equals("0")) {
			path = "";
		} else if (item.parentId.equals("10000")) {
			String nodeId = AppSettings.getInstance().getSyncFolderId();
			String nodeName = AppSettings.getInstance().getSyncFolderName();
			item.parentId = nodeId;
			item.parentName = nodeName;
			path = item.parentId + "\t" + item.parentName;
		} else if (item.parentId.equals("10001")) {
			item.parentId = "0";
			path = "";
		} else {
			path = item.parentId + "\t" + item.parentName;
		}

		// Sends the new url and title together with item.oldUrl and item.oldTitle, all in one
		// encoded string.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec
				+ "|\t|" + "act=edit" + "|\t|" + "ver=" + version + "|\t|"
				+ "fid=" + item.parentId + "|\t|" + "path=" + path + "|\t|"
				+ "url=" + item.url + "|\t|" + "title=" + item.name + "|\t|"
				+ "oldurl=" + item.oldUrl + "|\t|" + "oldtitle=" + item.oldTitle;

		LogUtils.info("BookMarkClient", " 结果是： " + preIni.replace("u_sec=" + sec, "u_sec=***"));
		String postData = BookmarkUtils.encode(preIni);
		try {
			postData = URLEncoder.encode(postData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtils.info("BookMarkClient", " 加密后结果是： " + postData);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("postdata", postData));
		String passId = AccountManager.getPreferenceString(context, "passid");
		data.add(new BasicNameValuePair("passid", passId));
		String accessToken = AccountManager.getPreferenceString(context,
				"access");
		data.add(new BasicNameValuePair("mtoken", accessToken));
		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			mainEncodedFormEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context, "https://sync.example/mobilefav/browser/link.php",
					mainEncodedFormEntity, editLinkHandler);
		} else {
			LogUtils.info("BookMarkClient", "mainEncodedFormEntity错误");
		}
	}

	public static void createFolderOnServer(Context context,
			com.loopj.android.http.AsyncHttpResponseHandler createFolderHandler) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		String version = BookmarkUtils.getLocalVersion(context);
		// The folder name is URL-encoded before it goes into the field string. After encode it is
		// URL-encoded again, and then encoded a third time by the form entity.
		String name = URLEncoder.encode(AppSettings.getInstance()
				.getSyncFolderName());
		StringBuilder preIniPre = new StringBuilder();
		preIniPre.append("uid").append("=").append(uid).append("|\t|");
		preIniPre.append("u_sec").append("=").append(sec).append("|\t|");
		preIniPre.append("act").append("=").append("add").append("|\t|");
		preIniPre.append("ver").append("=").append(version).append("|\t|");
		// fid=0 with an empty path puts the folder request at the top level.
		preIniPre.append("fid").append("=").append("0").append("|\t|");
		preIniPre.append("path").append("=").append("").append("|\t|");
		// The last field is name instead of url and title, which sets this request apart from the
		// add-link request.
		preIniPre.append("name").append("=").append(name);

		String preIni = preIniPre.toString();

		LogUtils.info("BookMarkClient", " 加密前结果是： " + preIni.replace("u_sec=" + sec, "u_sec=***"));
		String postData = BookmarkUtils.encode(preIni);
		LogUtils.info("BookMarkClient", " 加密后结果是： " + postData);
		postData = URLEncoder.encode(postData);
		LogUtils.info("BookMarkClient", " 加密后encode结果是： " + postData);

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("isrecover", "false"));
		data.add(new BasicNameValuePair("postdata", postData));

		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			mainEncodedFormEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context,
					"https://sync.example/mobilefav/browser/folder.php",
					mainEncodedFormEntity, createFolderHandler);
		} else {
			LogUtils.info("BookMarkClient", "mainEncodedFormEntity错误");
		}
	}

	public static void moveBookmarkOnServer(Context context, BookmarkJsonItem item, com.loopj.android.http.AsyncHttpResponseHandler moveLinkHandler) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uid = prefs.getString("uid", "null");
		String sec = prefs.getString("sec", "null");
		String version = BookmarkUtils.getLocalVersion(context);
		String path = null;
		// fid holds the original parentId. Only the "10000" and "10001" branches reassign it, so
		// in the other cases fid stays equal to the incoming id.
		String fid = item.parentId;
		if (item.parentId == null)
			return;
		if (item.parentId.equals("0")) {
			path = "";
		} else if (item.parentId.equals("10000")) {
			String nodeId = AppSettings.getInstance().getSyncFolderId();
			item.parentId = nodeId;
			fid = nodeId;
			String nodeName = AppSettings.getInstance().getSyncFolderName();
			item.parentName = nodeName;
			path = item.parentId + "\t" + item.parentName;
		}else if (item.parentId.equals("10001")) {
			item.parentId = "0";
			fid = item.parentId;
			path = "";
		}else {
			path = item.parentId + "\t" + item.parentName;
		}
		// path and to_path carry the same value, as do fid and to_fid. to_index comes from
		// item.toIndex, so the request gives the position inside the resolved folder.
		String preIni = "uid=" + uid + "|\t|" + "u_sec=" + sec + "|\t|"
				+ "act=move" + "|\t|" + "path=" + path + "|\t|" + "to_path="
				+ path + "|\t|" + "fid=" + fid + "|\t|" + "to_fid=" + fid
				+ "|\t|" + "ver=" + version + "|\t|" + "to_index=" + item.toIndex + "|\t|"
				+ "title=" + item.name + "|\t|" + "url=" + item.url;

		LogUtils.info("BookMarkClient", " 结果是： " + preIni.replace("u_sec=" + sec, "u_sec=***"));
		String postData = BookmarkUtils.encode(preIni);
		try {
			// If UTF-8 encoding fails, the unencoded value is sent.
			postData = URLEncoder.encode(postData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtils.info("BookMarkClient", " 加密后结果是： " + postData);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", uid));
		data.add(new BasicNameValuePair("u_sec", sec));
		data.add(new BasicNameValuePair("postdata", postData));
		String passId = AccountManager.getPreferenceString(context, "passid");
		data.add(new BasicNameValuePair("passid", passId));
		String accessToken = AccountManager.getPreferenceString(context,
				"access");
		data.add(new BasicNameValuePair("mtoken", accessToken));
		UrlEncodedFormEntity mainEncodedFormEntity = null;
		try {
			mainEncodedFormEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (mainEncodedFormEntity != null) {
			postRequest(context, "https://sync.example/mobilefav/browser/link.php",
					mainEncodedFormEntity, moveLinkHandler);
		} else {
			LogUtils.info("BookMarkClient", "mainEncodedFormEntity错误");
		}
	}

}
