/*
 * Bottom popup for one history entry that offers to bookmark it or add it to the home quick-link
 * grid, using the same layout and animation scheme as FavPopupWindow. The entry's title and URL
 * come from the constructor or the setters, not from the browser. Each outcome is reported to a
 * BookmarkCallback: onResult(false) after an action, and onResult(true) from the cancel button or
 * the shadow. show() attaches the layout, clears the container margins and starts the slide-in.
 * hide() starts the slide-out, restores the margins and schedules HistoryHideCallback. In spring
 * mode (API 11+) an end value of 0 means shown and 1 means hidden, and HistorySpringListener
 * renders it.
 */
package com.veltetor.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.browser.history.BookmarkCallback;
import com.veltetor.commwebsite.FastLinkManager;
import com.veltetor.database2.MenuPrefs;
import com.veltetor.dragdropgrid.QuickLinkActions;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class HistoryPopupWindow implements View.OnClickListener {
	/**
	 * Root of the inflated layout. It is attached to the container on the first show and
	 * afterwards toggled only by visibility.
	 */
	final View popupView;
	final View shadowView;
	final View contentView;
	/**
	 * The popup is added to this frame. Its layout params must be RelativeLayout.LayoutParams,
	 * because show and restoreMargins cast them.
	 */
	private final FrameLayout container;
	private TextView titleView;
	private View addFavButton;
	private View addHomeButton;
	private final int hideDelay = 150;
	/**
	 * Read from MenuPrefs at construction and cleared, with false written back, on the first show.
	 */
	private boolean tipPending;
	final Handler hideHandler;
	final Activity activity;
	/**
	 * Receives the result of the popup. The cancel and shadow listeners in this package call it as
	 * well.
	 */
	BookmarkCallback historyController;
    /**
     * Title and URL of the entry being acted on. show reads the title, and onClick reads both.
     */
    private String title;
	private String url;

	private Animation slideUpAnim;
	private Animation slideDownAnim;
	private Animation fadeInAnim;
	private Animation fadeOutAnim;

	boolean animating = false;


	final SharedPreferences prefs;
	private final SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	/**
	 * Given in dp and scaled by the density in spring mode. maxTranslationY is the hidden offset,
	 * for example 500 px at density 2.
	 */
	float maxTranslationY = 250;
	float minTranslationY = 0;
	private int savedTopMargin;
	private int savedBottomMargin;

	/**
	 * True only on API 11+, where the spring exists. When it is false, spring is null.
	 */
	boolean useSpring;
	com.facebook.rebound.Spring spring;

	/**
	 * Sets the selected state of each themed view to match nightMode, and gives the title bar and
	 * the add area explicit backgrounds.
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
			contentView.setBackgroundResource(R.color.menu_bg);
			popupView.findViewById(R.id.content_title_layout).setBackgroundResource(R.color.fav_menu_title_bg);
			popupView.findViewById(R.id.view_fav).setBackgroundResource(R.color.menu_bg);
		}
	}

	/**
	 * Builds the popup as GONE and not yet attached. A null or empty title leaves the label's text
	 * unchanged when the popup is shown.
	 */
	public HistoryPopupWindow(Activity activity, FrameLayout contentView,String title,String url,BookmarkCallback historyController) {
		this.activity = activity;
		this.title = title;
        this.url = url;
		this.historyController = historyController;
		this.container = contentView;
		this.popupView = View.inflate(this.activity, R.layout.fav_popup_layout, null);
		this.popupView.setVisibility(View.GONE);

		this.contentView = popupView.findViewById(R.id.content);

		this.shadowView = popupView.findViewById(R.id.shadow_view);
		this.shadowView.setOnClickListener(new HistoryShadowClickListener(this));

		this.titleView = (TextView) popupView.findViewById(R.id.web_title);

		this.addFavButton = popupView.findViewById(R.id.add_fav);
        this.addHomeButton = popupView.findViewById(R.id.add_home_grid);

        addFavButton.setOnClickListener(this);
        addHomeButton.setOnClickListener(this);

		this.popupView.findViewById(R.id.cancel_button).setOnClickListener(new HistoryCancelClickListener(this));

		hideHandler = new Handler(new HistoryHideCallback(this));

		tipPending = MenuPrefs.isMenuShown(this.activity);

		// Spring-driven slide animation on API 11+, view animations otherwise
		if (AppUtils.getSdkVersion() >= 11) {
			useSpring = true;
			float density = AppUtils.getDensity(this.activity);
			maxTranslationY *= density;
			minTranslationY *= density;
			com.facebook.rebound.SpringConfig config = com.facebook.rebound.SpringConfig.defaultConfig;
			config.tension = com.facebook.rebound.OrigamiValueConverter.tensionFromOrigamiValue(80.0);
			config.friction = com.facebook.rebound.OrigamiValueConverter.frictionFromOrigamiValue(8.0);

			spring = com.facebook.rebound.SpringSystem.create().createSpring();
			HistorySpringListener listener = new HistorySpringListener(this);
			// Starts at rest at 1, the hidden position, so the guard in show lets the first call
			// through.
			spring.setEndValue(1d);
			spring.setCurrentValue(1d);
			spring.addListener(listener);

			this.contentView.setTranslationY(maxTranslationY);
		} else {
			useSpring = false;
			this.contentView.setPadding(0, 0, 0, 0);

			slideUpAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_up);
			slideDownAnim = AnimationUtils.loadAnimation(this.activity, R.anim.bottom_slider_slide_down);
			fadeInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.share_pop_show);
			fadeOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.share_pop_alpha_hide);
		}

		// Night mode is applied now and again on each change of the preference.
		prefListener = new HistoryPrefChangeListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		applyNightMode(prefs.getBoolean("reader_mode_night_53", false));

		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * inverse true targets 0 (shown); false targets 1 (hidden).
	 */
	private void setSpringTarget(boolean inverse) {
		if (inverse) {
			spring.setEndValue(0d);
		} else {
			spring.setEndValue(1d);
		}
	}

	private void restoreMargins() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		params.setMargins(0, savedTopMargin, 0, savedBottomMargin);
		container.setLayoutParams(params);
	}

	public void show(View parent) {
		// End value 0 means the popup is already shown or opening, so the call returns before it
		// overwrites the saved margins.
		if (useSpring && spring.getEndValue() == 0)
			return;

		if (tipPending) {
			tipPending = false;
			MenuPrefs.setMenuShown(activity, false);
		}

		popupView.setVisibility(View.VISIBLE);
		// Added only once; later shows just set the view visible.
		if (popupView.getParent() == null)
			container.addView(popupView);

		if (useSpring) {
			setSpringTarget(true);
		} else {
			contentView.startAnimation(slideUpAnim);
			shadowView.startAnimation(fadeInAnim);
		}

		if (!TextUtils.isEmpty(title))
			titleView.setText(title);

		// Save the container margins and clear them while the popup is shown
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
		savedTopMargin = params.topMargin;
		savedBottomMargin = params.bottomMargin;
		params.setMargins(0, 0, 0, 0);
		container.setLayoutParams(params);
	}

	/**
	 * The new title is used on the next show or click; the visible label is not updated here.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShowing() {
		return popupView.getVisibility() == View.VISIBLE;
	}

	public void hide() {

		if (useSpring) {
			// End value 1 means the popup is already hidden or closing, so repeated calls do
			// nothing in spring mode.
			if (spring.getEndValue() == 1)
				return;

			setSpringTarget(false);
		} else {
			slideDownAnim.setFillAfter(true);

			contentView.startAnimation(slideDownAnim);
			shadowView.startAnimation(fadeOutAnim);
		}

		// Pending hide messages are cleared first, so only one message fires, 150 ms after the
		// last hide.
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, hideDelay);

		restoreMargins();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_fav:
				MobclickAgent.onEvent(activity, "his_add_fav");
                // With an empty URL the fav button does nothing: the callback is not called and
                // the popup stays open.
                if (!TextUtils.isEmpty(url)) {
                    historyController.onResult(false);
                    hide();
                    // A URL already stored under the folder argument "10000" only gets a notice
                    // toast. Otherwise the bookmark is added asynchronously with the current
                    // millisecond time as its id.
                    boolean isExist = BookmarkSyncManager.urlExists(activity, url, "10000");
                    if (isExist) {
                        AppUtils.showToast((Context) activity, "\u5df2\u6dfb\u52a0\u8fc7\u6b64\u7f51\u7ad9");
                    } else {
                        String id = "" + System.currentTimeMillis();

						BookmarkSyncManager.addBookmarkAsync(activity, url, title, id);
						// When the host is HistoryAndFavoriteActivity, the URL is also added to
						// the list returned by getBookMarksArray().
						if (activity instanceof HistoryAndFavoriteActivity) {
							((HistoryAndFavoriteActivity) activity).getBookMarksArray().add(url);
						}
						AppUtils.showToast((Context) activity, "\u5df2\u6dfb\u52a0\u5230\u6536\u85cf\u5939");
                    }

                }
		        break;
			//添加快速导航
			case R.id.add_home_grid:
				// The callback and hide run before the URL check here, so an empty URL still
				// closes the popup.
				historyController.onResult(false);
				hide();
          MobclickAgent.onEvent(activity, "his_add_home");
                if (!TextUtils.isEmpty(url)) {
						// The icon path comes only from FastLinkManager and may be empty; no
						// snapshot is taken here.
						String iconPath = FastLinkManager.getIconForLink(url);
						QuickLinkActions.addQuickLink(activity, title, url, iconPath, 0);
						// When the host is HistoryAndFavoriteActivity, the URL is also added to
						// the list returned by getMainHomesArray().
						if (activity instanceof HistoryAndFavoriteActivity) {
							((HistoryAndFavoriteActivity) activity).getMainHomesArray().add(url);
						}

                }
				break;

			default:
				break;
		}
	}
}
