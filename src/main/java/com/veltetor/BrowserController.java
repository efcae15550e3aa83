/*
 * Switches the browser UI between a home navigation panel and the web view, building on BaseUi.
 * showHome builds or reveals the NavigationPanel in homeContainer, pauses the current web view and
 * hides it, either at once or after a slide-out; exitHome and hideHome lead back to the page.
 * onProgressChanged watches page loading and, once enough has loaded, posts message 52702 to its
 * UiHandler, which makes the web view visible, and hides the home views. The class also owns the
 * menu and tab-switch popups, which are built on first use and anchored on navigation bar buttons.
 * isInHomepage and progressFlag are shared across these paths to keep them in step.
 */
package com.veltetor;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.menu.MenuPopupView;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

public class BrowserController extends BaseUi {

    /**
     * Loaded on the first animated showHome or exitHome and reused after that; the slide-out and
     * scale-out animations get their end listeners once, when they are loaded.
     */
    Animation scaleInAnimation;
    Animation slideOutToRightAnimation;
    Animation slideInFromRightAnimation;
    Animation scaleOutAnimation;
    private TabSwitchPopup tabSwitchPopup;
    private NavigationPanel homeView;
    private LinearLayout overlayLayout;
    public MenuPopupView menuPopup;
    protected View contentView;
    boolean enabled = true;
    /**
     * Reset to false by showHome, and by onProgressChanged the first time a foreground tab reaches
     * 50 percent after a tab change.
     */
    public boolean navigationHidden = false;
    /**
     * Field initializers run after the BaseUi constructor returns, so progressHost must already be
     * set by then; the cast requires its navigation bar to be a NavigationBarTablet.
     */
    private final NavigationBarTablet navigationBar = (NavigationBarTablet) progressHost.getNavigationBar();
    private int topTitleBarHeight;
    UiHandler uiHandler;

    /**
     * showHome(false) runs before uiHandler is assigned, so the showHome path must not rely on it;
     * getUiHandler covers a null handler later.
     */
    public BrowserController(Activity browser, WebUiController controller, boolean needMore) {
        super(browser, controller);
        progressHost.setProgressView(topTitleBar.getPageProgressView());
        navigationBar.setTopTitleBar(topTitleBar);
        topTitleBarHeight = (int) browser.getResources().getDimension(R.dimen.top_title_bar_hight);
        showHome(false);
        uiHandler = new UiHandler(this, this);
    }

    /**
     * Below API 16, any non-home page gets command 227 and a shown title bar, and outside full
     * screen the web container is resized to the title bar's height and width. From API 16 on,
     * only full-screen non-home pages get this, with command 327.
     */
    private void refreshAfterProgress() {
        if (AppUtils.getSdkVersion() < 16) {
            if (!isInHomepage) {
                if (controller != null)
                    ((Controller) controller).handleCommand(227);
                showTitleBar();
                if(!AppSettings.getInstance().isFullScreen() && getWebContainer() != null) {
                    if(topTitleBar != null) {
                        getWebContainer().adjustTitleBarSize(topTitleBar.getHeight(), topTitleBar.getWidth());
                    }
                }
            }
        } else {
            if (AppSettings.getInstance().isFullScreen()) {
                if (!isInHomepage) {
                    if (controller != null)
                        ((Controller) controller).handleCommand(327);
                    showTitleBar();
                }
            }
        }
    }

    /**
     * The preference is off by default; while it is false, onKeyDown handles no keys and returns
     * false.
     */
    private boolean isVolumeKeyScrollEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "GeneralVolumeKeysBehaviour", false);
    }

    /**
     * Shared end step for the scale-out animation in exitHome and for the progress-based reveal in
     * onProgressChanged.
     */
    final void hideNavigationBarViews() {
        LogUtils.debug("NavigationBarTablet", " finishAnimateOut gone visiable:");
        homeView.setVisibility(View.GONE);
        homeContainer.setVisibility(View.GONE);
    }

    /**
     * Acts only in full screen, away from home and with contentView set; the cast requires
     * controller to be a Controller.
     */
    private void onTabLoadComplete(Tab tab) {
        if (contentView != null && AppSettings.getInstance().isFullScreen()) {
            if (!isInHomepage) {
                ((Controller) controller)
                        .handleCommand(213);
                setTitleBarVisible(true);
            }
        }
    }

    @Override
    public void refreshHomeBackground() {
        if (getHomeView() != null && getHomeView().getHomeBackgroundView() != null) {
            getHomeView().getHomeBackgroundView().refresh();
        }
    }

    /**
     * Judged by slideLayer, not by homeView; setHomeMenuVisible and setBottomBarVisible are what
     * drive this result.
     */
    @Override
    public boolean isHomeShowing() {
        return slideLayer != null && slideLayer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void resetNavigationBar() {
        navigationBar.reset();
    }

    @Override
    public void showWebViewHideHome() {
        // Invalidates first, so the view is redrawn with its current content when it becomes
        // visible again.
        webView.invalidate();
        webView.setVisibility(View.VISIBLE);
        homeView.setVisibility(View.GONE);
        homeContainer.setVisibility(View.GONE);
    }

    public NavigationPanel getHomeView() {
        return homeView;
    }

    /**
     * Swaps the fast-link grid for its delete view. The done button's listener is attached again
     * on each call and ends editing through Controller.
     */
    public void showFastLinkDeleteMode() {
        if (AppUtils.isLargeScreen()) {
            topTitleBar.enterDeleteMode();
        }
        fastLinkView.setVisibility(View.GONE);
        fastLinkDeleteView.setVisibility(View.VISIBLE);

        Animation s = AnimationUtils.loadAnimation(activity, R.anim.fast_link_del_icon_up);
        fastLinkDeleteView.startAnimation(s);

        fastLinkDeleteView.findViewById(R.id.btn_fastlink_del_done).setOnClickListener(
                new FastLinkDoneListener(this));
    }

    public void hideFastLinkDeleteMode() {
        if (AppUtils.isLargeScreen()) {
            topTitleBar.exitDeleteMode();
        }
        fastLinkView.setVisibility(View.VISIBLE);

        Animation a = AnimationUtils.loadAnimation(activity, R.anim.fast_link_del_icon_up);
        fastLinkView.startAnimation(a);
        fastLinkDeleteView.setVisibility(View.GONE);
    }

    public void hideOverlay() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void hideProgressBarIfNeeded() {
        if (progressHost != null) {
            LogUtils.debug("xLargeUi", "showNavScreen hideProgressBar");
            progressHost.hideProgressBar();
        }
    }

    /**
     * True only when homeView exists and is VISIBLE and webView is GONE; a web view that is
     * INVISIBLE gives false.
     */
    public boolean isHomeVisibleAndNoWeb() {
        boolean rtnValue = false;
        if (homeView != null && homeView.getVisibility() == View.VISIBLE && webView.getVisibility() == View.GONE) {
            rtnValue = true;
        }
        return rtnValue;
    }

    /**
     * The popup is created once. The new instance is also stored on the Controller's UI, which is
     * cast to BrowserController, so both hold the same popup. Opening the popup hides the toolbar,
     * and a second call closes it.
     */
    public void toggleMenu() {
        if (menuPopup == null) {
            menuPopup = new MenuPopupView(activity, this);
            if (Controller.getInstance() != null) {
                BrowserController bc = (BrowserController) Controller.getInstance().getUi();
                if (bc != null) {
                    bc.menuPopup = this.menuPopup;
                }
            }
        }

        if (!menuPopup.isShowing()) {
            menuPopup.showMenu(navigationBar.getMAllButton());
            hideToolBar();
        } else
            menuPopup.hideMenu();
    }

    /**
     * Each of these close helpers returns true only when it found something showing and closed it;
     * otherwise it changes nothing.
     */
    public boolean dismissMenuIfShowing() {
        boolean showing = false;
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismissMenu();
            showing = true;
        }
        return showing;
    }

    public boolean hideMenu() {
        boolean hidden = false;
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.hideMenu();
            hidden = true;
        }
        return hidden;
    }

    public boolean dismissMenuSubItems() {
        boolean showing = false;
        if (menuPopup != null && menuPopup.isSubMenuShowing()) {
            menuPopup.dismissSubMenu();
            showing = true;
        }
        return showing;
    }

    /**
     * Created on first use and anchored to the switch-tab button; each call flips between showing
     * and dismissing it.
     */
    public void toggleTabSwitchPopup() {
        if (tabSwitchPopup == null) tabSwitchPopup = new TabSwitchPopup(activity, controller, this);
        if (!tabSwitchPopup.isShowing()) {
            LogUtils.warn("showPop", "show()");
            tabSwitchPopup.show(navigationBar.getMSwitchTabButton());
        } else {
            LogUtils.warn("showPop", "dismiss()");
            tabSwitchPopup.dismiss();
        }
    }

    public boolean dismissPopupIfShowing() {
        boolean showing = false;
        if (tabSwitchPopup != null && tabSwitchPopup.isShowing()) {
            tabSwitchPopup.dismissWithoutAnimation();
            showing = true;
        }
        return showing;
    }

    public boolean hidePopup() {
        boolean hidden = false;
        if (tabSwitchPopup != null && tabSwitchPopup.isShowing()) {
            tabSwitchPopup.dismiss();
            hidden = true;
        }
        return hidden;
    }

    /**
     * With home showing, the title comes from the web view holder. Otherwise it comes from the
     * controller's web view, and falls back to the current tab's stored title when that web view
     * is missing or its title is empty.
     */
    public String getCurrentTitle() {
        String title = null;
        if (isHomeShowing() && getWebViewHolder().getCurrentWebView() != null) {
            title = getWebViewHolder().getCurrentWebView().getTitle();
        } else {
            WebView web = this.controller.getCurrentWebView();
            if (web != null)
                title = web.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = this.controller.getCurrentTab().getTitle();
                Log.d("fav", "get tab title is:" + title);
            }
        }
        Log.d("fav", "title is :" + title);
        return title;
    }

    /**
     * Returns null when the current tab has no parent; otherwise it uses the same
     * web-view-then-tab fallback as getCurrentTitle.
     */
    public String getParentTitle() {
        String title = null;
        Tab parent = this.controller.getCurrentTab().getParent();
        if (parent != null) {
            WebView web = parent.getWebView();
            if (web != null)
                title = web.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = parent.getTitle();
                Log.d("fav", "get parent tab title is:" + title);
            }
        }
        Log.d("fav", "parent title is:" + title);
        return title;
    }

    /**
     * Replaces any earlier overlay with a full-screen layout holding a hidden 40x40 gray view,
     * placed above and to the left of the point. For example, for (200, 300) its margins are left
     * 160 and top 220. The navigation bar receives the view and the coordinates.
     */
    @Override
    public void showOverlay(int x, int y) {
        TextView mContentView = new TextView(activity);
        mContentView.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        mContentView.setVisibility(View.GONE);
        mContentView.setGravity(Gravity.CENTER);
        if (overlayLayout != null)
            rootLayout.removeView(overlayLayout);
        overlayLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams customLayout = new LinearLayout.LayoutParams(40, 40);
        customLayout.setMargins(x - 40, y - 80, 0, 0);
        overlayLayout.addView(mContentView, customLayout);
        rootLayout.addView(overlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        navigationBar.attachOverlay(x, y, mContentView);
    }

    /**
     * Popups are laid out again and closed before the orientation update. Landscape maps to 0 and
     * every other orientation, including undefined, maps to 1; the menu is rebuilt last.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (tabSwitchPopup != null) {
            tabSwitchPopup.relayout();
        }

        homeView.onConfigurationChanged(newConfig);
        hidePopup();
        hideMenu();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation(0);
        } else {
            updateOrientation(1);
        }
        if (menuPopup != null) {
            menuPopup.rebuild();
        }
    }

    public void onHomeAction(Boolean animate) {

    }

    /**
     * Runs super first, then sets the home flag, hides progress, marks the tab bar and pauses the
     * current web view. When animated, the web view goes GONE when its parent's slide-out ends;
     * otherwise it goes GONE at once. The closing setBottomBarVisible(true) hides slideLayer, so
     * isHomeShowing then reports false.
     */
    @Override
    public void showHome(boolean animate) {
        super.showHome(animate);
        isInHomepage = true;
        if (progressHost != null) {
            LogUtils.debug("xLargeUi", "showNavScreen hideProgressBar");
            progressHost.hideProgressBar();
        }
        if (tabManager != null && tabManager.getTabBar() != null) {
            tabManager.getTabBar().setHomeShowing(true);
        }

        if (webViewManager != null && webViewManager.getCurrentWebView() != null) {
            webViewManager.pauseCurrentWebView();
        }

        // The panel is built and added to homeContainer only on the first call; later calls just
        // make it visible.
        if (homeView == null) {
            homeView = new NavigationPanel(activity, controller, this);
            homeContainer.addView(homeView, homeLayoutParams);
        } else {
            homeView.setVisibility(View.VISIBLE);
        }

        homeContainer.setVisibility(View.VISIBLE);

        if (animate) {

            if (scaleInAnimation == null) {
                scaleInAnimation = AnimationUtils.loadAnimation(activity, R.anim.comm_scale_in);
            }
            if (slideOutToRightAnimation == null) {
                slideOutToRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.comm_slide_out_to_right);
                slideOutToRightAnimation.setAnimationListener(new WebViewHideAnimationListener(this));
            }
            homeContainer.startAnimation(scaleInAnimation);
            ((ViewGroup)webView.getParent()).startAnimation(slideOutToRightAnimation);
        } else {
            webView.setVisibility(View.GONE);
        }

        if (statusListener != null) {
            statusListener.onHomeShown();
        }

        updateNavigation();
        navigationHidden = false;
        setBottomBarVisible(true);
    }

    /**
     * Acts only on ACTION_DOWN, and only with the volume-key preference on. Up, left and Tab move
     * focus to the title bar only when the web view has focus and progressHost does not; otherwise
     * they fall through to false. Volume keys always consume the event: they page the web view and
     * pick the music stream, or pick the voice-call stream when there is no web view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webViewManager != null) {
            WebView mCurrentWebView = webViewManager.getCurrentWebView();

            if (event.getAction() == KeyEvent.ACTION_DOWN && isVolumeKeyScrollEnabled()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_TAB:
                        if (mCurrentWebView != null && mCurrentWebView.hasFocus() && !progressHost.hasFocus()) {
                            moveFocusToTitleBar(false);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (mCurrentWebView != null) {
                            mCurrentWebView.pageUp(false);
                            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        } else {
                            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                        }
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (mCurrentWebView != null) {
                            mCurrentWebView.pageDown(false);
                            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        } else {
                            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                        }
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * With home showing, the URL comes from the web view holder's current view. Otherwise it comes
     * from the controller's web view, and is null when there is none.
     */
    public String getCurrentUrl() {
        String url = null;
        if (isHomeShowing()) {
            url = getWebViewHolder().getCurrentWebView().getUrl();
        } else {
            WebView web = this.controller.getCurrentWebView();
            if (web != null)
                url = web.getUrl();
        }
        Log.d("fav", "url is :" + url);
        return url;
    }

    /**
     * Null when the current tab has no parent, or when the parent has no web view.
     */
    public String getParentUrl() {
        String url = null;
        Tab parent = this.controller.getCurrentTab().getParent();
        if (parent != null) {
            WebView web = parent.getWebView();
            if (web != null)
                url = web.getUrl();
        }
        Log.d("fav", "parent url is :" + url);
        return url;
    }

    public UiHandler getUiHandler() {
        if (uiHandler == null) uiHandler = new UiHandler(this, this);
        return uiHandler;
    }

    /**
     * Does nothing while slideLayer is visible. Otherwise it makes slideLayer visible; when
     * animated, the layer slides in and HomeSlideInListener calls setBottomBarVisible(false) at
     * the end, and when not animated that call happens at once.
     */
    @Override
    public void hideHome(boolean animate) {
        if (isHomeShowing())
            return;

        isInHomepage = false;
        closeTabs();
        setHomeMenuVisible(true);

        if (animate) {
            Animation mSlideInFromRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.comm_slide_in_from_right);
            mSlideInFromRightAnimation.setAnimationListener(new HomeSlideInListener(this));
            slideLayer.startAnimation(mSlideInFromRightAnimation);
        } else {
            setBottomBarVisible(false);
        }
        resetNavigationBar();

        onWebShown();
    }

    /**
     * Marks the new tab active before refreshing the progress view from it.
     */
    @Override
    public void onNewTab(Tab tab) {
        super.onNewTab(tab);
        tab.setActive(true);
        progressHost.updateProgress(tab);
    }

    @Override
    public void setTitleBarProgress(int newProgress) {
        navigationBar.setProgress(newProgress);
    }

    /**
     * Removes the whole view tree that holds the given view, using removeViewInLayout, which does
     * not request a new layout pass.
     */
    public void removeOverlayView(View view) {
        rootLayout.removeViewInLayout(view.getRootView());
    }

    /**
     * Needs a current tab with a non-empty URL, or nothing happens. The navigation bar is set to
     * home state and then updated for the tab, the tab is shown, and the title bar ends up visible
     * only in full-screen mode.
     */
    @Override
    public void exitHome(boolean animated) {
        Tab tab = controller.getTabControl().getCurrentTab();
        if (tab == null || TextUtils.isEmpty(tab.getUrl()))
            return;

        controller.onLeaveHome();
        controller.resetHomeState();
        if (isHomeShowing()) {
            setBottomBarVisible(true);
        }
        isInHomepage = false;
        navigationBar.showHomeState();
        navigationBar.updateForTab(tab);
        tabManager.getTabBar().setHomeShowing(false);
        controller.showTab(tab);
        if (animated) {
            if (slideInFromRightAnimation == null) {
                slideInFromRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.comm_slide_in_from_right);
            }
            if (scaleOutAnimation == null) {
                scaleOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.comm_scale_out);
                scaleOutAnimation.setAnimationListener(new NavBarHideAnimationListener(this));
            }

            ((ViewGroup)webView.getParent()).startAnimation(slideInFromRightAnimation);
            homeContainer.startAnimation(scaleOutAnimation);
        }
        if(Controller.getInstance() != null) {
            Controller.getInstance().onHomeExited();
        }
        setTitleBarVisible(AppSettings.getInstance().isFullScreen());
    }

    public void setNavigationBarVisible(boolean visible) {
        navigationBar.setShown(visible);
    }

    public void setBookmarked(boolean bookmarked) {
        navigationBar.setCurrentUrlIsBookmark(bookmarked);
    }

    /**
     * Passing true sets slideLayer GONE and homeOverlay and homeView VISIBLE; passing false does
     * the reverse. homeView must already exist, which the constructor's showHome call ensures.
     */
    public void setBottomBarVisible(boolean show) {
        setHomeMenuVisible(!show);
        homeOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        homeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the show case calls refreshOverlay; hiding just sets slideLayer GONE.
     */
    public void setHomeMenuVisible(boolean ishow) {
        slideLayer.setVisibility(ishow ? View.VISIBLE : View.GONE);
        if (ishow)
            refreshOverlay(ishow);
    }

    /**
     * Re-arms progressFlag, so the next foreground progress past 50 percent resets
     * navigationHidden once.
     */
    @Override
    public void onTabChanged(Tab tab) {
        super.onTabChanged(tab);
        progressFlag = true;
    }

    /**
     * Refreshes navigation and the home panel's lists only when home is visible without a web
     * view; either panel may be null.
     */
    @Override
    public void onHomeRestore() {
        super.onHomeRestore();
        if(isHomeVisibleAndNoWeb()) {
            updateNavigation();
            if (this.homeView != null) {
                if (this.homeView.panelView != null) {
                    this.homeView.panelView.refresh();
                }
                if (this.homeView.panelRecents != null) {
                    this.homeView.panelRecents.refresh();
                }
            }
        }
    }

    @Override
    protected void updateTitleBarForTab(Tab tab) {
        if (isHomeMode()) {
            navigationBar.showHomeState();
        } else {
            navigationBar.updateForTab(tab);
        }
    }

    /**
     * Set on tab change and cleared at 50 percent or on completion; it gates the one-time
     * navigationHidden reset.
     */
    boolean progressFlag;

    /**
     * Away from home, the web view is revealed when it is GONE, the tab's URL equals the current
     * tab's URL ignoring case, and progress is over 30 or Wi-Fi is off. For example, 35 on Wi-Fi
     * or 10 without Wi-Fi both send message 52702. On the home page, progress instead shows home
     * again without animation.
     */
    @Override
    public void onProgressChanged(Tab tab) {
        if (!isInHomepage) {
            int progress = tab.getLoadProgress();
            LogUtils.debug("XLargeUI", "progress:" + progress + "\t url:" + tab.getUrl() + "\n" +
                    " url.equals:" + tab.getUrl().equalsIgnoreCase(controller.getCurrentTab().getUrl()));
            // Show the web view once enough of the page has loaded
            if ((progress > 30 || !AppUtils.isWifiConnected()) && webView.getVisibility() == View.GONE
                    && tab.getUrl().equalsIgnoreCase(controller.getCurrentTab().getUrl())) {
                LogUtils.info("XLargeUI", "send msg");
                uiHandler.sendEmptyMessage(52702);
                hideNavigationBarViews();
            }
            if (tab.inForeground()) {
                if (progress >= 50 && progressFlag) {
                    navigationHidden = false;
                    progressFlag = false;
                }
                // At 100 the completion step runs; below 100, refreshAfterProgress may show the
                // title bar again.
                if (progress >= 100) {
                    onTabLoadComplete(tab);
                    progressFlag = false;
                } else {
                    refreshAfterProgress();
                }
                progressHost.updateProgress(tab);
            }
        } else {
            LogUtils.debug("XLargeUI", "onProgressChanged isInHomepage " + isInHomepage);
            showHome(false);
        }

    }

    /**
     * Back is refused while home is visible with the web view gone, even when the base UI could go
     * back.
     */
    @Override
    public boolean canGoBack() {
        return super.canGoBack() && ! isHomeVisibleAndNoWeb();
    }

}
