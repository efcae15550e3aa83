/*
 * Bridges page JavaScript to quick links: add saves a named link, addByUser opens the add-grid
 * screen, and getBeans returns the saved desktop site links to the page. getBeans posts a
 * LoadCommonUrlsTask to the UI thread, which loads the script from sendUrls into the stored web
 * view; the context must be an Activity for that cast.
 */
package com.veltetor.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltetor.BrowserWebView;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.dragdropgrid.QuickLinkActions;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.PasswordUtils;

import java.util.List;

public class AddCommonBeanJs {

	Context context;
	BrowserWebView webView;
	
	public  AddCommonBeanJs(Context context, BrowserWebView webView) {
		this.context = context;
		this.webView = webView;
	}
	
	@JavascriptInterface
	public void add(String name, String url, String type){
		// An empty name or url is ignored; type is passed on unchecked.
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(url))
		{
			return;
		}
		
		QuickLinkActions.addQuickLink(context, name, url, type, 0);
	}
	
	@JavascriptInterface
	public void addByUser(){
		QuickLinkActions.openAddGrid(context);
	}
	
	@JavascriptInterface
	public void getBeans() {
		((Activity) context)
				.runOnUiThread(new LoadCommonUrlsTask(this));

	}

	@JavascriptInterface
	public String sendUrls(Context context) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("getCommonBeanUrls").append("('");
		List<CommendSiteBean> beans = FastLinkManager
				.queryDesktopSites(context);
		for (CommendSiteBean commendSiteBean : beans) {
			strBuilder.append(PasswordUtils.encrypt(commendSiteBean.getLink()))
					.append(",");
		}
		// Drops the trailing comma: if encrypt turns two links into a and b, the result is
		// getCommonBeanUrls('a,b'), and with no links it is getCommonBeanUrls('').
		if (beans.size() > 0)
			strBuilder.deleteCharAt(strBuilder.length() - 1);

		strBuilder.append("')");
		
		return strBuilder.toString();
	}

}
