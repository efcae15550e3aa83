/*
 * Asks the rules server which ad-block rule files are current, sending the three stored versions,
 * and hands each listed file with a url and a version unlike the stored one to the AdBlockApi
 * given to updateRules. updateRules keeps that api in a field and starts a fresh thread on run, so
 * each check uses the api passed last. One shared instance holds the application context.
 */
package com.veltetor.js.adblock;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.js.model.Adrule;
import com.veltetor.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Checks the rules server for newer ad-block rule files and downloads those whose version differs
 * from the stored one. Runs on a background thread; the new rules are read on the next load.
 */
public class NightModeController implements Runnable {
	private static final String TAG = "NightModeController";
	private static final String RULES_URL = "http://update.sample.example/api/check_adblock_rules.php";
	private static NightModeController instance;
	private final Context context;
	private AdBlockApi api;

	private NightModeController(Context context) {
		// The application context lives as long as the process, so the shared instance keeps no
		// activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized NightModeController getInstance(Context context) {
		if (instance == null) {
			instance = new NightModeController(context);
		}
		return instance;
	}

	public void updateRules(AdBlockApi api) {
		this.api = api;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// Each stored version is URL-encoded as UTF-8 and sent as abp_ver, ex_ver and
			// whitelist_ver.
			String query = "?abp_ver=" + URLEncoder.encode(AdBlockPrefs.getAbpVersion(), "UTF-8")
					+ "&ex_ver=" + URLEncoder.encode(AdBlockPrefs.getExVersion(), "UTF-8")
					+ "&whitelist_ver=" + URLEncoder.encode(AdBlockPrefs.getWhitelistVersion(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(RULES_URL + query).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// Any status other than 200 is logged and ends the check with nothing downloaded.
			if (connection.getResponseCode() != 200) {
				LogUtils.info(TAG, "response code:" + connection.getResponseCode());
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			for (Adrule rule : parseRules(out.toString("UTF-8"))) {
				// Example: a listed "ex_rule" at version "5" while "4" is stored is handed on; an
				// equal version or an empty url is skipped. Names storedVersion does not know
				// compare against null, so they are handed on whenever they carry a version.
				if (!TextUtils.isEmpty(rule.getUrl()) && !TextUtils.equals(rule.getVersion(), storedVersion(rule.getName()))) {
					api.updateRules(context, rule, null);
				}
			}
		} catch (Exception e) {
			// Network, read and JSON errors all land here; they are logged and that run stops.
			LogUtils.info(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Response: {"rules":[{"name":"abp_rule","version":"...","url":"..."}, ...]}
	 */
	private ArrayList<Adrule> parseRules(String text) {
		ArrayList<Adrule> rules = new ArrayList<Adrule>();
		JSONObject root = JSON.parseObject(text);
		// A body that parses to null or has no "rules" array gives an empty list, so nothing is
		// updated.
		JSONArray array = root == null ? null : root.getJSONArray("rules");
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject item = array.getJSONObject(i);
				rules.add(new Adrule(item.getString("name"), item.getString("version"), item.getString("url")));
			}
		}
		return rules;
	}

	private String storedVersion(String name) {
		if (TextUtils.equals("abp_rule", name)) {
			return AdBlockPrefs.getAbpVersion();
		} else if (TextUtils.equals("ex_rule", name)) {
			return AdBlockPrefs.getExVersion();
		} else if (TextUtils.equals("white_list", name)) {
			return AdBlockPrefs.getWhitelistVersion();
		}
		return null;
	}
}
