/*
 * Handles the reply to the grid update request: parses the JSON body and, when the response code
 * is 1, stores the returned version, converts each server Site into a CommendSiteBean and hands
 * the list to FastLinkManager.syncSites, then sends message 1 to the task's handler. It uses the
 * task's context and handler and the same preferences the task read the version from.
 */
package com.veltetor.commwebsite;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.model.FastLinkUpdateResp;
import com.veltetor.model.Site;
import com.veltetor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class FastLinkUpdateCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final FetchUpdateTask task;
    final SharedPreferences preferences;

    FastLinkUpdateCallback(FetchUpdateTask task, SharedPreferences sp) {
        this.task = task;
        this.preferences = sp;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        LogUtils.info("devtag", content);
        try {
            FastLinkUpdateResp fastLinkResp = JSON.parseObject(content, FastLinkUpdateResp.class);
            // A null parse result is ignored, and any exception in parsing or syncing is printed
            // and swallowed by the catch below; codes other than 1 change nothing.
            if (fastLinkResp == null) return;
            if (fastLinkResp.getRespCode() == 1) {//1 is right,save the new page to db
                // The version is saved before syncing, so it stays advanced even if the sync
                // throws.
                preferences.edit().putString(FastLinkManager.GRID_VERSION_KEY, fastLinkResp.getVersion()).commit();
                List<Site> siteList = fastLinkResp.getSites();
                // Stays null when the server lists no sites, and syncSites then receives null.
                List<CommendSiteBean> remoteSites = null;
                //从网络得到的数据转换成本地数据，添加到本地库中
                if (siteList != null && siteList.size() > 0) {
                    remoteSites = new ArrayList<>();
                    for (Site site : siteList) {
                        CommendSiteBean bean = new CommendSiteBean();
                        bean.setId(site.getWid());
                        bean.setTitle(site.getName());
                        bean.setLink(site.getSiteUrl());
                        bean.setIcon(site.getIcon());
                        bean.setIsDeskTop(site.getIsDeskTop());
                        bean.setIsDelAbled(site.getIsDelAbled());
                        bean.setIndex(site.getPosition());
                        remoteSites.add(bean);
                    }
                }
                // Without a context there is no sync and no message; the handler is messaged only
                // after syncSites returns.
                if (task.context != null) {
                    FastLinkManager.syncSites(task.context, remoteSites);
                    task.handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
