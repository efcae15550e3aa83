/*
 * Main-thread handler of a FloatWindowDownload. Message 291 starts the window's slide-down
 * animation on its layout. Message 4660 logs its arg1 and then removes any queued messages whose
 * what equals that arg1.
 */
package com.veltetor.menu;

import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.LogUtils;

class DownloadHandler extends Handler {
    final FloatWindowDownload download;


    DownloadHandler(FloatWindowDownload download) {
        this.download = download;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 4660) {
            LogUtils.info("dd", "handleMessage msg_progress:" + message.arg1);
            removeMessages(message.arg1);
        } else if (message.what == 291) {
            download.layout.startAnimation(download.slideDownAnimation);
        }

    }
}
