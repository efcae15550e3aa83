/*
 * Shows a search box whose only job is to launch BrowserKeywordEnterActivity whenever the box is
 * tapped or edited. It passes along the typed text and a hint of what single character was typed.
 * onCreate builds the box, queues the soft keyboard after 600 ms and registers a receiver that
 * finishes the page on one broadcast action. onPause and onResume clear the field while the text
 * watcher is detached, and onResume restyles the page if night mode changed meanwhile.
 */
package com.veltetor.shortCuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.veltetor.AppSettings;
import com.veltetor.BaseActivity;
import com.veltetor.search.BrowserKeywordEnterActivity;
import com.veltetor.utils.ClickTracker;
import com.veltetor_news.R;

/**
 * 快捷方式搜索Activity
 */
public class BaiduActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private BaiduSearch searchView;
    private boolean     nightMode;

    private static final int INPUT_NORMAL  = 0;
    private static final int INPUT_LETTER  = 1;
    private static final int INPUT_NUMBER  = 2;
    /**
     * Hint passed to the search screen: 0 for any other text, 1 for a single non-digit character,
     * 2 for a single digit. Set in afterTextChanged.
     */
    private              int inputType     = INPUT_LETTER;
    InputMethodManager inputMethodManager;
    private LinearLayout contentLayout;

    BackFinishEditText searchEditText;
    /**
     * Created with this activity so it can finish the page. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new FinishReceiver(BaiduActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ClickTracker.trackEvent("shorcut_search");

        setContentView(R.layout.layout_baidu);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchView = (BaiduSearch) findViewById(R.id.baidu_search);
        contentLayout = (LinearLayout) findViewById(R.id.baidu_content);

        nightMode = AppSettings.getInstance().isNightMode();
        // buildLayout must run before getEditContent, which returns null until the layout is
        // built.
        searchView.buildLayout(nightMode);
        applyBackground(nightMode);

        searchEditText = searchView.getEditContent();

        searchView.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        // 延时600ms显示
        Handler handler = new Handler();
        handler.postDelayed(new ShowInputRunnable(this), 600);

        // 收到kill_baidu广播时关闭本页
        IntentFilter filter = new IntentFilter();
        filter.addAction("kill_baidu");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onPause() {
        // The watcher is removed before the text is cleared, because setText(null) would otherwise
        // fire afterTextChanged and open the search screen again.
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(null);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchEditText.setCursorVisible(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchEditText.setCursorVisible(true);
        // Cleared before the watcher is re-added, as in onPause.
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText(null);
        }
        searchEditText.addTextChangedListener(this);

        boolean curNightMode = AppSettings.getInstance().isNightMode();
        if (nightMode != curNightMode) {
            nightMode = curNightMode;
            applyBackground(nightMode);
            searchView.setNightMode(nightMode);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "7" is one byte and a digit, so INPUT_NUMBER, and "a" gives INPUT_LETTER. "ab"
        // gives INPUT_NORMAL, as does an empty string or a single Chinese character, which takes
        // more than one byte in the platform's UTF-8 default.
        String str = s.toString();
        if (null != str) {
            if (str.getBytes().length == 1) {
                char indexSubChar = str.charAt(0);
                if (indexSubChar >= '0' && indexSubChar <= '9') {
                    inputType = INPUT_NUMBER;
                } else {
                    inputType = INPUT_LETTER;
                }
            } else {
                inputType = INPUT_NORMAL;
            }
            openSearchResults();
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the field itself are tracked. Taps elsewhere on the search view still open
        // the search screen.
        if (v == searchEditText)
                ClickTracker.trackEvent("input_in_baidu_search");
        openSearchResults();
    }

    private void openSearchResults() {
		// From here on, the back key in the field no longer finishes this page, so after returning
		// it goes through normal key handling.
		searchEditText.setBackFinish(false);
        Intent i = new Intent(BaiduActivity.this, BrowserKeywordEnterActivity.class);
        String url = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(url)) {
            i.putExtra("currentUrl", url);
        }
        i.putExtra("gosearch", true);
        i.putExtra("toastnet", true);
        i.putExtra("selectall", false);
        i.putExtra("searchchange", false);
        i.putExtra("hideimme", true);
        i.putExtra("inputtype", inputType);
        startActivity(i);
        overridePendingTransition(R.anim.base_stay_orig_in, 0);
    }

    private void applyBackground(boolean nightMode) {
        if(nightMode) {
            contentLayout.setBackgroundResource(R.drawable.night_baidu_bg);
        } else {
            contentLayout.setBackgroundResource(R.drawable.white);
        }
    }
}
