/*
 * Builds and drives the browser's bottom popup menu: a two-page pager holding the main buttons
 * (ShareDialogController) and the tool toggles (MenuToolsView), under a login header. showMenu
 * moves the single menuView into the web or news container, animates it in and enables buttons for
 * the current page. hideMenu animates it out and relies on hideHandler to make it invisible
 * afterwards, while dismissMenu hides it at once. On API 11+ a rebound spring drives the slide,
 * with end value 0 meaning shown and 1 hidden; older devices use view Animations. Night and full
 * mode follow SharedPreferences through PrefChangeListener.
 */
package com.veltetor.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.BrowserController;
import com.veltetor.ReceivedTitleListener;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.accountmanger.UserCenterActivity;
import com.veltetor.common.image.ImageLoader;
import com.veltetor.common.widget.CircleImageView;
import com.veltetor.common.widget.ScrollLayout;
import com.veltetor.database2.MenuPrefs;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class MenuPopupView implements OnClickListener, ReceivedTitleListener {
	/**
	 * Minimum gap in milliseconds between two accepted show/hide toggles; hideMenu also uses it as
	 * the delay before hideHandler makes the menu invisible.
	 */
	private final int minClickInterval = 150;
	Activity activity;
	private BrowserController controller;
	private AccountManager accountManager;
	// main view contains the menu
	View menuView;
	// the content which contains all menu views
	View contentView;
	// layout whose background follows the night mode
	private View contentLayout;
	// the shadow between background and menu
	View shadowView;
	private View loginView;
	private TextView loginText;
	private CircleImageView portraitImage;
	ImageView pageBgView;
	private ImageView pageLineView;
	
	int guideLeftMargin = 0;
	int guideRightMargin = 0;
	
	/**
	 * In dp until the constructor multiplies them by density on API 11+; the content's translation
	 * runs from minTranslateY when shown to maxTranslateY when hidden.
	 */
	float maxTranslateY = 250;
	float minTranslateY = 30;
	/**
	 * X position of the page indicator background, rewritten by PageChangeListener on every
	 * scroll.
	 */
	float pageOffset = 0;
	
	/**
	 * Top margin given to the shadow when the menu opens outside the news page.
	 */
	private int contentBottomMargin = 0;
	
	// web页的弹出菜单的容器，其他页面的容器
	private FrameLayout webPopupContainer, homePopupContainer, newsPopupContainer;
	private boolean loggedIn;
	// 是否处在夜间模式
	boolean nightMode;
	// 第一次使用，显示引导页
	private boolean firstRun;

	/**
	 * Delivers the delayed finish-hiding message to HideMenuCallback on the looper of the thread
	 * that builds this view.
	 */
	final Handler hideHandler = new Handler(new HideMenuCallback(MenuPopupView.this));
	/**
	 * Time of the last accepted toggle; only isClickTooFast reads and writes it.
	 */
	long lastToggleTime = 0;

	// 主菜单按钮视图
	final ShareDialogController mainMenuView;
	// 工具按钮视图
	private final MenuToolsView toolMenu;

	/**
	 * True while the spring moves; SpringListener sets it, and rest or dismissal clears it.
	 */
	boolean isAnimating = false;
	
	private final OnSharedPreferenceChangeListener prefListener;
	final SharedPreferences prefs;
	
	// API 11及以上使用弹簧Spring动画，以下使用Animation
	boolean useSpring;
	/**
	 * Created only when useSpring is true; every access here and in HideMenuCallback checks
	 * useSpring first.
	 */
	com.facebook.rebound.Spring spring;
	private Animation slideUpAnim, slideDownAnim, popShowAnim, popHideAnim;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public MenuPopupView(Activity activity, BrowserController controller) {
		this.activity = activity;
		this.controller = controller;
		this.accountManager = AccountManager.getInstance(activity);
		// Both page views must exist before initViews, which adds their root views to the pager
		// and styles their buttons.
		mainMenuView = new ShareDialogController(this.activity, this,
				this.controller);
		toolMenu = new MenuToolsView(this.activity, this, this.controller);
		contentBottomMargin = this.activity.getResources().
				getDimensionPixelSize(R.dimen.menu_content_layout_mari_bottom);
		// 初始化各种视图
		initViews();
		// 监听pref变化
		prefListener = new PrefChangeListener(this);
		// SharedPreferences keeps its listeners weakly, so holding prefListener in a field keeps
		// it reachable.
		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
		// 根据pref应用夜间模式
		applyNightMode(prefs.getBoolean("reader_mode_night_53", false));
		guideLeftMargin = this.activity.getResources().
				getDimensionPixelSize(R.dimen.menu_guide_left_margin);
		guideRightMargin = this.activity.getResources().
				getDimensionPixelSize(R.dimen.menu_guide_right_margin);
		// showMenu writes false back through MenuPrefs after using this flag, so the first-use
		// behaviour happens once.
		firstRun = MenuPrefs.isMenuShown(this.activity);
		if(AppUtils.getSdkVersion() >= 11){
			useSpring = true;
			float scale = AppUtils.getDensity(this.activity);
			// Converts dp to pixels: with density 2.0, 250 and 30 become 500 and 60.
			maxTranslateY *= scale;
			minTranslateY *= scale;
			// Tunes the shared default SpringConfig before the spring is created.
			com.facebook.rebound.SpringConfig springConfig = com.facebook.rebound.SpringConfig.defaultConfig;
			springConfig.tension = com.facebook.rebound.OrigamiValueConverter.tensionFromOrigamiValue(80.0D);
			springConfig.friction = com.facebook.rebound.OrigamiValueConverter.frictionFromOrigamiValue(8.0D);
			spring = com.facebook.rebound.SpringSystem.create().createSpring();
			SpringListener springListener = new SpringListener(MenuPopupView.this);
			// Starting both end and current value at 1 puts the menu in its hidden state with no
			// opening animation, matching the offscreen translation and invisible shadow set just
			// below.
			spring.setEndValue(1.0D);
			spring.setCurrentValue(1.0D);
			spring.addListener(springListener);
			contentView.setTranslationY(maxTranslateY);
			shadowView.setAlpha(0);
		} else {
			contentLayout.setPadding(0, 0, 0, 0);
			useSpring = false;
			slideUpAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_up);
			// Only the slide-up animation has a listener, so the download count refreshes when the
			// menu finishes opening.
			slideUpAnim.setAnimationListener(new PopupAnimationListener(MenuPopupView.this));
			slideDownAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_down);
			popShowAnim = AnimationUtils.loadAnimation(this.activity, R.anim.menu_pop_show);
			popHideAnim = AnimationUtils.loadAnimation(this.activity, R.anim.menu_pop_alpha_hide);
		}
		// 根据pref设置是否使用全屏
		applyFullMode(AppUtils.isFullMode(this.activity, this.prefs));			
	}

	/**
	 * SpringListener.onSpringUpdate turns each value between these targets into translation and
	 * shadow alpha.
	 */
	private void animateSpring(boolean isUp) {
		if (isUp) {
			spring.setEndValue(0);
		} else {
			spring.setEndValue(1);
		}
	}

	private void applyFullMode(boolean full) {
	}

	// 改变工具菜单全屏按钮的选中状态
	final void setFullModeChecked(boolean checked) {
		toolMenu.fullModeToggle.setChecked(checked);
	}

	// 应用夜间模式，改变各View样式
	final void applyNightMode(final boolean isNight) {
		nightMode = isNight;
		toolMenu.nightToggle.setChecked(isNight);
		if (isNight) {
			contentLayout.setBackgroundColor(activity.getResources().
					getColor(R.color.menu_bg_n));
		} else {
			contentLayout.setBackgroundColor(activity.getResources().
					getColor(R.color.menu_bg));
		}
		pageLineView.setSelected(isNight);
		loginText.setSelected(isNight);
		loginView.setSelected(isNight);
		mainMenuView.setButtonsSelected(isNight);
		toolMenu.setToolsSelected(isNight);
		shadowView.setSelected(nightMode);
		pagerMenu.setToScreen(pagerMenu.getCurScreen());
	}

	/**
	 * 更新用户头像外观
	 * */
	private void updatePortraitStyle() {
		// Border color 0 is fully transparent in ARGB; the day style uses opaque white instead.
		if (nightMode) {
			portraitImage.setBackgroundResource(R.drawable.menu_personal_img_night);
			portraitImage.setBorderColor(0);
		} else {
			portraitImage.setBackgroundResource(R.drawable.menu_personal_img);
			portraitImage.setBorderColor(0xFFFFFFFF);
		}
	}

	/**
	 * 更新菜单按钮状态
	 * */
	private void updateLoginState() {
		if ((controller.isNewsPage())) {// 资讯页面
			setPrimaryChecked(false);
			if (controller.isNewsDetailShown()) {
				setMenuEnabled(true);
				registerTitleListener();
				setSecondaryEnabled(true);
			} else {
				setMenuEnabled(true);
				setPrimaryEnabled(false);
				setSecondaryEnabled(false);
			}
		} else {
			if (!controller.isHomePage()) {
				String url = null;
				if(controller != null && controller.controller != null && controller.controller.getCurrentWebView() != null) {
					url = controller.controller.getCurrentWebView().getUrl();
				}
				setPrimaryChecked(false);
				refreshEnabled();
				registerTitleListener();
			} else {
				setMenuEnabled(false);
				setPrimaryEnabled(false);
				setSecondaryEnabled(true);
			}
		}
	}

	/**
	 * True when the controller already has a non-empty title or URL.
	 */
	private boolean hasLoginInfo() {
		return !TextUtils.isEmpty(controller.getCurrentTitle())
				|| !TextUtils.isEmpty(controller.getCurrentUrl());
	}

	/**
	 * Enables favorite at once if a title or URL is known. Otherwise it disables favorite and
	 * waits for onReceivedTitle, registered on the news detail view when that is shown, or else on
	 * the web title notifier.
	 */
	private void registerTitleListener() {
		if(hasLoginInfo()) {
			setPrimaryEnabled(true);
		} else {
			setPrimaryEnabled(false);
			if (controller.isNewsDetailShown()) {
				controller.getNewsDetailView().regReceivedTitleListener(this);
			} else {
				controller.controller.getTitleNotifier().addTitleListener(this);
			}
		}
	}
	
	/**
	 * 初始化各种视图
	 * */
	private void initViews() {
		// Re-inflating replaces menuView and every child reference, which is what lets rebuild
		// call this again; the menu stays GONE until showMenu.
		menuView = View.inflate(activity, R.layout.menu_popup_layout, null);
		menuView.setVisibility(View.GONE);
		contentView = menuView.findViewById(R.id.content);
		contentLayout = menuView.findViewById(R.id.content_layout);
		shadowView = menuView.findViewById(R.id.shadow_view);
		loginView = menuView.findViewById(R.id.menu_login_view);
		pageBgView = (ImageView) menuView.findViewById(R.id.page_bg_set);
		pageLineView = (ImageView) menuView.findViewById(R.id.page_line);
		loginText = (TextView) menuView.findViewById(R.id.menu_login);
		portraitImage = (CircleImageView) menuView.findViewById(R.id.portrait_img);
		portraitImage.setOnClickListener(this);
		loginText.setOnClickListener(this);
		menuView.findViewById(R.id.menu_text_layout).setOnClickListener(this);
		// The three containers come from the activity's layout, not from menuView.
		webPopupContainer = (FrameLayout) activity.findViewById(R.id.web_popup_menu_container);
		homePopupContainer = (FrameLayout) activity.findViewById(R.id.home_popup_menu_container);
		newsPopupContainer = (FrameLayout) activity.findViewById(R.id.news_popup_menu_container);
		pagerMenu = (ScrollLayout) menuView.findViewById(R.id.pager_menu);
		pagerMenu.addView(mainMenuView.rootView);
		pagerMenu.addView(toolMenu.toolsView);
		indicatorGroup = (RadioGroup) menuView.findViewById(R.id.indicator_group);
		((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
		pagerMenu.setPageListener(new PageChangeListener(MenuPopupView.this));
		pagerMenu.setToScreen(0);
		if (AppUtils.getSdkVersion() < 11) {
			contentLayout.setPadding(0, 0, 0, 0);
		}
	}

	// 菜单按钮
	ScrollLayout pagerMenu;
	RadioGroup indicatorGroup;
	
	@Override
	public void onReceivedTitle() {
		setPrimaryEnabled(true);
		if (controller.isNewsDetailShown()) {
			controller.getNewsDetailView().uregReceivedTitleListener(this);
		} else {
			controller.controller.getTitleNotifier().removeTitleListener(this);
		}
	}

	/**
	 * 显示弹出菜单
	 * */
	public void showMenu(View anchor) {
		// Ignores calls inside the click interval, and on API 11+ ignores them when the spring
		// already targets 0, meaning the menu is shown or opening.
		if (isClickTooFast() || useSpring && spring.getEndValue() == 0) {
			return;
		}
		// On first use the tools page shows briefly, then ScrollResetRunnable snaps back to page
		// one after 1000 ms.
		if (firstRun) {
			firstRun = false;
			MenuPrefs.setMenuShown(activity, false);
			pagerMenu.setToScreen(1);
			pagerMenu.postDelayed(new ScrollResetRunnable(MenuPopupView.this), 1000);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// menuView is detached from the other containers and added only if no parent remains. If
		// it sits in the news container it moves to the web container; if it is already in the web
		// container it simply stays.
		if (!controller.isNewsPage()) {
			menuView.setVisibility(View.VISIBLE);
			if (menuView.getParent() != null) {
				homePopupContainer.removeView(menuView);
				newsPopupContainer.removeView(menuView);
			}
			if (menuView.getParent() == null) {
				webPopupContainer.addView(menuView);
			}

			// Outside news pages the shadow starts contentBottomMargin below the top; on news
			// pages it fills the container.
			params.setMargins(0, contentBottomMargin, 0, 0);
			shadowView.setLayoutParams(params);
		} else {
			menuView.setVisibility(View.VISIBLE);
			if (menuView.getParent() != null) {
				webPopupContainer.removeView(menuView);
				homePopupContainer.removeView(menuView);
			}
			if (menuView.getParent() == null) {
				newsPopupContainer.addView(menuView);
			}
			params.setMargins(0, 0, 0, 0);
			shadowView.setLayoutParams(params);
		}

		// 开启浮层弹出动画
		if (useSpring) {
			animateSpring(true);
		} else {
			contentView.startAnimation(slideUpAnim);
			shadowView.startAnimation(popShowAnim);
		}
		
		// The header falls back from nickname to user name, and shows an avatar only when logged
		// in with both a name and a passId.
		String nickName = accountManager.getNickName();
		if (TextUtils.isEmpty(nickName)) {
			nickName = accountManager.getUser();
		}
		String passId = accountManager.getPassId();
		loggedIn = accountManager.isLoggedIn();
		if (loggedIn && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(passId)) {
			// 设置用户头像
			updatePortraitStyle();
			// 头像按passId分目录存放
			int passPic = (int) (Math.ceil(Integer.parseInt(passId)/3000)+1);
			String url = "http://account.example/member/avatar/"+passPic+"/"+passId+"_big.jpg";
			ImageLoader.showImage(activity, portraitImage, url, false);
			loginText.setText(nickName);
		} else {
			// Clears any earlier avatar so it does not stay visible for a logged-out user.
			portraitImage.setImageDrawable(null);
			updatePortraitStyle();
			loginText.setText(R.string.login_fast_str);
		}
		// Button states are recomputed on every open, since the page can change between opens.
		updateLoginState();

	}

	public void setMenuEnabled(boolean enabled) {
		mainMenuView.refreshButton.setEnabled(enabled);
	}

	public FrameLayout getWebContainer(){
		return webPopupContainer;
	}
	
	public void setSecondaryEnabled(boolean enabled) {
		mainMenuView.shareButton.setEnabled(enabled);
	}

	public void setPrimaryEnabled(boolean enabled) {
		mainMenuView.addFavoriteButton.setEnabled(enabled);
	}

	public boolean isShowing() {
		return menuView.getVisibility() == View.VISIBLE;
	}

	public void setPrimaryChecked(boolean checked) {
		mainMenuView.addFavoriteButton.setChecked(checked);
	}

	/**
	 * A call within 0–150 ms of the last accepted toggle is rejected and leaves lastToggleTime
	 * unchanged; otherwise the time is recorded. Example: accepted at 1000, a call at 1100 is
	 * rejected (100 ms), and a call at 1200 is accepted (200 ms). A gap of 0 counts as accepted.
	 */
	public boolean isClickTooFast(){
		long now = System.currentTimeMillis();
		long interval = now - lastToggleTime;
		boolean clickTooFast = false;
		if (0L < interval && interval < minClickInterval) {
			clickTooFast = true;
		} else {
			lastToggleTime = System.currentTimeMillis();
		}
		return clickTooFast;
	}
	
	/**
	 * 隐藏弹出菜单
	 * */
	public void hideMenu() {
		if (isClickTooFast()) {// 不准连续快速点击
			return;
		}
		if (useSpring){
			// End value 1 means the menu is already hidden or hiding.
			if (spring.getEndValue() == 1) {
				return;
			}
			animateSpring(false);
		} else {
			slideDownAnim.setFillAfter(true);// 动画结束时保持结束的状态
			contentView.startAnimation(slideDownAnim);
			shadowView.startAnimation(popHideAnim);
		}
		// Replaces any pending hide message, so the menu turns invisible 150 ms after the last
		// hide request. On the spring path, SpringListener also sends this message when the spring
		// comes to rest.
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, minClickInterval);
	}

	/**
	 * Hides immediately with no animation, resetting the pager and the spring to the hidden end so
	 * the next showMenu passes its end-value check.
	 */
	public void dismissMenu() {
		if (menuView.getVisibility() == View.VISIBLE) {
			menuView.setVisibility(View.INVISIBLE);
			if (useSpring) {
				animateSpring(false);
			}
			isAnimating = false;
			pagerMenu.setToScreen(0);
			if (useSpring) {
				spring.setEndValue(1);
			}
		}
	}

	/**
	 * Only ever enables; with no current web view the refresh button keeps its state.
	 */
	public void refreshEnabled(){
		if(controller != null && controller.controller != null
				&& controller.controller.getCurrentWebView() != null) {
			setMenuEnabled(true);
		}
	}
	
	public void onResume() {
		if (mainMenuView != null) {
			mainMenuView.onResume();
		}
	}

	public boolean isToolsChecked() {
		return mainMenuView != null ? mainMenuView.isToolsChecked() : false;
	}

	// 收藏浮层是否显示
	public boolean isSubMenuShowing() {
		return mainMenuView.isPopupShowing();
	}

	public void dismissSubMenu() {
		mainMenuView.dismissPopup();
	}

	/**
	 * Order matters. The menu is dismissed first, then the child pages rebuild their views, and
	 * finally the emptied pager is refilled by initViews before night styling is applied to the
	 * new views.
	 */
	public void rebuild() {
		if (isShowing()) {
			dismissMenu();
		}

		if (mainMenuView != null) {
			mainMenuView.reinitViews();
		}

		if (toolMenu != null) {
			toolMenu.reloadViews();
		}

		if (pagerMenu != null) {
			pagerMenu.removeAllViews();

			initViews();
			applyNightMode(nightMode);
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar, the header layout and the login text all close the menu and open the user
		// center.
		switch (v.getId()) {
		case R.id.portrait_img:
		case R.id.menu_text_layout:
		case R.id.menu_login:
			MobclickAgent.onEvent(activity, "menupopwindow_login");
			dismissMenu();
			Intent intent = new Intent();
			intent.setClass(activity, UserCenterActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
