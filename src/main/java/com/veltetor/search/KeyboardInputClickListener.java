/*
 * Inserts the label of a tapped quick-input button into the URL field, replacing any selection.
 * Before that, it logs an analytics event derived from the label.
 */
package com.veltetor.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

class KeyboardInputClickListener implements View.OnClickListener {
    final AbsBrowserSearchActivity activity;

    KeyboardInputClickListener(AbsBrowserSearchActivity absBrowserSearchActivity) {
        activity = absBrowserSearchActivity;
    }

    @Override
    public void onClick(View v) {
        String keyboardtext = ((Button) v).getText().toString().trim();
        if (!TextUtils.isEmpty(keyboardtext)) {
            // The event name drops every dot and appends Tifo, so ".com" becomes "comTifo".
            String tifo = keyboardtext.replace(".", "") + "Tifo";
            MobclickAgent.onEvent(activity.getSearchActivity(), tifo);
        }
        int start = activity.urlInputView.getSelectionStart();
        int end = activity.urlInputView.getSelectionEnd();
        // If the caret follows a '.' and the button is ".com" or ".cn", that dot is deleted first:
        // "abc." plus ".com" gives "abc.com", not "abc..com". The selection is read again because
        // the deletion shifted it.
        if (start > 0) {
            String keyword = activity.urlInputView.getText().toString()
                    .substring(start - 1, start);
            if (TextUtils.equals(".", keyword)) {
                if (TextUtils.equals(".com", keyboardtext)
                        || TextUtils.equals(".cn", keyboardtext)) {

                    activity.urlInputView.getText().delete(start - 1, start);
                    start = activity.urlInputView.getSelectionStart();
                    end = activity.urlInputView.getSelectionEnd();
                }
            }
        }
        // Deleting start..end first makes the insert replace the selection; with no selection
        // nothing is deleted.
        activity.urlInputView.getText().delete(start, end);
        activity.urlInputView.getText().insert(
                activity.urlInputView.getSelectionStart(), keyboardtext);
    }
}
