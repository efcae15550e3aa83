/*
 * Share page that shares a caller-set title, text and URL instead of inherited fields; a click
 * pushes the text to the social service, then queues a BasicShareTask and a reset task.
 */
package com.veltetor.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 分享功能View
 *
 */
public class BasicSharePage extends ShareMenu {

    public BasicSharePage(final Context context, final SharePopup popupContent) {
        super(context, popupContent);
    }

    // 分享的文字
    String shareTitle;
    String shareContent2;
    String shareUrl2;

    /**
     * Call this before any click, or the share task reads null for all three fields.
     */
    public void setShareInfo(String title, String content, String url) {
        this.shareTitle = title;
        this.shareContent2 = content;
        this.shareUrl2 = url;
    }

    @Override
    public void onClick(View view) {
        if (this.isRapidClick()) {
            return;
        }

        // 分享文字内容
        socialService.setShareContent(shareContent2);

        new Handler().postDelayed(new BasicShareTask(this, view), 0L);
        new Handler().postDelayed(new BasicShareDismissTask(this), 0L);
    }

}
