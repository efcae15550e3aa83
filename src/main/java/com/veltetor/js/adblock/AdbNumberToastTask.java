package com.veltetor.js.adblock;

import android.widget.Toast;

/**
 * Shows how many ads the injected script removed on the page.
 */
class AdbNumberToastTask implements Runnable {
    final AdBlockView view;
    final int number;

    AdbNumberToastTask(AdBlockView view, int number) {
        this.view = view;
        this.number = number;
    }

    @Override
    public void run() {
        Toast.makeText(view.webView.getContext(), "\u5df2\u4e3a\u60a8\u62e6\u622a" + number + "\u6761\u5e7f\u544a", Toast.LENGTH_SHORT).show();
    }
}
