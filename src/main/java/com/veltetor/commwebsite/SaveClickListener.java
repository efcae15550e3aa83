/*
 * Saves the title and URL typed into HisAndFavAndWebLitActivity as a desktop site. An invalid URL
 * only shows an error toast. On success it broadcasts the change action, which CommendFragment's
 * receiver turns into a grid refresh, and closes the activity; otherwise it shows an
 * already-exists toast.
 */
package com.veltetor.commwebsite;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veltetor.Browser;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

class SaveClickListener implements View.OnClickListener {
	final HisAndFavAndWebLitActivity activity;

	SaveClickListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean isaddHis = false;
		String title = this.activity.titleEdit.getText().toString();
		String url = this.activity.urlInput.getText().toString();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://"+url;
		}
		boolean isUrl = AppUtils.isValidUrl(url);
        if (!isUrl) {
            Toast.makeText(this.activity, R.string.add_favurl_errortoast,
                    Toast.LENGTH_LONG).show();
        } else {
			// Any edit to either field adds a new user site. Unchanged fields follow the tag under
			// R.id.add_commendsite: "0" adds a user site, and "1" adds the CommendSiteBean held as
			// the field's plain tag, but only if it is absent.
			if (!title.equals(this.activity.quickLinkTitle) || !url.equals(this.activity.quickLinkUrl)) {
				String icon = FastLinkManager.getIconForLink(url);
                isaddHis = FastLinkManager.addUserSite(Browser.getApplication(),
						title, url, icon, 0);
			} else {
				String commendsite = this.activity.titleEdit
						.getTag(R.id.add_commendsite).toString();

				if (commendsite.equals("0")) {
					String icon = FastLinkManager.getIconForLink(url);
                    isaddHis = FastLinkManager.addUserSite(Browser.getApplication(),
							title, url, icon, 0);
				} else if (commendsite.equals("1")
						&& this.activity.titleEdit.getTag() != null) {
					CommendSiteBean commend = (CommendSiteBean) this.activity.titleEdit.getTag();
					if (commend != null) {
                        isaddHis = FastLinkManager.addSiteIfAbsent(Browser.getApplication(),
								commend, 0);
					}
				}
			}
            // Stays false for a tag other than "0" or "1", which also leads to the exists toast.
            if (isaddHis) {
				Intent intent = new Intent();
				intent.putExtra("action", "add");
				intent.setAction("com.veltetor.broadcast.receiver.ChangeComWebsite");
				this.activity.sendBroadcast(intent);
				this.activity.finish();
			} else {
				AppUtils.showToast(this.activity, "网址已存在");
			}
		}
		
	}
}
