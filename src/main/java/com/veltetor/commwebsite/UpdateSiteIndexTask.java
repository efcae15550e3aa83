/*
 * Runnable that writes one site's siteIndex to its row when run, letting removeSite post each
 * renumbering as a delayed Handler task.
 */
package com.veltetor.commwebsite;

import android.content.Context;

import com.veltetor.model.CommendSiteBean;

final class UpdateSiteIndexTask implements Runnable {
    final Context context;
    final CommendSiteBean site;

    UpdateSiteIndexTask(Context local, CommendSiteBean ss) {
        context = local;
        site = ss;
    }

    @Override
    public void run() {
        FastLinkManager.updateSiteIndex(context, site);
    }
}
