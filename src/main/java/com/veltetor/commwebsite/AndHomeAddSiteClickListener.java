package com.veltetor.commwebsite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veltetor.Browser;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

class AndHomeAddSiteClickListener implements View.OnClickListener {
	final HisAndFavAndWebLitActivity activity;

	AndHomeAddSiteClickListener(HisAndFavAndWebLitActivity adapter) {
		this.activity = adapter;
	}

	@Override
	public void onClick(View v) {
		boolean added;
		final String title = activity.titleEdit.getText().toString();
		String url = activity.urlInput.getText().toString();
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
			url = "http://" + url;
		}
		if (!AppUtils.isValidUrl(url)) {
			Toast.makeText(activity, R.string.add_favurl_errortoast,
					Toast.LENGTH_LONG).show();
		} else {
			// The tag flag is read only while both fields still equal what addQuickLinks filled
			// in; any edit takes the plain title/URL path below.
			if (title.equals(activity.quickLinkTitle) && url.equals(activity.quickLinkUrl)) {
				// 标记 "0": 普通标题和网址, "1": 标签中存有 CommendSiteBean
				String addflag = activity.titleEdit.getTag(R.id.add_commendsite).toString();
				if (addflag.equals("0")) {
					String icon = FastLinkManager.getIconForLink(url);
					added = FastLinkManager.addUserSite(Browser.getApplication(), title, url, icon, 0);
				} else if (addflag.equals("1") && activity.titleEdit.getTag() != null) {
					CommendSiteBean commendContntBean = (CommendSiteBean) activity.titleEdit.getTag();
					if (commendContntBean != null) {
						added = FastLinkManager.addSiteIfAbsent(Browser.getApplication(), commendContntBean,0);
					} else {
						added = false;
					}
				} else {
					added = false;
				}
			} else {
				String icon = FastLinkManager.getIconForLink(url);
				added = FastLinkManager.addUserSite(Browser.getApplication(), title, url, icon, 0);
			}
			if (added) {
				Intent intent = new Intent();
				intent.putExtra("action", "add");
				intent.setAction("com.veltetor.broadcast.receiver.ChangeComWebsite");
				activity.sendBroadcast(intent);
				activity.finish();
			} else {
				AppUtils.showToast((Context) activity, "网址已存在");
			}
		}
	}
}
