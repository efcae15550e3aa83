/*
 * Dispatches clicks from the search activity's title bar. The engine icon area reopens the
 * search-engine popup, and other views are routed by id: clear the input, submit or cancel, start
 * voice input, or close on a tap of the transparent layer. Analytics events are logged through
 * ClickTracker or Umeng along the way.
 */
package com.veltetor.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.UrlUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.voice.MyVoiceRecognitionActivity;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

class SearchActivityClickListener implements View.OnClickListener {
    final AbsBrowserSearchActivity activity;

    SearchActivityClickListener(AbsBrowserSearchActivity absBrowserSearchActivity) {
        activity = absBrowserSearchActivity;
    }

    @Override
    public void onClick(View v) {
        // The engine area is matched by reference, not by id. An existing popup is hidden and its
        // arrow reset before a new popup is built and shown.
        if (v == activity.enter_icon_ll){
            if (null != activity.enginePopupWindow) {
                activity.search_icon_change.setImageResource(R.drawable.ico_triangle_sch);
                activity.enginePopupWindow.hide();
            }
            activity.enginePopupWindow = new SearchEnginePopupWindow(activity.getSearchActivity(), (View) activity.findViewById(R.id.brosersearch_relativelayout),
                activity.engineClickListener, activity.search_icon_change);
            activity.enginePopupWindow.show();
        } else {
            switch (v.getId()) {
                case R.id.browser_clear:
                    activity.urlInputView.setText("");
                    ClickTracker.trackEvent("clearTtB");
                    break;
                case R.id.browser_go_btn:
                    String enterText = activity.urlInputView.getText().toString()
                            .trim();
                    // An empty or blank field turns the go button into cancel. In landscape with
                    // hideImeRequested set, the IME is hidden first, then the activity finishes
                    // with the stay-out animation.
                    if (TextUtils.isEmpty(enterText)) {
                        // 横屏状态下强制将输入法收起
                        if (((AbsBrowserSearchActivity) activity).hideImeRequested
                                && activity
                                .getResources()
                                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            activity.hideIme();
                        }
                        activity.finish();
                        activity.overridePendingTransition(0,
                                R.anim.base_stay_orig_out);
                        ClickTracker.trackEvent("cancelTtB");
                    } else {
                        // The two branches differ only in the event name logged; onAction receives
                        // the trimmed text either way.
                        if (!UrlUtils.isSearchKeyword(enterText.toString())) {
                            ClickTracker.trackEvent("toptitlebar_search");
                        } else {
                            ClickTracker.trackEvent("toptitlebar_search_fangwen");
                        }
                        activity.onAction(enterText, null, null);
                    }
                    break;
                case R.id.search_voice_btn:
                    // Voice input starts with request code 0, so its result returns through the
                    // activity's onActivityResult.
                    Intent intent = new Intent(activity.getSearchActivity(), MyVoiceRecognitionActivity.class);
                    activity.startActivityForResult(intent, 0);
                    MobclickAgent.onEvent(activity.getSearchActivity(), "voiceTtB");
                    break;
                // Closes with the same exit animation as cancel, but without the landscape IME
                // handling.
                case R.id.layout_transparent:
                    activity.finish();
                    activity.overridePendingTransition(0,
                            R.anim.base_stay_orig_out);
                    break;
            }
        }
    }
}
