/*
 * Main browser screen. onCreate reads the default preferences, then initComponents builds the
 * Controller and the UI around it and links the two. It also posts background work to the
 * application's non-UI handler. Lifecycle, key, menu and result callbacks are forwarded to
 * mController only while it is non-null, and onDestroy nulls it. The loadUrl family sends a URL to
 * the current tab, a reused empty tab or a new tab. onNewIntent handles restart, incoming VIEW
 * URLs and search queries, and onStart makes the one native browserStart call with the handle that
 * initialize returned.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.veltetor.downloadprovider.downloads.DownloadUtils;
import com.veltetor.freecallbacks.FreeCallbacksSplashAdActivity;
import com.veltetor.js.adblock.AdBlockApi;
import com.veltetor.js.adblock.NightModeController;
import com.veltetor.signcheck.SignCheckDialog;
import com.veltetor.upgrade.UpgradeAgent;
import com.veltetor.utils.ActivityStatHelper;
import com.veltetor.utils.ActivityTraceHelper;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.RecommendListener;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavRecommendBean;
import com.veltetor_news.R;
import com.ixintui.pushsdk.PushSdkApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

@SuppressLint("NewApi")
/**
 * 主界面
 */
public class BrowserActivity extends BaseActivity {

	static String tag = "BrowserActivity";

    /**
     * Intent action checked in onNewIntent. Such an intent saves the controller state, finishes
     * this instance and starts a new one with that bundle under the "state" extra, which
     * handleLaunchIntent then reads.
     */
    public static final String ACTION_RESTART = "--restart--";
    /**
     * Set in onCreate and read by runInBackground. volatile makes the value written in onCreate
     * visible if that method runs on another thread.
     */
    public volatile boolean isFirstInstalled = false;//是否首次安装本应用
    /**
     * Passed to mController.onStart on every start; when true, runInBackground also loads the
     * default ad-block rules.
     */
    public boolean isFirst = false;//是否是本版本首次启动
    private Controller mController;
    public BrowserUi mUi;
    public View nView;
    SharedPreferences prefs;
    /**
     * onStart runs each time the activity comes back to the foreground, so this flag limits
     * browserStart to the first call per instance.
     */
    private boolean started = false; // 是否已调用 native 启动
    static {
        System.loadLibrary("initstart");
    }

    /**
     * Holds the result of mController.initialize in initComponents and is passed to browserStart;
     * it is still -1 if onStart somehow ran before initialization.
     */
    private long nativeHandle = -1;
    /**
     * 进入非HOME界面后，是否是夜间模式
     */
    public boolean isNight = false;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. onDestroy
     * unregisters this same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new BrowserPrefsListener(this);
    private SignCheckDialog genuineDialog;

    /**
     * Order matters: the controller must exist before the UI that wraps it and before setUi links
     * them, and initSetNightMode passes mController, so it runs after both. A null
     * savedInstanceState marks a fresh start for both objects; the bundle from handleLaunchIntent
     * goes to initialize.
     */
    private void initComponents(Bundle savedInstanceState) {
        setContentView(R.layout.custom_screen);
        mController = new Controller(this, savedInstanceState == null);
        mUi = new BrowserController(this, mController, savedInstanceState == null);
        mController.setUi(mUi);
        genuineDialog = new SignCheckDialog(BrowserActivity.this);
        initSetNightMode();
        nativeHandle = mController.initialize(handleLaunchIntent(savedInstanceState));
    }

    /**
     * 设置全屏模式
     *
     * @param value 设置值
     */
    void setFullModePref(boolean value) {
        // apply() exists only from API 9, so older releases fall back to the synchronous commit().
        // Both write the "full_mode" key that onConfigurationChanged compares against before
        // writing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            prefs.edit().putBoolean("full_mode", value).apply();
        } else {
            prefs.edit().putBoolean("full_mode", value).commit();
        }
    }


    /**
     * 解析intent参数
     * @param savedInstanceState 启动参数
     */
    private Bundle handleLaunchIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Check if we have a preloaded Bundle passed in

        Bundle extra = intent.getBundleExtra("state");
        // A bundle in the "state" extra, as put there by the restart path, is used only when the
        // system supplied no saved state; a real savedInstanceState wins.
        if (extra != null && savedInstanceState == null) {
            savedInstanceState = extra;
        }
        // Counts a launch from another app: a VIEW intent with a non-empty data string that
        // carries none of the flags searchShorcut, Shortcut2345 or copyOutUrl. onNewIntent repeats
        // the same test for intents that arrive later.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW") && intent.getDataString() != null && intent.getDataString().length() > 0 && !intent.getBooleanExtra("searchShorcut", false) && !intent.getBooleanExtra("Shortcut2345", false) && !intent.getBooleanExtra("copyOutUrl", false)) {
            // launched from another app, report the event
            MobclickAgent.onEvent(getApplicationContext(), "launch_by_otherapp");
        }
        if (data != null
                && data.toString().startsWith("http")) {
            if (!data.toString().equals("http://m.portal.example/?DefaultBrowserURL"))
                intent.setData(data);
        }

        // Returns the system bundle, the "state" extra or null; null means a fresh start for the
        // controller.
        return savedInstanceState;
    }
    
    private void initPushSdk() {
		// Does nothing unless push is enabled. The channel stays "Internal" if reading the
		// UMENG_CHANNEL meta-data throws.
		if (AppUtils.isPushEnabled()) {
            //获取渠道
            String channelName = "Internal";
            try {
                channelName = AppUtils.getMetaData(this, "UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imei = AppUtils.getImei(this);
            LogUtils.info( "wb", "爱心推集成结果：" + PushSdkApi.getSdkIntegrationInfo(this));//用来记录是否集成成功用的
            PushSdkApi.register(this, /* app id */ 0, channelName, imei);
            PushSdkApi.enableStat(this,true);
        }
	}

    //native all-in-one call
    native int browserStart(long browserRef, Intent intent);

    /**
     * 获取Controller
     * @return 返回Controller对象
     */
    public Controller getController() {
        return mController;
    }
    /**
     * 夜间模式逻辑初始化，启动时需要
     */
    public void initSetNightMode() {
        // nView is created on each call and handed to AppUtils.setNightMode; onDestroy removes it
        // through the window manager once it has a parent.
        nView = new View(this);
        // Reads prefs, so this must run after onCreate has assigned it; the stored flag defaults
        // to false.
        isNight = prefs.getBoolean("reader_mode_night_53", false);
        AppUtils.setNightMode(this, false, nView, mController, isNight);
    }
    /**
     * Prefers the locally stored recommendation bean and falls back to
     * NavLocalStore.getRecommendBean() when none is stored. The listener is called only when both
     * a bean and a provider exist; any exception is printed and swallowed, leaving no
     * recommendations shown.
     */
    public void loadRecommendData() {
        try {
            NavRecommendBean navRecommendBean = NavLocalStore.getRecommendBeanFromLocal(this);
            if (navRecommendBean == null)
                navRecommendBean = NavLocalStore.getRecommendBean();
            if (navRecommendBean != null) {
                RecommendListener listener = WebsiteNavFragment.ensureRecommendProvider(navRecommendBean);
                if (listener != null) {
                    listener.onRecommendLoaded(navRecommendBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, String clickfrom) {
        // mUi is always a BrowserController here because initComponents creates it as one, so the
        // cast holds; pendingLoad is raised before any load starts.
        if (mUi != null) {
            ((BrowserController) mUi).pendingLoad = true;
        }
        // Check the current tab before loading the url. This will ensure that
        // a new tab will be created first if the current one is being used
        // and another tab can be opened.
        Tab t = mController.getCurrentTab();
        // Three cases: with no current tab, one is opened and switched to. A current tab with an
        // empty URL is reused. Otherwise the current tab loads the URL; above API 19, pendingLoad
        // is also cleared and the WebView is told to load it directly.
        if (t == null) {
            mController.openTab(url, /* no newtab */false, true /* switch to it */, false, clickfrom);
        } else {
            if (TextUtils.isEmpty(t.getUrl())) {
                // Use the previously created tab
                mController.loadUrlInTab(t, url, clickfrom);
            } else {
                mController.loadUrlInCurrentTab(url);
                if (Build.VERSION.SDK_INT > 19) {
                    if (mUi != null) {
                        ((BrowserController) mUi).pendingLoad = false;
                    }
                    mController.getCurrentWebView().loadUrl(url);
                }

            }
        }
        // Each branch above leaves a current tab (with t null, openTab was asked to switch to the
        // new one), and that tab is marked as having a load requested.
        mController.getCurrentTab().loadRequested = true;
        // A URL ending in ".apk" leaves the home view as it is, while any other URL, e.g.
        // "x.html", hides it.
        if (!url.endsWith(".apk")) {
            mUi.setHomeVisible(false);
        }
    }

    /**
     * Unlike loadUrl, a tab already showing a page is kept when a new tab can be created and the
     * UI does not require the current one; the URL then opens in a new tab.
     */
    public void loadUrlInNewWindow(String url, String clickfrom) {
        // Check the current tab before loading the url. This will ensure that
        // a new tab will be created first if the current one is being used
        // and another tab can be opened.
        Tab t = mController.getCurrentTab();
        if (t == null) {
            mController.openTab(url, /* no newtab */false, true /* switch to it */, false, clickfrom);
        } else {
            if (TextUtils.isEmpty(t.getUrl())) {
                // Use the previously created tab
                mController.loadUrlInTab(t, url, clickfrom);
            } else {
                if (mUi.shouldLoadInCurrentTab() || !mController.getTabControl().canCreateNewTab()) {
                    mController.loadUrlInCurrentTab(url);
                } else {
                    mController.openUrlInNewTab(url);
                }

            }
        }
        // Hides the home view for every URL, including ".apk" ones, unlike loadUrl.
        mUi.setHomeVisible(false);
    }


    /**
     * Opens the URL in a background tab; the current tab and the home view are left untouched.
     */
    public void loadUrlbg(String url) {
        mController.openBackgroundTab(url, null, false, false);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // mController is null after onDestroy, so late callbacks forward nothing.
        if (mController != null) {
            mController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The manual flag is read again on every configuration change, so a change to
        // full_mode_manually takes effect at the next rotation.
        fullModeManually = prefs.getBoolean("full_mode_manually", false);
        if (mController != null) {
            mController.onConfigurationChanged(newConfig);
        }
        // Landscape always turns full mode on, while portrait follows the manual flag. Writes
        // happen only when the stored value differs: portrait with manual false and full_mode true
        // writes false once.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!prefs.getBoolean("full_mode", false)) {
                setFullModePref(true);
            }
        } else {
            if (fullModeManually) {
                if (!prefs.getBoolean("full_mode", false)) {
                    setFullModePref(true);
                }
            } else {
                if (prefs.getBoolean("full_mode", false)) {
                    setFullModePref(false);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return mController != null ? mController.onContextItemSelected(item) : false;
    }

    /**
     * Cached copy of the full_mode_manually preference, refreshed in onConfigurationChanged.
     */
    boolean fullModeManually = false;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before initComponents, because initSetNightMode reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 设置监听 配置项修改
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        // 检查是否为首次安装
        isFirstInstalled = AppUtils.checkFirstInstall(this, prefs);
        //是否更新安装首次开启
        isFirst = AppUtils.checkFirstLaunchOfVersion(this, prefs);
        ActivityStatHelper.report(this);
        // Create the base components
        initComponents(savedInstanceState);
        // Posted after initComponents: runInBackground uses mController.
        ((Browser) getApplication()).getNotUiHandler().post(new SyncFullModeRunnable(this));

        ((Browser) getApplication()).getNotUiHandler().postDelayed(new LoadRecommendRunnable(this), 800);
        ActivityTraceHelper.trace(this);


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (mController != null) {
            mController.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Removed only when attached; the window manager throws when asked to remove a view it
        // does not hold.
        if (nView != null && nView.getParent() != null) {
            getWindowManager().removeView(nView);
        }
        Browser.getApplication().stopLoction();
        super.onDestroy();
        if (mController != null) {
            mController.onDestroy();
        }
        // Cleared after the controller's own onDestroy so any later callback takes its null
        // branch.
        mUi = null;
        mController = null;

        // Remove pref change listener
        prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);

        FreeCallbacksSplashAdActivity.clearSplashAdTask();
        // Ends the whole process after cleanup, so nothing in it, including work still queued on
        // background handlers, outlives this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mController != null) {
            // The controller sees the key first, and the framework only gets it when the
            // controller returns false. After onDestroy every key is reported as unhandled.
            return mController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mController != null) {
            return mController.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        }
        return false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mController != null) {
            mController.onLowMemory();
        }
    }

    /**
     * 新的Intent 产生时调用
     *
     * @param intent intent参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW") && intent.getDataString() != null && intent.getDataString().length() > 0 && !intent.getBooleanExtra("searchShorcut", false) && !intent.getBooleanExtra("Shortcut2345", false) && !intent.getBooleanExtra("copyOutUrl", false)) {
            // launched from another app, report the event
            MobclickAgent.onEvent(getApplicationContext(), "launch_by_otherapp");
        }
        // Saves the controller state, finishes this instance and starts a fresh one.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
        // context.
        if (ACTION_RESTART.equals(intent.getAction())) {
            Bundle outState = new Bundle();
            mController.onSaveInstanceState(outState);
            finish();
            getApplicationContext().startActivity(
                    new Intent(getApplicationContext(),
                            BrowserActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("state", outState));
            return;
        } else if (intent.getData() != null) {
            Uri intentData = intent.getData();
            String intentAction = intent.getAction();
            // The same fixed portal URL that handleLaunchIntent skips is ignored here too.
            if (intentData != null && !intentData.toString().equals("http://m.portal.example/?DefaultBrowserURL")) {
                // For http(s) URLs, the shortcut flags are tested first in a fixed order, and each
                // opens the URL via loadUrlInNewWindow with its own click source. After them come
                // actions the controller supports, then a plain loadUrl.
                if (intentData.toString().startsWith("http") || intentData.toString().startsWith("https")) {
                    if (mController != null && intent.getBooleanExtra("searchShorcut", false)) {
                        ClickTracker.trackEvent("from_baidu_search");
                        loadUrlInNewWindow(intentData.toString(), "百度一下");
                    } else if (mController != null && intent.getBooleanExtra("Shortcut2345", false)) {
                        loadUrlInNewWindow(intentData.toString(), "");
                    } else if (mController != null && intent.getBooleanExtra("copyOutUrl", false)) {
                        loadUrlInNewWindow(intentData.toString(), "");
                    }
                    else if (mController != null && mController.isSupportedAction(intentAction)) {
                        mController.handleIntent(intent);
                    } else if (mController != null) {
                        loadUrl(intentData.toString());
                    }
                }
            }
        } else {
            String action = intent.getAction();
            if (action != null
                    && (Intent.ACTION_SEARCH.equals(action)
                    || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)
                    || "android.intent.action.WEB_SEARCH".equals(action))) {
                // Search intents carry their text under SearchManager.QUERY. A blank query such as
                // "   " has a trimmed length of 0 and is dropped; anything else goes through
                // UrlUtils.toUrl and is loaded.
                String query = intent.getStringExtra(SearchManager.QUERY);
                if (!TextUtils.isEmpty(query) && TextUtils.getTrimmedLength(query) > 0) {
                    loadUrl(UrlUtils.toUrl(getApplicationContext(),
                            query, true, null));
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // The controller pauses before super.onPause, mirroring onResume, where it resumes after
        // super.
        if (mController != null) {
            mController.onPause();
        }
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mController != null) {
            mController.onResume();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mController != null) {
            mController.onSaveInstanceState(outState);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested() {
        return mController != null ? mController.onSearchRequested() : false;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The first start passes the launch intent and nativeHandle to the native side; later
        // starts, e.g. after returning from another app, skip it.
        if (!started) {
            browserStart(nativeHandle, getIntent());
            started = true;
        }
        if (mController != null) {
            // Gets isFirst and the intent from getIntent on every start, not only the first.
            mController.onStart(isFirst, getIntent());
        }
    }

    /**
     * 初始化或更新广告过滤 规则 ,修改首页URL
     */
    public void runInBackground() {
        // Set before anything else so download code has the app's files directory to fall back on.
        DownloadUtils.fallbackDirectory = getFilesDir();
        AdBlockApi api = AdBlockApi.getInstance();
        // 如果是首次安装
        if (isFirstInstalled) {
            AppUtils.onFirstInstall(this, false);
        }
        // 如果是本版本首次启动，加载默认规则
        if (isFirst) {
            api.loadDefaultRules(this);
        }
        // A second start in the same process (the restart action) finds the task already run.
        if (AppUtils.canStartSplashAdTask(this) && FreeCallbacksSplashAdActivity.getSplashAdTask(this).getState() == Thread.State.NEW)
            FreeCallbacksSplashAdActivity.getSplashAdTask(this).start();
        else
            FreeCallbacksSplashAdActivity.getSplashAdTask(this).setNeedStart(true);
        //更新应用（如有）
        upgrade(this);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.update(this);
        // 夜间模式 规则检测更新
        NightModeController.getInstance(this).updateRules(api);
        //加载规则
        api.loadBlockRules(BrowserActivity.this);
        //加载用户规则
        api.loadExtRules(BrowserActivity.this);
        api.loadWhitelistRules(BrowserActivity.this);

        //更新爱心推
        initPushSdk();

        //更新首页
        String index = AppSettings.getInstance().getHomePage(prefs);
        // Reads the stored home page through AppSettings and hands it to the controller as the
        // last step, after all rule loading.
        mController.setHomePage(index);
    }

    /**
     * Static so it can run without an activity instance; each call builds a fresh UpgradeAgent
     * with its progress display turned off.
     */
    public static void upgrade(Context context) {
        UpgradeAgent ua = new UpgradeAgent();
        ua.setShowProgress(false);
        ua.checkUpdate(context, false);
    }

    /**
     * The answer comes from a boolean resource, so it depends on whichever resource qualifier
     * matches the device configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
