/*
 * Runnable started on its own thread by fetchRemoteUpdate: after a five-second pause it sends a
 * GET for grid updates carrying the stored grid version, platform, app version name and channel,
 * and lets FastLinkUpdateCallback handle the reply with the same preferences.
 */
package com.veltetor.commwebsite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.veltetor.Browser;
import com.veltetor.utils.AppUtils;

final class FetchUpdateTask implements Runnable {
    final Context context;
    final Handler handler;

    FetchUpdateTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the pause short; the request is still sent.
            Thread.sleep(5000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        String url = "http://app.portal.example/addgrid/grid.php";
        SharedPreferences sp = Browser.getApplication().getSharedPreferences("update_fastlink", Context.MODE_PRIVATE);
        // Until a version has been saved, "0" is sent.
        String version = sp.getString(FastLinkManager.GRID_VERSION_KEY, "0");
        com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
        requestParams.put("version", version);
        requestParams.put("platfrom", "android");
        requestParams.put("app_version", AppUtils.getVersionName(context));
        try {
            // If the channel meta-data can't be read, the request goes without it.
            requestParams.put("channel", AppUtils.getMetaData(context, "UMENG_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.loopj.android.http.AsyncHttpClientHolder.getInstance().get(url, requestParams, new FastLinkUpdateCallback(this, sp));
    }
}
