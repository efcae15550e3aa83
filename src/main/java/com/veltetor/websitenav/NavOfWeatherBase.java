/*
 * Drives a collapsible weather panel whose look follows one pull value. Pull and scroll events
 * arrive through EventBus after registration in onAttachedToWindow. A pull offset becomes a 0–100
 * percentage of getPlusheight and goes to setP, which fades, scales and moves each section and
 * flips panelState at 50, while a scroll offset moves the whole view. setState replays a stored
 * offset the same way, and setP rebroadcasts each percentage as a ProgressEvent. Loading and
 * loaded modes swap the weather sections for the refresh layout, and applySkin recolors the views
 * for night or day.
 */
package com.veltetor.websitenav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.event.SkinChangeEvent;
import com.veltetor.event.nav.WeartherPullEvent;
import com.veltetor.event.nav.WeartherScrollEvent;
import com.veltetor.event.weather.ProgressEvent;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor.widget.wearther.WeartherMoreView;
import com.veltetor_news.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

/**
 * Leaves onClick and setNightMode to subclasses; every view wired in initView, and the root
 * itself, sends its clicks to onClick.
 */
public abstract class NavOfWeatherBase extends LinearLayout implements View.OnClickListener, NightModeable {
    protected Context context;
    protected boolean isLoaded = false;
    protected boolean isBusy = false;
    /**
     * Holds the last raw offset from a pull or scroll event, in the same pixel units as
     * getPlusheight, not the percentage setP takes.
     */
    float pullProgress = 0.0f;
    /**
     * Receives message codes 11 and 12 from showNormalLoading and showLoadFailed, and runs the
     * delayed loadingRunnable.
     */
    Handler handler = new NavBaseMessageHandler(this);
    /**
     * Zero marks a height not yet computed; getCloseheight and getPlusheight fill these in from dp
     * on first use.
     */
    int closeHeight = 0;
    int plusHeight = 0;
    /**
     * Starts Open; after that only setP changes it, from the percentage it receives.
     */
    protected PanelState panelState = PanelState.Open;
    protected View detailLayout;
    protected View detailContentLayout;
    protected View moreLayout;
    protected View contentLayout;
    protected View refreshLayout;
    protected View locationView;
    protected View updateLayout;
    protected TextView updateTimeText;
    protected TextView detailText;
    protected View skyLayout;
    protected View meteLayout;
    protected TextView locationText;
    protected TextView tmpText;
    protected TextView meteText;
    protected TextView meteTimeoutText;
    protected TextView skyText;
    protected TextView detailLocationText;
    protected TextView detailMeteText;
    protected TextView detailSkyText;
    protected TextView loadingText;
    protected ImageView locationIcon;
    protected ImageView weatherTempIcon;
    protected ImageView updatingIcon;
    protected ImageView loadingIcon;
    protected ImageView skyIcon;
    protected WeartherMoreView forecastDay1;
    protected WeartherMoreView forecastDay2;
    protected WeartherMoreView forecastDay3;
    protected WeartherMoreView forecastDay4;
    protected WeartherMoreView forecastDay5;
    protected WeartherMoreView forecastDay6;
    protected WeartherMoreView forecastDay7;
    /**
     * Posted by scheduleLoadingTick and removed by stopLoadingTick through the same handler.
     */
    Runnable loadingRunnable = new OffsetDecrementRunnable(this);
    /**
     * Kept so startRotateAnimation can tell whether a spinner is already running and
     * stopRotateAnimation can cancel it.
     */
    ObjectAnimator rotateAnimator;

    public NavOfWeatherBase(Context context) {
        // Passes null attributes, so no XML attributes apply to this view.
        super(context, null);
        this.context = context;
    }

    public NavOfWeatherBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Starts the 100 ms loading tick before hiding the weather sections.
     */
    void showLoadingViews() {
        scheduleLoadingTick();
        hideWeatherViews();
    }

    /**
     * Stops the tick, which also resets the loading icon's rotation, before showing the weather
     * sections.
     */
    void showLoadedViews() {
        stopLoadingTick();
        showWeatherViews();
    }


    /**
     * Shifts the whole panel; the next setP call resets this shift to 0.
     */
    public void moveContent(float pOffset) {
        ViewHelper.setTranslationY(this, pOffset);
    }

    /**
     * Must run before any method that touches the child views. onAttachedToWindow calls it only
     * while detailLayout is still null, so reattaching does not inflate the layout a second time.
     */
    public void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.weatherview, this);
        detailLayout = findViewById(R.id.layout_wdetail);
        detailContentLayout = findViewById(R.id.layout_wdtl);
        moreLayout = findViewById(R.id.layout_more);
        contentLayout = findViewById(R.id.layout_w_c);
        refreshLayout = findViewById(R.id.layout_refresh);
        locationView = findViewById(R.id.loc);
        updateTimeText = (TextView) findViewById(R.id.updatetime);
        updateLayout = findViewById(R.id.w_update);
        detailText = (TextView) findViewById(R.id.wd);
        skyLayout = findViewById(R.id.w_sky);
        meteLayout = findViewById(R.id.wd_mete_layout);
        locationText = (TextView) findViewById(R.id.loc_text);
        tmpText = (TextView) findViewById(R.id.w_tmp);
        meteText = (TextView) findViewById(R.id.w_mete);
        meteTimeoutText = (TextView) findViewById(R.id.wd_mete_timeout);
        skyText = (TextView) findViewById(R.id.w_sky_text);
        detailLocationText = (TextView) findViewById(R.id.wd_loc);
        detailMeteText = (TextView) findViewById(R.id.wd_mete);
        detailSkyText = (TextView) findViewById(R.id.wd_mete_sky);
        loadingText = (TextView) findViewById(R.id.loadingtext);
        locationIcon = (ImageView) findViewById(R.id.loc_img);
        weatherTempIcon = (ImageView) findViewById(R.id.wt);
        updatingIcon = (ImageView) findViewById(R.id.updateing);
        loadingIcon = (ImageView) findViewById(R.id.loadingimg);
        skyIcon = (ImageView) findViewById(R.id.w_sky_img);
        forecastDay1 = (WeartherMoreView) findViewById(R.id.day1);
        forecastDay2 = (WeartherMoreView) findViewById(R.id.day2);
        forecastDay3 = (WeartherMoreView) findViewById(R.id.day3);
        forecastDay4 = (WeartherMoreView) findViewById(R.id.day4);
        forecastDay5 = (WeartherMoreView) findViewById(R.id.day5);
        forecastDay6 = (WeartherMoreView) findViewById(R.id.day6);
        forecastDay7 = (WeartherMoreView) findViewById(R.id.day7);

        locationView.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        skyLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        tmpText.setOnClickListener(this);
        meteText.setOnClickListener(this);
        setOnClickListener(this);
        // Posts message 12 when isLoaded is true and 11 otherwise; the handler decides what each
        // code shows.
        if (isLoaded()) {
            showLoadFailed();
        } else {
            showNormalLoading();
        }


        // The thin font is loaded from assets on each initView call and applied only to
        // detailText.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-thin.ttf");

        detailText.setTypeface(tf);

        // Applies the skin that is current at inflation; later changes come through
        // getSkinChangeEvent.
        applySkin(SkinUtils.getCurrentSkin().fileName);

        detailContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AnchorLayoutListener(this));

    }

    /**
     * Animates the "p" property, so ObjectAnimator calls setP by reflection with values from 99 to
     * 100 over 10 ms after an 80 ms delay, ending on the p = 100 layout. The offset is handed to
     * PlusHeightAnimListener along with the animation.
     */
    public void animateProgressEnd(float p) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "p", new float[]{99f, 100f});
        a.setDuration(10);
        a.addListener(new PlusHeightAnimListener(this, p));
        a.setStartDelay(80);
        a.start();

    }


    public void showNormalLoading() {
        handler.sendEmptyMessage(11);
    }


    public void applySkin(String skinFileName) {
        // Any other name, null included, takes the light branch; calling equals on the literal
        // keeps a null name from throwing.
        if ("skin_mode_for_night".equals(skinFileName)) {
            locationIcon.setImageResource(R.drawable.weather_location_ico_night_selector);
            updatingIcon.setImageResource(R.drawable.weather_refresh_ico_night_selector);
            skyIcon.setImageResource(R.drawable.weather_air_ico_night);
            // The icon's selected flag picks the failure or the loading drawable, so that flag
            // must be set before a skin change for the right icon to survive it.
            if (loadingIcon.isSelected()) {
                loadingIcon.setImageResource(R.drawable.weather_fail_ico_night);
            } else {
                loadingIcon.setImageResource(R.drawable.weather_loading_night_ico);
            }
            locationText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            updateTimeText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            detailText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            tmpText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            meteText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            skyText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            detailLocationText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            detailMeteText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            detailSkyText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            loadingText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            meteTimeoutText.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
            meteTimeoutText.setBackgroundResource(R.drawable.weather_number_bg_night);
        } else {
            locationIcon.setImageResource(R.drawable.weather_location_ico_selector);
            updatingIcon.setImageResource(R.drawable.weather_refresh_ico_selector);
            skyIcon.setImageResource(R.drawable.weather_air_ico);
            if (loadingIcon.isSelected()) {
                loadingIcon.setImageResource(R.drawable.weather_fail_ico);
            } else {
                loadingIcon.setImageResource(R.drawable.weather_loading_ico);
            }
            locationText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            updateTimeText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            detailText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            tmpText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            meteText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            skyText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            detailLocationText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            detailMeteText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            detailSkyText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            loadingText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            meteTimeoutText.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
            meteTimeoutText.setBackgroundResource(R.drawable.weather_number_bg);
        }
    }

    /**
     * INVISIBLE keeps the sections' space in the layout, and zeroed alphas make a later setP or
     * showWeatherViews start from transparent.
     */
    protected void hideWeatherViews() {
        detailLayout.setVisibility(View.INVISIBLE);
        moreLayout.setVisibility(View.INVISIBLE);
        detailContentLayout.setVisibility(View.INVISIBLE);
        locationView.setVisibility(View.INVISIBLE);
        updateLayout.setVisibility(View.INVISIBLE);
        detailText.setVisibility(View.INVISIBLE);
        weatherTempIcon.setVisibility(View.INVISIBLE);
        ViewHelper.setAlpha(detailContentLayout, 0.0f);
        ViewHelper.setAlpha(detailText, 0.0f);
        ViewHelper.setAlpha(weatherTempIcon, 0.0f);
        refreshLayout.setVisibility(View.VISIBLE);
        // Refresh alpha is only touched when AppUtils reports animation support; otherwise
        // visibility alone switches it.
        if (AppUtils.isAnimationSupported()) {
            ViewHelper.setAlpha(refreshLayout, 1.0f);
        }
    }

    public void showLoadFailed() {
        handler.sendEmptyMessage(12);
    }

    protected void showWeatherViews() {
        detailLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        detailContentLayout.setVisibility(View.VISIBLE);
        locationView.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);
        weatherTempIcon.setVisibility(View.VISIBLE);
        // Matches setP, which shows the detail content only from p = 55 up, where panelState is
        // already Close; an open panel keeps it transparent.
        if (panelState == PanelState.Open) {
            ViewHelper.setAlpha(detailContentLayout, 0.0f);
        } else {
            ViewHelper.setAlpha(detailContentLayout, 1.0f);
        }
        ViewHelper.setAlpha(detailText, 1.0f);
        ViewHelper.setAlpha(weatherTempIcon, 1.0f);
        // GONE, unlike the INVISIBLE used for hiding, removes the refresh layout from the layout
        // entirely.
        refreshLayout.setVisibility(View.GONE);
        if (AppUtils.isAnimationSupported()) {
            ViewHelper.setAlpha(refreshLayout, 0.0f);
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 87 dp in pixels, computed on first call and cached.
     */
    public int getCloseheight() {
        if (closeHeight == 0) {
            closeHeight = (int) AppUtils.dip2px(getContext(), 87);
        }
        return closeHeight;
    }

    /**
     * Returns the raw pixel offset, not the percentage that setP receives.
     */
    public float getP() {
        return pullProgress;
    }


    /**
     * Pixel height used as the 100 percent mark for offsets; if it comes to 326 px, an offset of
     * 163 maps to p = 50.
     */
    public int getPlusheight() {
        if (plusHeight == 0) {
            plusHeight = (int) AppUtils.dip2px(getContext(), 163);
        }
        return plusHeight;
    }

    public void getSkinChangeEvent(SkinChangeEvent event) {
        applySkin(event.skinMode);
    }

    /**
     * With a 326 px height, an offset of 81.5 gives p = 25; the raw offset is stored after setP
     * runs.
     */
    public void getWeartherPullEvent(WeartherPullEvent event) {
        this.setP(event.offset * 100f / getPlusheight());
        pullProgress = event.offset;
    }

    /**
     * Moves the view by plusHeight minus the offset: with a 326 px height, an offset of 346 lifts
     * it 20 px. setP is not called, so the sections keep their last layout.
     */
    public void getWeartherScrollEvent(WeartherScrollEvent event) {
        moveContent(-(event.offset - getPlusheight()));
        pullProgress = event.offset;
    }

    public boolean isPullEnabled() {
        return true;
    }

    public boolean isOpen() {
        return panelState == PanelState.Open;
    }

    public void startRotateAnimation() {
        // A new animator is built only when none exists or the last one has stopped, so repeated
        // calls keep one spinner.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            rotateAnimator = ObjectAnimator.ofFloat(updatingIcon, "rotation", new float[]{0.0f, 360.0f});
            // A repeat count of -1 loops forever, one full turn per 1000 ms, until
            // stopRotateAnimation cancels it.
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setDuration(1000);
            rotateAnimator.start();
        }
    }

    public void stopRotateAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    public void scheduleLoadingTick() {
        // Removing first keeps at most one pending tick however often this is called.
        handler.removeCallbacks(loadingRunnable);
        handler.postDelayed(loadingRunnable, 100);
    }

    public void stopLoadingTick() {
        handler.removeCallbacks(loadingRunnable);
        // Resets the loading icon's rotation so it does not stay tilted after the tick stops.
        ViewHelper.setRotation(loadingIcon, 0);
    }

    /**
     * Plays one 800 ms turn on a new animator that is not stored, so stopRotateAnimation does not
     * affect it.
     */
    public void spinUpdateIcon() {
        ObjectAnimator a = ObjectAnimator.ofFloat(updatingIcon, "rotation", new float[]{0.0f, 360.0f});
        a.setDuration(800);
        a.addListener(new WeatherToastAnimListener(this));
        a.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detailLayout == null) {
            initView(context);
        }

        // Registers named handler methods per event type. Each attach registers again and
        // onDetachedFromWindow unregisters, so the two must stay paired.
        EventBus.getDefault().register(this, "getWeartherPullEvent",
                WeartherPullEvent.class);
        EventBus.getDefault().register(this, "getWeartherScrollEvent",
                WeartherScrollEvent.class);
        EventBus.getDefault().register(this, "getSkinChangeEvent",
                SkinChangeEvent.class);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // newConfig可能为null
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }
        // Replays the stored offset so every section is laid out again from it.
        setState(pullProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the view leaves the window so no further pull, scroll or skin events
        // reach it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * p is a percentage of getPlusheight and is not clamped; negative values mean an over-pull
     * past fully open. Each section uses its own window: detail content fades in over 55–100, the
     * forecast fades out over 0–45, the temperature scales and slides over 0–60, and the top-left
     * row fades over 0–25.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setP(float p) {

        // 详情区域
        if (p >= 55) {
            // 半透明
            float z = Math.min((p - 55f) / 45f, 1f);
            // 返回并回弹
            float anchor_y = 17f - (17f / 45f) * (p - 55f);
            // Pins the end state to exactly 0 offset and full alpha.
            if (p == 100) {
                anchor_y = 0;
                z = 1f;
            }
            // Stays transparent until data has loaded. At p = 77.5, z is 0.5 and anchor_y is 8.5.
            ViewHelper.setAlpha(detailContentLayout, !isLoaded() ? 0f : z);
            ViewHelper.setTranslationY(detailContentLayout, anchor_y);

        } else {// 拉伸过程中不显示详情区域
            ViewHelper.setAlpha(detailContentLayout, 0f);
            ViewHelper.setTranslationY(detailContentLayout, 0f);
        }
        // 天气预报区域透明度
        if (p <= 45f) {
            // 半透明
            float z = Math.min(1f, 1f - p / 45f);
            // 上拉
            float m = -32f * p / 45f;
            // At p = 22.5 the forecast sits 16 px up at half alpha; for negative p, Math.min keeps
            // it from moving down and z is capped at 1.
            ViewHelper.setTranslationY(moreLayout,
                    Math.min(0f, m));
            ViewHelper.setAlpha(moreLayout, z);

        } else {
            ViewHelper.setAlpha(moreLayout, 0f);
            ViewHelper.setTranslationY(moreLayout, 0f);
        }

        // 温度缩放
        if (p <= 60f) {

            // At p = 30 the scale is 1.07 and the content rises half of 30 dp. The text slides
            // left and the icon right by half of their distance to the content's center less 10
            // dp.
            if (p >= 0) {
                // 缩小
                float scale = 1.14f - 0.14f * p / 60.0f;
                ViewHelper.setScaleX(detailText, scale);
                ViewHelper.setScaleY(detailText, scale);
                ViewHelper.setScaleX(weatherTempIcon, scale);
                ViewHelper.setScaleY(weatherTempIcon, scale);

                // 上移
                float m = -AppUtils.dip2px(getContext(), 30) * p / 60f;
                ViewHelper.setTranslationX(detailText,
                        -((contentLayout.getWidth() / 2) - detailText.getWidth()
                                - AppUtils.dip2px(getContext(), 10)) * p / 60f);
                ViewHelper.setTranslationX(weatherTempIcon,
                        ((contentLayout.getWidth() / 2) - weatherTempIcon.getWidth()
                                - AppUtils.dip2px(getContext(), 10)) * p / 60f);

                ViewHelper.setTranslationY(contentLayout, m);
            } else {
                // 上移
                ViewHelper.setTranslationY(contentLayout, 0);
                ViewHelper.setTranslationX(detailText, 0);
                ViewHelper.setTranslationX(weatherTempIcon, 0);

                // 橡皮筋放大
                float scale = Math.min(1.14f - 0.16f * (p / 20), 1.30f);

                ViewHelper.setScaleX(detailText, scale);
                ViewHelper.setScaleY(detailText, scale);
                ViewHelper.setScaleX(weatherTempIcon, scale);
                ViewHelper.setScaleY(weatherTempIcon, scale);
            }
        } else {
            // Past 60 everything rests at its end position: unscaled, fully slid aside and 30 dp
            // up.
            ViewHelper.setScaleX(detailText, 1f);
            ViewHelper.setScaleY(detailText, 1f);
            ViewHelper.setScaleX(weatherTempIcon, 1f);
            ViewHelper.setScaleY(weatherTempIcon, 1f);
            ViewHelper.setTranslationX(detailText, -((contentLayout.getWidth() / 2) - detailText.getWidth()
                    - AppUtils.dip2px(getContext(), 10)));
            ViewHelper.setTranslationX(weatherTempIcon, ((contentLayout.getWidth() / 2) - weatherTempIcon.getWidth()
                    - AppUtils.dip2px(getContext(), 10)));
            ViewHelper.setTranslationY(contentLayout,
                    -AppUtils.dip2px(getContext(), 30));
        }
        // 左上角透明度
        if (p <= 25) {
            // 上移
            float m = -16.f * p / 25f;
            // 透明
            float alpha = 1f + -p / 25f;
            // At p = 12.5 the location and update rows rise 8 px, detailLayout rises 19.5 px, and
            // all three are at alpha 0.5.
            ViewHelper.setTranslationY(this.locationView,
                    Math.min(0f, m));
            ViewHelper.setTranslationY(updateLayout,
                    Math.min(0f, m));
            ViewHelper.setTranslationY(detailLayout,
                    Math.min(0f, -39f * p / 25f));
            ViewHelper.setAlpha(this.locationView, alpha);
            ViewHelper.setAlpha(updateLayout, alpha);
            ViewHelper.setAlpha(detailLayout, alpha);
        } else {
            ViewHelper.setAlpha(this.locationView, 0);
            ViewHelper.setAlpha(updateLayout, 0);
            ViewHelper.setAlpha(detailLayout, 0);
            ViewHelper.setTranslationY(this.locationView, 0);
            ViewHelper.setTranslationY(updateLayout, 0);
            ViewHelper.setTranslationY(detailLayout, 0);
        }
        // 状态
        if (p <= 50) {
            // The panel counts as Open up to and including 50.
            panelState = PanelState.Open;
        } else {
            panelState = PanelState.Close;
        }

        // Clears any shift from moveContent or from an earlier setState overflow.
        ViewHelper.setTranslationY(this, 0);
        // Broadcasts the applied percentage on every call, over-pull values included.
        EventBus.getDefault().post(
                new ProgressEvent(2, p));

    }

    /**
     * m is a raw pixel offset, converted here into the percentage setP expects.
     */
    public void setState(float m) {
        if (m >= getPlusheight()) { // 拉过头
            setP(100f);
            // Must follow setP, which resets translationY to 0; an offset 20 px past the height
            // leaves the view 20 px up.
            ViewHelper.setTranslationY(this, -(m - getPlusheight()));
        } else {

            // With a 326 px height, m = 163 gives p = 50, where the panel is still Open.
            float p = m * 100 / getPlusheight();
            setP(p);
        }

        invalidate();
        // Tests the stored pullProgress rather than m, so the 99 to 100 settle animation runs only
        // when the last event's offset reached the full height.
        if (this.pullProgress >= getPlusheight()) {
            animateProgressEnd(this.pullProgress);
        }
    }

}
