/*
 * Bottom popup over the browser that offers to bookmark the current page or add it to the home
 * quick-link grid. show() attaches the inflated layout to the container frame, clears the
 * container's top and bottom margins, starts the slide-in and subscribes to page-title updates.
 * hide() reverses each of these steps and posts a delayed message; HideCallback handles that
 * message by making the view invisible. On API 11 and above the slide is driven by a spring whose
 * end value 0 means shown and 1 means hidden, and SpringListener2 renders it; older devices use
 * view animations. Night-mode colors follow a shared preference through PrefChangeListener2.
 */
package com.veltetor.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.BrowserController;
import com.veltetor.ReceivedTitleListener;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.database2.MenuPrefs;
import com.veltetor.dragdropgrid.QuickLinkActions;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.BitmapUtils;
import com.veltetor.utils.FileConstants;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class FavPopupWindow implements View.OnClickListener, ReceivedTitleListener {
    /**
     * Root of the inflated layout. It is added to the container on the first show and this class
     * never removes it, so it is shown and hidden only through its visibility.
     */
    final View popupView;
    /**
     * Dim overlay behind the panel. Tapping it hides the popup, and in spring mode its alpha
     * follows the spring.
     */
    final View shadowView;
    /**
     * Sliding panel that holds the title and the buttons. In spring mode SpringListener2 sets its
     * translationY on every spring update.
     */
    final View contentView;
    /**
     * The popup is added to this frame. Its layout params must be RelativeLayout.LayoutParams,
     * because show and restoreMargins cast them.
     */
    private final FrameLayout container;
    private TextView titleView;
    private View addFavButton;
    private View addHomeButton;
    /**
     * Milliseconds between a hide() call and the handler message that makes the popup invisible.
     */
    private final int hideDelay = 150;
    /**
     * Copied from MenuPrefs at construction. The first show clears it and writes false back, so
     * that write happens at most once per instance.
     */
    private boolean tipPending;
    /**
     * Message 0 on this handler is processed by HideCallback, which finishes hiding the popup.
     */
    final Handler hideHandler;
    final Activity activity;
    private BrowserController browser;

    private Animation slideUpAnim;
    private Animation slideDownAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    /**
     * Set while the spring is moving. Cleared when the spring comes to rest or when the hide
     * message runs.
     */
    boolean animating = false;

    final SharedPreferences prefs;
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Given in dp and multiplied by the density in spring mode. maxTranslationY is the hidden
     * offset; for example 250 dp at density 2 becomes 500 px, and minTranslationY stays 0.
     */
    float maxTranslationY = 250;
    float minTranslationY = 0;
    /**
     * Container margins saved by show and put back by restoreMargins.
     */
    private int savedTopMargin;
    private int savedBottomMargin;

    /**
     * True only on API 11+, where the spring is created. Otherwise spring stays null, so code that
     * uses the spring must test this flag first.
     */
    boolean useSpring;
    com.facebook.rebound.Spring spring;

    /**
     * Sets the selected state of each themed view to match nightMode, so state-based resources can
     * switch. It also gives the title bar and the add area explicit backgrounds.
     */
    void applyNightMode(boolean nightMode) {
        titleView.setSelected(nightMode);

        popupView.findViewById(R.id.title_view).setSelected(nightMode);
        popupView.findViewById(R.id.fav_menu_add).setSelected(nightMode);
        popupView.findViewById(R.id.fav_menu_add_fav).setSelected(nightMode);
        popupView.findViewById(R.id.fav_menu_add_grid).setSelected(nightMode);
        popupView.findViewById(R.id.add_fav).setSelected(nightMode);
        popupView.findViewById(R.id.add_home_grid).setSelected(nightMode);
        popupView.findViewById(R.id.view_share_line).setSelected(nightMode);
        popupView.findViewById(R.id.cancel_button).setSelected(nightMode);

        if (nightMode) {
            popupView.findViewById(R.id.content_title_layout).setBackgroundResource(R.color.fav_menu_title_n);
            popupView.findViewById(R.id.view_fav).setBackgroundResource(R.color.fav_menu_add_bg_n);
        } else {
            // Only the day branch resets contentView's own background.
            contentView.setBackgroundResource(R.color.menu_bg);
            popupView.findViewById(R.id.content_title_layout).setBackgroundResource(R.color.fav_menu_title_bg);
            popupView.findViewById(R.id.view_fav).setBackgroundResource(R.color.menu_bg);
        }
    }

    /**
     * Builds the popup as GONE and wires every listener. The layout is not attached to the
     * container yet; that happens on the first show.
     */
    public FavPopupWindow(Activity mActivity, FrameLayout contentView, BrowserController mBrowser) {
        this.activity = mActivity;
        browser = mBrowser;
        this.container = contentView;
        this.popupView = View.inflate(this.activity, R.layout.fav_popup_layout, null);
        this.popupView.setVisibility(View.GONE);

        this.contentView = popupView.findViewById(R.id.content);

        this.shadowView = popupView.findViewById(R.id.shadow_view);
        this.shadowView.setOnClickListener(new ShadowClickListener(this));

        this.titleView = (TextView) popupView.findViewById(R.id.web_title);

        this.addFavButton = popupView.findViewById(R.id.add_fav);
        this.addHomeButton = popupView.findViewById(R.id.add_home_grid);

        addFavButton.setOnClickListener(this);
        addHomeButton.setOnClickListener(this);

        this.popupView.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener2(this));

        // The hide handler runs HideCallback instead of overriding handleMessage.
        hideHandler = new Handler(new HideCallback(this));

        tipPending = MenuPrefs.isMenuShown(this.activity);

        // Spring-driven slide animation on API 11+, view animations otherwise
        if (AppUtils.getSdkVersion() >= 11) {
            useSpring = true;
            float density = AppUtils.getDensity(this.activity);
            maxTranslationY *= density;
            minTranslationY *= density;
            // Origami values of tension 80 and friction 8 are converted and stored in the static
            // SpringConfig.defaultConfig, not in a new config object.
            com.facebook.rebound.SpringConfig config = com.facebook.rebound.SpringConfig.defaultConfig;
            config.tension = com.facebook.rebound.OrigamiValueConverter.tensionFromOrigamiValue(80.0);
            config.friction = com.facebook.rebound.OrigamiValueConverter.frictionFromOrigamiValue(8.0);

            spring = com.facebook.rebound.SpringSystem.create().createSpring();
            SpringListener2 listener = new SpringListener2(this);
            // End value and current value both start at 1, the hidden position. The spring is
            // therefore at rest, and the guard in show lets the first call through.
            spring.setEndValue(1d);
            spring.setCurrentValue(1d);
            spring.addListener(listener);

            // Puts the panel at the offset that matches spring value 1 before any update arrives.
            this.contentView.setTranslationY(maxTranslationY);
        } else {
            useSpring = false;
            this.contentView.setPadding(0, 0, 0, 0);

            slideUpAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_up);
            slideDownAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_down);
            fadeInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.share_pop_show);
            fadeOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.share_pop_alpha_hide);
        }

        // Night mode is applied once here and again every time the preference changes.
        prefListener = new PrefChangeListener2(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        applyNightMode(prefs.getBoolean("reader_mode_night_53", false));

        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * inverse true targets 0, the shown position; false targets 1, the hidden position.
     */
    private void setSpringTarget(boolean inverse) {
        if (inverse) {
            spring.setEndValue(0d);
        } else {
            spring.setEndValue(1d);
        }
    }

    /**
     * Puts back the top and bottom margins saved by show. The left and right margins are always
     * set to 0.
     */
    private void restoreMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.setMargins(0, savedTopMargin, 0, savedBottomMargin);
        container.setLayoutParams(params);
    }

    @Override
    public void onReceivedTitle() {
        String newTitle = browser.getCurrentTitle();
        if (!TextUtils.isEmpty(newTitle) && titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(newTitle);
        }
    }

    public void show(View parent) {
        // In spring mode an end value of 0 means the popup is already shown or opening. A repeated
        // call returns before it re-saves the margins or registers the title listener again.
        if (useSpring && spring.getEndValue() == 0)
            return;

        if (tipPending) {
            tipPending = false;
            MenuPrefs.setMenuShown(activity, false);
        }
        popupView.setVisibility(View.VISIBLE);
        // The view is added only once; later shows just make it visible again.
        if (popupView.getParent() == null)
            container.addView(popupView);

        if (useSpring) {
            setSpringTarget(true);
        } else {
            contentView.startAnimation(slideUpAnim);
            shadowView.startAnimation(fadeInAnim);
        }

        // The label gets the browser's current title only when that title is non-empty; otherwise
        // it keeps its earlier text.
        String title = browser.getCurrentTitle();
        if (TextUtils.isEmpty(title))
            title = browser.getCurrentTitle();
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        // Save the container margins and clear them while the popup is shown
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        savedTopMargin = params.topMargin;
        if (browser.isTopBarShown() && browser.isNewsDetailShown()) {
        }
        savedBottomMargin = params.bottomMargin;
        // The zeroed margins stay in place until hide calls restoreMargins.
        params.setMargins(0, 0, 0, 0);
        container.setLayoutParams(params);

        // The title listener goes to the news detail view when that view is shown, and to the
        // controller's title notifier otherwise. hide runs the same test to remove it.
        if (browser.isNewsDetailShown()) {
            browser.getNewsDetailView().regReceivedTitleListener(this);
        } else {
            browser.controller.getTitleNotifier().addTitleListener(this);
        }
    }

    public boolean isShowing() {
        return popupView.getVisibility() == View.VISIBLE;
    }

    /**
     * Starts the slide-out, schedules the invisible state after hideDelay, restores the margins
     * and unregisters the title listener.
     */
    public void hide() {

        if (useSpring) {
            // An end value of 1 means the popup is already hidden or closing, so repeated calls do
            // nothing in spring mode.
            if (spring.getEndValue() == 1)
                return;

            setSpringTarget(false);
        } else {
            // Holds the slid-down position after the animation ends, until the delayed message
            // hides the view.
            slideDownAnim.setFillAfter(true);

            contentView.startAnimation(slideDownAnim);
            shadowView.startAnimation(fadeOutAnim);
        }

        // Pending hide messages are removed first, so rapid hides leave a single message that
        // fires 150 ms after the last call.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, hideDelay);

        restoreMargins();
        if (browser.isNewsDetailShown()) {
            browser.getNewsDetailView().uregReceivedTitleListener(this);
        } else {
            browser.controller.getTitleNotifier().removeTitleListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        WebView current = browser.controller.getCurrentWebView();
        String currentUrl;
        String currentTitle = browser.getCurrentTitle();
        currentUrl = browser.getCurrentUrl();
        if (TextUtils.isEmpty(currentTitle)) {
            currentTitle = browser.getCurrentTitle();
            currentUrl = browser.getCurrentUrl();
        }
        switch (v.getId()) {
            //添加收藏
            case R.id.add_fav:
              MobclickAgent.onEvent(activity, "favpopwindow_add_fav");
                // With an empty URL the button only logs; the popup is still hidden after the if.
                if (!TextUtils.isEmpty(currentUrl)) {
                  // If the URL is already stored under the folder argument "10000", a notice toast
                  // is shown. Otherwise the bookmark is added asynchronously, with the decimal
                  // string of the current millisecond time as its id.
                  boolean isExist = BookmarkSyncManager.urlExists(activity, currentUrl, "10000");
                  if (isExist) {
                    AppUtils.showToast((Context) activity, "\u5df2\u6dfb\u52a0\u8fc7\u6b64\u7f51\u7ad9");
                  } else {
                      String id = "" + System.currentTimeMillis();
                      BookmarkSyncManager.addBookmarkAsync(activity, currentUrl, currentTitle, id);
                      AppUtils.showToast((Context) activity, "\u5df2\u6dfb\u52a0\u5230\u6536\u85cf\u5939");
                  }
                  // Marks the page as favorited whether the bookmark was added now or already existed.
                  browser.setBookmarked(true);
                } else {
                    Log.d("fav", "url is null,just return!");
                }

                hide();
                break;
            //添加快速导航
            case R.id.add_home_grid:
              MobclickAgent.onEvent(activity, "favpopwindow_add_home_grid");
                // With an empty URL nothing is added and the popup stays open.
                if (!TextUtils.isEmpty(currentUrl)) {
                    String iconPath = FastLinkManager.getIconForLink(currentUrl);
                    // When no icon is known, a square snapshot of the current WebView is taken at
                    // a quarter of the screen width; a 1080 px wide screen gives 270 × 270. It is
                    // saved under FileConstants.ICON_PATH with a name derived from the bitmap's
                    // string form.
                    if (TextUtils.isEmpty(iconPath)) {
                      int size = AppUtils.getScreenWidth((Context) activity) / 4;
                      Bitmap bitmap = BitmapUtils.captureBitmap(current, size, size);
                      iconPath = FileConstants.ICON_PATH + com.veltetor.utils.PasswordUtils.encrypt(bitmap.toString());
                      BitmapUtils.saveBitmap(bitmap, iconPath);

                    }

                    QuickLinkActions.addQuickLink(activity, currentTitle, currentUrl, iconPath, 0);
                    hide();
                }
                break;
            default:
                break;
        }
    }
}
