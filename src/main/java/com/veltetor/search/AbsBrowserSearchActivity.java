/*
 * Base screen for typing a URL or a search query. Subclasses build the views and the history; this
 * class picks and saves the search engine, turns submitted text into a URL, and then either opens
 * the browser or returns the URL to the caller. Intent extras read in onCreate (gosearch,
 * toastnet, selectall, hideimme, touming, searchchange, inputtype) choose among these paths.
 * initSearch restores the engine from the default shared preferences, and changeSearchEngine
 * writes it back, keeping currentEngine, currentSearchUrl and the engine icon in step. Voice
 * results come back through onActivityResult and are resolved on a background thread.
 */
package com.veltetor.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veltetor.AbsUrlInputView;
import com.veltetor.BaseActivity;
import com.veltetor.BrowserActivity;
import com.veltetor.NightModeable;
import com.veltetor.SuggestionActionListener;
import com.veltetor.UrlUtils;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FeatureFlags;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

import java.util.ArrayList;

public abstract class AbsBrowserSearchActivity extends BaseActivity implements TextWatcher, NightModeable, SuggestionActionListener {
    
    /**
     * The listeners and the handler are built once per instance around this activity. appInfo
     * takes the skin that is selected when the object is created.
     */
    public AbsBrowserSearchActivity()
    {
        appInfo = SkinUtils.getSelectedSkin();
        currentSearchUrl = null;
        mFlag = true;
        mGoSearch = false;
        toastNetEnabled = false;
        mSelectAll = true;
        mSearchChange = true;
        hideImeRequested = false;
        transparent = true;
        netToast = null;
        engineClickListener = new EngineItemClickListener(this);
        currentEngine = null;
        clickListener = new SearchActivityClickListener(this);
        bottomBtnClickListener = new KeyboardInputClickListener(this);
        handler = new SearchResultHandler(this);
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Returns false as soon as any character falls in a block that isChinese accepts, and true
     * otherwise, including for an empty string. Those blocks include general punctuation, so
     * "ab“c" returns false even though it has no ideograph, because U+201C lies in General
     * Punctuation.
     */
    public boolean checkNameEnglish(String str)
    {
        char chr[] = str.toCharArray();
        for(int i = 0; i < str.length(); i++)
            if(isChinese(chr[i]))
                return false;
        return true;
    }

    /**
     * Compares the character's Unicode block against six CJK, punctuation and fullwidth blocks.
     * Characters beyond the Basic Multilingual Plane arrive only as surrogate halves, so they
     * never match.
     */
    public boolean isChinese(char c)
    {
        java.lang.Character.UnicodeBlock unicodeblock = java.lang.Character.UnicodeBlock.of(c);
        return unicodeblock == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeblock == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeblock == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeblock == java.lang.Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeblock == java.lang.Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeblock == java.lang.Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * A null engine leaves everything unchanged. Otherwise the icon, the URL template and the
     * saved preference are updated together, so the next initSearch restores the same engine.
     */
    protected void changeSearchEngine(SearchEngine2 searchengine)
    {
        if(searchengine != null)
        {
            currentEngine = searchengine;
            search_engine_icon.setImageResource(searchengine.iconResId);
            currentSearchUrl = searchengine.url;
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // The stored string must be readable by SearchEngine2.parse when initSearch loads
            // it.
            editor.putString("currentSearch", searchengine.toString());
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * Falls back to a fixed template when no engine has set one; %s marks where the query is
     * inserted.
     */
    public String getCurrentSearchUrl()
    {
        if(currentSearchUrl == null)
            currentSearchUrl = "http://m.baidu.com/s?from=1749b&word=%s";
        return currentSearchUrl;
    }

    protected abstract Activity getSearchActivity();

    /**
     * Opens BrowserActivity directly with the URL and the "searchShorcut" extra instead of
     * returning a result. It then sends a broadcast with the action "kill_baidu" and closes this
     * screen.
     */
    protected void goSearch(String s)
    {
        hideIme();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        intent.setClass(this, BrowserActivity.class);
        intent.putExtra("searchShorcut", true);
        startActivity(intent);
        overridePendingTransition(0, R.anim.base_stay_orig_out);
        sendBroadcast(new Intent("kill_baidu"));
        finish();
    }

    public void hideIme()
    {
        View view = getCurrentFocus();
        if(view != null)
            view.clearFocus();
        // Focus is read again after clearFocus, so the keyboard is hidden only if some view still
        // holds focus with a window token. Any exception from the input method manager is printed
        // and swallowed.
        if(imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            try
            {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }

    /**
     * Restores the engine saved under "currentSearch", or takes the first default engine when
     * nothing is saved. The chosen engine goes through changeSearchEngine, which saves it again.
     * If neither source gives an engine, currentEngine stays null and the getCurrentSearchUrl
     * fallback applies.
     */
    protected void initSearch()
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(sharedpreferences != null)
        {
            String s = sharedpreferences.getString("currentSearch", null);
            if(s == null)
            {
                ArrayList<SearchEngine2> arraylist = com.veltetor.search.SearchEngineList.getDefaultEngines();
                if(arraylist != null && arraylist.size() > 0)
                    currentEngine = arraylist.get(0);
            } else
            {
                currentEngine = SearchEngine2.parse(s);
            }
            if(currentEngine != null)
                changeSearchEngine(currentEngine);
        }
    }

    protected abstract void initView();

    protected abstract void insertSearchInputHistory(String s);

    /**
     * Handles a submitted entry, and records history unless private mode is on. A suggestion
     * wrapped in the suggest_search_pre and suggest_search_postfix strings becomes a search with
     * the engine template. Any other text goes through UrlUtils.toUrl; if that yields a URL, the
     * code shows the no-network toast, opens the browser through goSearch, or returns the URL to
     * the caller.
     */
    public void onAction(String s, String s1, String s2)
    {
        if(!FeatureFlags.inPrivate)
            insertSearchInputHistory(s);
        else
            LogUtils.info("UrlEnterListFragment", "In private mode,cancel insertSearchKeyword");
        if(s != null && s.startsWith(getString(R.string.suggest_search_pre)) && s.endsWith(getString(R.string.suggest_search_postfix)))
        {
            // The query is the trimmed text between the first “ and the next ”. For example, pre +
            // "“ cats ”" + postfix gives "cats". If no ” follows, substring throws.
            int i = s.indexOf("\u201C", 0);
            String s4 = s.substring(i + 1, s.indexOf("\u201D", i)).trim();
            if(currentSearchUrl == null)
                currentSearchUrl = "http://m.baidu.com/s?from=1749b&word=%s";
            // composeSearchUrl places the encoded query where %s stands, so "cats" turns
            // "...word=%s" into "...word=cats".
            String s5 = URLUtil.composeSearchUrl(s4, currentSearchUrl, "%s");
            // -1 is Activity.RESULT_OK; the caller receives a VIEW intent that carries the search
            // URL.
            setResult(-1, new Intent("android.intent.action.VIEW", Uri.parse(s5)));
            finish();
            overridePendingTransition(0, R.anim.base_stay_orig_out);
        } else
        {
            String s3 = UrlUtils.toUrl(getApplicationContext(), s, true, currentSearchUrl);
            if(s3 != null)
                if(toastNetEnabled && !AppUtils.isNetworkAvailable(false))
                {
                    if(netToast == null)
                    {
                        netToast = CustomToast.makeText(this, R.string.net_no_geili, 0);
                        netToast.show();
                    } else
                    {
                        netToast.show();
                    }
                } else
                if(mGoSearch)
                {
                    goSearch(s3);
                } else
                {
                    // Without gosearch, the URL goes back to the calling activity instead of being
                    // opened here.
                    setResult(-1, new Intent("android.intent.action.VIEW", Uri.parse(s3)));
                    finish();
                    overridePendingTransition(0, R.anim.base_stay_orig_out);
                }
        }
    }

    /**
     * Every result goes to voiceGotoDoing, whatever its request code, and that method does the
     * filtering.
     */
    protected void onActivityResult(int i, int j, Intent intent)
    {
        voiceGotoDoing(i, j, intent);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // 2 is landscape and 1 is portrait, so the keyboard hides on either change; an undefined
        // orientation leaves it alone.
        if(configuration.orientation == 2)
            hideIme();
        else
        if(configuration.orientation == 1)
            hideIme();
    }

    /**
     * Puts a suggestion into the input field, places the cursor after its last character and asks
     * for the soft keyboard. A null suggestion is ignored.
     */
    public void onCopySuggestion(String s)
    {
        if(s != null)
        {
            urlInputView.setText(s);
            Selection.setSelection((Spannable)urlInputView.getText(), s.length());
            if(imm != null)
                try
                {
                    imm.showSoftInput(urlInputView, 0);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
        }
    }

    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle bundle)
    {
        // setTheme must run before super.onCreate for the theme to take effect, so the "touming"
        // extra is read first; the value false selects baidusearch_style.
        transparent = getIntent().getBooleanExtra("touming", true);
        if(!transparent)
        {
            setTheme(R.style.baidusearch_style);
        }
        super.onCreate(bundle);
        mSearchChange = getIntent().getBooleanExtra("searchchange", true);
        // inputType is static, so when the extra is absent it keeps the value an earlier instance
        // left, which starts at 0.
        inputType = getIntent().getIntExtra("inputtype", inputType);
        initView();
        // 语音输入，结果在voiceGotoDoing中处理
        findViewById(R.id.search_voice_btn).setOnClickListener(clickListener);
        // imm is assigned only here, after initView; until then, hideIme and onCopySuggestion skip
        // the keyboard because they check imm for null.
        imm = (InputMethodManager)getSystemService("input_method");
        SkinUtils.applyReaderMode(findViewById(R.id.brosersearch_relativelayout));
        String s = getIntent().getStringExtra("currentUrl");
        String s1 = getIntent().getStringExtra("currentTitle");
        mGoSearch = getIntent().getBooleanExtra("gosearch", false);
        toastNetEnabled = getIntent().getBooleanExtra("toastnet", false);
        mSelectAll = getIntent().getBooleanExtra("selectall", true);
        hideImeRequested = getIntent().getBooleanExtra("hideimme", false);
        // The URL and title are applied only after every intent flag has been read.
        setCurrentUrlToAddressBar(s);
        setCurrentTitle(s1);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // The reused toast is cancelled so that it does not stay on screen after the activity is
        // gone.
        if(netToast != null)
        {
            netToast.cancel();
            netToast = null;
        }
    }

    public void onDismiss()
    {
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        // Key code 4 is KEYCODE_BACK. Its first press closes the screen with the exit animation
        // and is consumed; repeats from a held key, and all other keys, go to the default
        // handling.
        if(i == 4 && keyevent.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(0, R.anim.base_stay_orig_out);
            flag = true;
        } else
        {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void setCurrentTitle(String s)
    {
        if(s != null)
            mCurrentTitle = s;
    }

    protected abstract void setCurrentUrlToAddressBar(String s);

    protected abstract void setInputType();

    protected void voiceGotoDoing(int i, int j, Intent intent)
    {
        // Only request code 0 (GET_CODE) is handled, and only with a result other than
        // RESULT_CANCELED (0) and a non-null action. The action string then goes to
        // SuggestionResolveTask on a new thread.
        if(i == 0 && j != 0 && intent != null && intent.getAction() != null)
        {
            String s = intent.getAction();
            (new Thread(new SuggestionResolveTask(this, s))).start();
        }
    }

    protected static final int GET_CODE = 0;
    protected static final String TAG = "AbsBrowserSearchActivity";
    /**
     * Static, so every instance of every subclass shares it.
     */
    protected static int inputType = 0;
    AbsUrlInputView urlInputView;
    ListView suggestionList;
    protected String mCurrentTitle;
    protected ImageView search_engine_icon;
    protected ImageView search_icon_change;
    final String appInfo;
    /**
     * A template with a %s placeholder. It is null until an engine is chosen, and then
     * getCurrentSearchUrl and the suggestion branch of onAction substitute the default.
     */
    protected String currentSearchUrl;
    protected boolean mFlag;
    protected boolean mGoSearch;
    private boolean toastNetEnabled;
    protected boolean mSelectAll;
    protected boolean mSearchChange;
    boolean hideImeRequested;
    private boolean transparent;
    /**
     * Created on the first offline submit and reused afterwards; cancelled and cleared in
     * onDestroy.
     */
    private Toast netToast;
    protected String mLastInputString;
    protected final AdapterView.OnItemClickListener engineClickListener;
    protected SearchEnginePopupWindow enginePopupWindow;
    protected LinearLayout layout_transparent;
    /**
     * Set by initSearch and changeSearchEngine; stays null when neither finds an engine.
     */
    SearchEngine2 currentEngine;
    protected InputMethodManager imm;
    protected FrameLayout browser_clear;
    protected View enter_icon_ll;
    protected Button browser_go_btn;
    protected RelativeLayout enter_url_bottom;
    protected View url_enter_ll;
    protected final View.OnClickListener clickListener;
    protected final View.OnClickListener bottomBtnClickListener;
    Handler handler;
}
