/*
 * Bottom share sheet that inflates its own layout, adds it to a host FrameLayout on the first
 * show, and hosts one ShareMenu's view. On API 11 and above a Rebound spring animates it, with end
 * value 0 for shown and 1 for hidden, and PopupSpringListener moves the content and fades the
 * shadow; below that, view animations are used. hide() starts the close and queues message 0 on
 * hideHandler after 150 ms, and PopupHideCallback turns that into INVISIBLE. reset() hides at
 * once. setSharePage must be called before the setShare* methods, which forward to that menu.
 */
package com.veltetor.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.veltetor.database2.MenuPrefs;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.facebook.rebound.OrigamiValueConverter;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 分享窗口类
 *
 */
@SuppressLint("NewApi")
public class SharePopup {

    /**
     * Its callback is PopupHideCallback; both hide() and the spring listener send it message 0.
     */
    final Handler hideHandler;
    final View popupView;
    final View shadowView;
    /**
     * Milliseconds between starting a hide and forcing the view INVISIBLE.
     */
    private final int hideDelay = 150;
    final Activity activity;
    final View contentView;
    boolean useSpring;
    // spring弹性效果相关
    Spring spring;
    boolean isAnimating = false;
    /**
     * Content offsets of 250 when hidden and 30 when shown; in spring mode both are multiplied by
     * AppUtils.getDensity, so a factor of 2.0 gives 500 and 60.
     */
    float slideStartY = 250F;
    float slideEndY = 30F;
    private final FrameLayout container;
    private final FrameLayout shareContainer;
    private Animation slideUpAnim;
    private Animation slideDownAnim;
    private Animation showAnim;
    private Animation hideAlphaAnim;

    private ShareMenu sharePage;
    private boolean actionBarHidden;

    public SharePopup(final Activity a, final FrameLayout contentView) {
        hideHandler = new Handler(new PopupHideCallback(this));
        this.activity = a;
        this.popupView = View.inflate(activity, R.layout.share_popup_layout, null);
        this.popupView.setVisibility(View.GONE);
        this.contentView = popupView.findViewById(R.id.content);
        shadowView = popupView.findViewById(R.id.shadow_view); // 透明黑色阴影
        shadowView.setOnClickListener(new PopupShadowClickListener(this));
        container = contentView;
        shareContainer = (FrameLayout) popupView.findViewById(R.id.view_share);
        Button btnCancel = (Button) popupView.findViewById(R.id.cancel_button);// 取消按钮
        btnCancel.setOnClickListener(new PopupCancelClickListener(this));
        // Read from MenuPrefs.isMenuShown; show() clears it and writes false back once.
        actionBarHidden = MenuPrefs.isMenuShown(activity);

        int apiVersion = AppUtils.getSdkVersion();

        // 只有大于3.0才启用spring动画
        if (apiVersion >= 11) {
            useSpring = true;
            float ratio = AppUtils.getDensity(activity);
            this.slideStartY = slideStartY * ratio;
            this.slideEndY = slideEndY * ratio;

            // Tension and friction are written into SpringConfig.defaultConfig itself, a static
            // shared instance, not into a new config object.
            SpringConfig springConfig = SpringConfig.defaultConfig;
            springConfig.tension = OrigamiValueConverter.tensionFromOrigamiValue(80);
            springConfig.friction = OrigamiValueConverter.frictionFromOrigamiValue(8);

            spring = SpringSystem.create().createSpring();
            PopupSpringListener popupSpringListener = new PopupSpringListener(this);
            // The spring starts at rest at 1 (hidden), so the first show() sees end value 1 and
            // runs; the content is placed at slideStartY to match.
            spring.setEndValue(1f);
            spring.setCurrentValue(1f);
            spring.addListener(popupSpringListener);

            this.contentView.setTranslationY(this.slideStartY);

        } else {
            useSpring = false;
            // Legacy path: slide-up reports its end to PopupAnimationListener2, and hide() uses
            // the slide-down and alpha-hide animations.
            this.contentView.setPadding(0, 0, 0, 0);
            // 老式slide动画
            slideUpAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slider_slide_up);
            slideUpAnim.setAnimationListener(new PopupAnimationListener2(this));
            slideDownAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slider_slide_down);
            showAnim = AnimationUtils.loadAnimation(activity, R.anim.share_pop_show);
            hideAlphaAnim = AnimationUtils.loadAnimation(activity, R.anim.share_pop_alpha_hide);
        }

    }

    /**
     * Valid only in spring mode, because spring stays null otherwise; true targets 0 (shown) and
     * false targets 1 (hidden).
     */
    private void setSpringTarget(boolean showing) {
        if (showing) {
            spring.setEndValue(0D);
        } else {
            spring.setEndValue(1D);
        }
    }

    /**
     * Null images are ignored; sharePage must already be set, or this throws NullPointerException.
     */
    public void setShareImage(Bitmap image) {
        if (image != null) {
            sharePage.setShareImage(image);
        }
    }

    public void show(final View site) {
        // 如果没打开，或者之前是否在打开过程中
        if (!useSpring || spring.getEndValue() != 0) {
            if (actionBarHidden) {
                actionBarHidden = false;
                MenuPrefs.setMenuShown(activity, false);
            }

            // 显示分享窗口
            popupView.setVisibility(View.VISIBLE);
            // 没有就add
            if (popupView.getParent() == null) {
                // Added only on the first show; a hide leaves the view attached but INVISIBLE.
                container.addView(popupView);
            }

            if (useSpring) {
                setSpringTarget(true);
            } else {
                contentView.startAnimation(slideUpAnim);
                shadowView.startAnimation(showAnim);
            }

        }
    }

    public void setSharePage(final ShareMenu sharePage) {
        this.sharePage = sharePage;
        // Each call adds the menu's view again, so a second call stacks another view; a view that
        // already has a parent makes addView throw IllegalStateException.
        shareContainer.addView(this.sharePage.view);
    }

    /**
     * Null or empty titles are ignored; setSharePage must have been called first.
     */
    public void setShareTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            sharePage.setShareTitle(title);
        }
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return popupView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (useSpring) {
            // The spring is already hidden or closing, so the action bar call and the hide message
            // are not repeated.
            if (spring.getEndValue() == 1) {
                return;
            }
            setSpringTarget(false);
        } else {
            // fillAfter keeps the content at the slid-down position after the animation ends.
            slideDownAnim.setFillAfter(true);
            contentView.startAnimation(slideDownAnim);
            shadowView.startAnimation(hideAlphaAnim);
        }

        if (activity instanceof com.normetix.ui.ActionBarListener) {
            ((com.normetix.ui.ActionBarListener) activity).openActionBar();
        }

        // Drops any pending hide message so repeated hides schedule only one, 150 ms from now; in
        // spring mode the listener may send it sooner when the spring settles.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, hideDelay);
    }

    /**
     * Null or empty text is ignored; setSharePage must have been called first.
     */
    public void setShareContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            sharePage.setShareContent(text);
        }
    }

    /**
     * Immediate hide with no delayed message that acts only on a VISIBLE popup; in spring mode the
     * spring still animates back to 1 behind the now invisible view.
     */
    public void reset() {
        if (popupView.getVisibility() == View.VISIBLE) {
            if (activity instanceof com.normetix.ui.ActionBarListener) {
                // 恢复actionbar展开
                ((com.normetix.ui.ActionBarListener) activity).openActionBar();
            }
            popupView.setVisibility(View.INVISIBLE);
            if (useSpring) {
                setSpringTarget(false);
            }
            isAnimating = false;
            if (useSpring) {
                spring.setEndValue(1D);
            }
        }
    }

    /**
     * Null or empty URLs are ignored; setSharePage must have been called first.
     */
    public void setShareUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            sharePage.setShareUrl(url);
        }
    }
}
