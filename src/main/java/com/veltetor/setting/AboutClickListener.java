/*
 * Routes clicks on the about screen by view id: the version row asks AppUtils to check for an
 * update, two rows start an intent that carries a URL, and the layout_QQ row copies a fixed string
 * to the clipboard and then shows a toast. Any other id is ignored.
 */
package com.veltetor.setting;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;
    AboutClickListener(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        ClipboardManager clipboardmanager;
        if (view.getId() == R.id.layout_version) {
            AppUtils.checkForUpdate(activity);
            return;
        }
        if (view.getId() == R.id.layou_url2345) {
            Intent intent;
            // The intent uses a custom action string rather than the platform view action, so only
            // activities whose intent filters declare that action can receive it. The page URL
            // comes from the about_web_url string resource.
            intent = new Intent("com.view.my_action");
            intent.setData(Uri.parse(activity.getString(R.string.about_web_url)));
            activity.startActivity(intent);
            return;
        }
        if (view.getId() == R.id.layout_QQ) {
            // ClipboardManager moved to android.content on newer API levels
            if (AppUtils.getSdkVersion() > 11) {
                clipboardmanager = (ClipboardManager) activity.getSystemService("clipboard");
                clipboardmanager.setText("100000000");
            } else {
                android.text.ClipboardManager clipboardmanager1 = (android.text.ClipboardManager) activity.getSystemService(
                        "clipboard");
                clipboardmanager1.setText("100000000");
            }
            AppUtils.showToast(activity.getApplicationContext(), "\u590D\u5236\u5230\u526A\u5207\u677F");
            return;
        }
        // Any view other than the four handled ids returns here without starting anything.
        if (view.getId() != R.id.yingyongbaoUrl) {
            return;
        }
        Intent intent1;
        intent1 = new Intent("com.view.my_action");
        if (view.getId() == R.id.yingyongbaoUrl)
            intent1.setData(Uri.parse("http://myapp.com"));
        activity.startActivity(intent1);
    }
}
