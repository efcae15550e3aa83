/*
 * Saves each wipe checkbox of the modify dialog to the dialog's preferences as soon as it toggles,
 * with one boolean key per checkbox.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.widget.CompoundButton;

import com.veltetor_news.R;

class WipeOptionListener implements CompoundButton.OnCheckedChangeListener {
    final DialogModifyView view;

    WipeOptionListener(DialogModifyView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keys match the checkbox ids, and commit writes synchronously; a button with any other id
        // is ignored.
        switch (buttonView.getId()) {
            case R.id.checkBox_WipeHistory:
                view.preferences.edit().putBoolean("WipeHistory", isChecked).commit();
                break;
            case R.id.checkBox_WipeSearch:
                view.preferences.edit().putBoolean("WipeSearch", isChecked).commit();
                break;
            case R.id.checkBox_WIPEWebViewCache:
                view.preferences.edit().putBoolean("WIPEWebViewCache", isChecked).commit();
                break;
            case R.id.checkBox_WIPECookies:
                view.preferences.edit().putBoolean("WIPECookies", isChecked).commit();
                break;
        }
    }
}
