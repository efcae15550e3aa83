/*
 * Handles taps on the news list: it logs analytics, maps the tapped row to a NewsData item, and
 * turns the item's link into a valid URL. It then records the item's id with NewsManager, saves
 * it, and passes the URL to the child's callback.
 */
package com.veltetor.column.news2.child;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.veltetor.Browser;
import com.veltetor.UrlUtils;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsMainFChild child;

    NewsItemClickListener(NewsMainFChild child) {
        this.child = child;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The analytics event fires on every tap, including position 0, and is tagged with the
        // child's type.
        MobclickAgent.onEvent(this.child.activity, "newschild_itemclick", "type_" + this.child.type);
        if (position >= 1) {
            // List positions run one ahead of adapter indices, so position 3 reads item 2 and
            // position 0 has no item.
            NewsData d = (NewsData) this.child.adapter.getItem(position - 1);
            if (d != null) {
                //新闻点击次数的统计
                if (child.activity != null) {
                    Statistics.onEvent(Browser.getApplication(), "xinwenall");
                }
                String url = d.getU();
                if (url != null && !TextUtils.isEmpty(url)) {
                    // A link that is not already a valid URL is rewritten by UrlUtils.toUrl; if
                    // the result is still null or invalid, the tap does nothing more.
                    if (!URLUtil.isValidUrl(url)) {
                        url = UrlUtils.toUrl(Browser.getApplication(), url, true, null);
                    }
                    if (url != null && URLUtil.isValidUrl(url)) {
                        NewsManager.getInstance().addNews(d.getId());
                        NewsManager.getInstance().save(this.child.activity);
                        this.child.callback.onCallback(url);
                    }
                }
            }
        }
    }
}
