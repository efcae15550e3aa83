/*
 * Shows the weather panel of the navigation page. It reads a city id from the default shared
 * preferences (key "CityId") and fetches weather for it through NavLocalStore. For id "0" it first
 * finds the city from the device location. Fetched weather can be cached as JSON under
 * "weatherContent", and finishLoading restores that cache and posts it to handler2 as message 1.
 * The broadcast receiver registered while locating is unregistered on detach. setFragment must be
 * called before location mode or any click that opens a page, because those paths go through the
 * fragment's activity.
 */
package com.veltetor.websitenav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.Browser;
import com.veltetor.event.nav.WeartherClickOpenEvent;
import com.veltetor.setting.DelayedLauncher;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.AqiUtils;
import com.veltetor.utils.CityListUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.DateFormatUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor.websitenav.model.CitySite;
import com.veltetor.websitenav.model.Weather;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NavOfWeather
        extends NavOfWeatherBase {
    /**
     * Set only while locationReceiver is registered, so that onDetachedFromWindow knows whether it
     * has to unregister it.
     */
    public boolean locating = false;
    Handler handler2 = new WeatherMessageHandler(this);
    Weather weather;
    WebsiteNavFragment fragment;
    String cityId;
    Runnable locationTask = new WeatherDistrictTask(this);
    BroadcastReceiver locationReceiver = new LocationChangeReceiver(this);
    /**
     * Filled lazily by saveWeather or getLocalWeather, and always holds the default shared
     * preferences.
     */
    private SharedPreferences prefs;

    public NavOfWeather(Context paramContext) {
        super(paramContext, null);
    }

    public NavOfWeather(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    // Returns the id of the last known city whose Chinese name occurs in the given name.
    final String findCityId(String name) {
        // Every matching entry overwrites foundId, so if entries A and then B both occur in name,
        // B's id is returned. An empty or null list gives null.
        String foundId = null;
        ArrayList<CitySite> localArrayList = CityListUtils.loadCityList(this.context);
        if (null != localArrayList && localArrayList.size() > 0) {
            for (int i = 0; i < localArrayList.size(); i++) {
                foundId = (name.contains(localArrayList.get(i).getZhongwen()))
                        ? localArrayList.get(i).getId() : foundId;
            }
        }
        return foundId;
    }

    public void beginLoading() {
        // The cached weather is restored first, so the panel can show data before cityId is read
        // for a new fetch.
        finishLoading();
        this.cityId = PreferenceManager.getDefaultSharedPreferences(context).getString("CityId", null);
    }

    public void saveWeather(Weather paramWeather) {
        // Stored under the same key that getLocalWeather parses. commit writes synchronously, so a
        // later read sees the new value.
        String weatherContent = JSON.toJSON(paramWeather).toString();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("weatherContent", weatherContent);
        editor.commit();
    }

    public void requestWeather(String paramString) {
        // Without network no request is made. The panel shows its loading state, and message 10
        // reaches WeatherMessageHandler after 800 ms.
        if (AppUtils.isNetworkAvailable(false)) {
            NavLocalStore.fetchWeatherInfo(this.context, new WeatherFetchHandler(this, Weather.class), paramString);
        } else {
            setLoadingState(true);
            this.handler2.sendEmptyMessageDelayed(10, 800L);
        }
    }

    public void refreshWeather(String cityId, boolean closeCityChoice) {
        // A null argument means the saved preference is used. If it is also null, requestWeather
        // receives null.
        if (null == cityId) {
            cityId = PreferenceManager.getDefaultSharedPreferences(this.context).getString("CityId", null);
        }
        // "0" marks location mode. If the application already has a location, the district lookup
        // runs on a new thread. Otherwise the receiver waits for the location broadcast.
        if ("0".equals(cityId)) {
            if (Browser.getApplication().loc != null) {
                new Thread(this.locationTask).start();
            } else {
                this.fragment.getActivity().registerReceiver(this.locationReceiver, new IntentFilter("com.veltetor.Browser.LOACTION_ACTION"));
                // Must be set right after registering, so that detaching removes the receiver.
                this.locating = true;
                Browser.getApplication().getLocation();
            }
        } else {
            // NavLocalStore.fetchWeatherInfo gets the id itself; requestWeather does the network
            // check.
            requestWeather(cityId);
        }
    }

    public void setLoadingState(boolean flag) {
        // Has no effect once weather has been loaded, so a late failure never hides data that is
        // already shown.
        if (!this.isLoaded) {
            if (flag) {
                this.loadingIcon.setSelected(false);
                // Night mode picks the night variant of each drawable here and in the failure
                // branch.
                this.loadingIcon.setImageResource(SkinUtils.isNightMode() ? R.drawable.weather_loading_night_ico : R.drawable.weather_loading_ico);
                this.loadingText.setText(R.string.weather_loading_text);
                scheduleLoadingTick();
            } else {
                stopLoadingTick();
                this.loadingIcon.setSelected(true);
                this.loadingIcon.setImageResource(SkinUtils.isNightMode() ? R.drawable.weather_fail_ico_night : R.drawable.weather_fail_ico);
                this.loadingText.setText(R.string.weather_loadfail_text);
            }
        }
    }

    public void finishLoading() {
        Weather localWeather = getLocalWeather();
        // Only a cache with a positive updateTime counts as loaded. An unparsable or missing cache
        // leaves isLoaded unchanged.
        if (localWeather != null && localWeather.updateTime > 0L) {
            this.weather = localWeather;
            if (this.weather.updateTime > 0L) {
                this.isLoaded = true;
                showLoadFailed();
                notifyWeatherUpdated(this.weather);
            }
        }
    }

    public void bindWeather(Weather weather) {
        this.locationText.setText(weather.city);
        this.detailLocationText.setText(weather.city);
        // With no current temperature, day1's high is shown instead. If day1 is also missing,
        // detailText keeps its old text.
        if (TextUtils.isEmpty(weather.temp)) {
            if (null != weather.day1) {
                this.detailText.setText(weather.day1.tempHigh + "°");
            }
        } else {
            this.detailText.setText(weather.temp + "°");
        }
        if (null != weather.day1) {
            // The unboxed map lookup requires day1.img to be a key of the icon map.
            this.weatherTempIcon.setImageResource(Weather.getMapWeatherIconIcon().get(weather.day1.img));
            this.tmpText.setText(weather.day1.tempLow + "-" + weather.day1.tempHigh + "℃");
            this.meteText.setText(weather.day1.weather);
            this.detailMeteText.setText(weather.day1.weather);
        }
        // aqi must be empty or a decimal integer, because Integer.valueOf throws
        // NumberFormatException otherwise. An empty value passes -1 to AqiUtils.
        this.skyText.setText(" " + (TextUtils.isEmpty(weather.aqi) ? AqiUtils.getAqiDescription(-1) : AqiUtils.getAqiDescription(Integer.valueOf(weather.aqi).intValue())));
        this.detailSkyText.setText(TextUtils.isEmpty(weather.aqi) ? AqiUtils.getAqiDescription(-1) : AqiUtils.getAqiDescription(Integer.valueOf(weather.aqi).intValue()));
        this.detailMeteText.setBackgroundResource(R.drawable.alpha);
        // updateTime is in seconds, as the age check below shows.
        this.updateTimeText.setText(DateFormatUtils.formatUpdateTime(weather.updateTime) + "更新");
        this.forecastDay2.bindWeather(weather.day2, SkinUtils.isNightMode());
        this.forecastDay3.bindWeather(weather.day3, SkinUtils.isNightMode());
        this.forecastDay4.bindWeather(weather.day4, SkinUtils.isNightMode());
        this.forecastDay5.bindWeather(weather.day5, SkinUtils.isNightMode());
        this.forecastDay6.bindWeather(weather.day6, SkinUtils.isNightMode());
        // Data older than one day is shown as outdated
        if (System.currentTimeMillis() / 1000L - weather.updateTime > 24 * 60 * 60) {
            // Example: if the data was updated 90000 s ago, that is more than 86400 s, so isBusy
            // is set and the timeout text replaces meteLayout.
            this.isBusy = true;
            this.meteTimeoutText.setVisibility(View.VISIBLE);
            this.meteLayout.setVisibility(View.GONE);
        } else {
            this.isBusy = false;
            this.meteTimeoutText.setVisibility(View.GONE);
            this.meteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNightMode(Boolean paramBoolean) {
    }

    public void requestWeatherRetry(String paramString) {
        if (AppUtils.isNetworkAvailable(false)) {
            // Same as requestWeather, but the reply goes to WeatherRefreshHandler. When offline,
            // the rotation animation starts and message 11 follows after 800 ms.
            NavLocalStore.fetchWeatherInfo(this.context, new WeatherRefreshHandler(this, Weather.class), paramString);
        } else {
            startRotateAnimation();
            this.handler2.sendEmptyMessageDelayed(11, 800L);
        }
    }

    public void trackWeatherSwitch(boolean paramBoolean) {
        if (paramBoolean) {
            ClickTracker.trackEvent("weather_open");
            LogUtils.debug("TJUtils", "weather open!");
        } else {
            ClickTracker.trackEvent("weather_close");
            LogUtils.debug("TJUtils", "weather close!");
        }
    }

    public void notifyWeatherUpdated(Weather paramWeather) {
        if (paramWeather != null) {
            // A null weather posts nothing, so the handler always receives a Weather object with
            // message 1.
            this.handler2.sendMessage(this.handler2.obtainMessage(1, paramWeather));
        }
    }

    public Weather getLocalWeather() {
        if (null == this.prefs) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
        try {
            // This also overwrites this.weather, even when the caller does not keep the result.
            // Parse errors are caught and yield null.
            this.weather = JSON.parseObject(this.prefs.getString("weatherContent", null), Weather.class);
            return this.weather;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1800000 ms is 30 minutes. Message 100 is queued each time the view is attached.
        this.handler2.sendEmptyMessageDelayed(100, 1800000L);
        // null makes refreshWeather use the saved city id.
        refreshWeather(null, false);
    }

    @Override
    public void onClick(View paramView) {
        String city = null;
        // Clicks only count while the view is mostly visible
        switch (paramView.getId()) {
            case R.id.w_update: {
                ClickTracker.trackEvent("refresh_weather");
                if (ViewHelper.getAlpha(paramView) > 0.8D) {
                    String str = PreferenceManager.getDefaultSharedPreferences(this.context)
                            .getString("CityId", null);
                    if (null == str) {
                        // With no saved city, a fetch for the current weather's id happens only if
                        // the data is older than 300 s. Example: data 200 s old only spins the
                        // icon.
                        if ((null != this.weather)
                                && (System.currentTimeMillis() / 1000L - this.weather.updateTime > 300L)) {
                            requestWeatherRetry(""
                                    + this.weather.id);
                        } else {
                            spinUpdateIcon();
                        }
                    } else if (null != this.weather && str.equals("" + this.weather.id)) {
                        if ((null != this.weather)
                                && (System.currentTimeMillis() / 1000L
                                - this.weather.updateTime > 300L)) {
                            requestWeatherRetry(""
                                    + this.weather.id);
                        } else {
                            spinUpdateIcon();
                        }
                    } else {
                        requestWeatherRetry(str);
                    }
                }
                break;
            }
            case R.id.loc: {
                if ((ViewHelper.getAlpha(paramView) > 0.8D) && (!AppUtils.shouldBlockClick())) {
                    ClickTracker.trackEvent("weather_loca");
                    this.cityId = PreferenceManager.getDefaultSharedPreferences(this.context).getString("CityId", null);
                    // Request code 2345 identifies the city-choice result for the activity.
                    Intent paramView2 = new Intent(this.context, ChoiceCityActivity.class);
                    // In location mode "0" is passed instead of a city name. Otherwise the shown
                    // city is passed, or null if there is no weather yet.
                    if (TextUtils.equals("0", this.cityId)) {
                        city = "0";
                    } else {
                        city = weather != null ? weather.city : null;
                    }
                    paramView2.putExtra("city", city);
                    DelayedLauncher.startActivityDelayed(this.fragment.getActivity(), paramView2, 0L, 2345);
                }
                break;
            }
            case R.id.layout_more: {
                ClickTracker.trackEvent("weather_7");
                if ((ViewHelper.getAlpha(paramView) > 0.8D) && (null != this.weather)) {
                    this.fragment.getActivity().loadUrl(String.format("http://weather.example/%s-%s.htm", this.weather.pinyin, this.weather.id));
                }
                break;
            }
            case R.id.layout_w_c: {
                ClickTracker.trackEvent("weather_24");
                if (isLoaded()) {
                    // While the panel is closed, the click posts an open event instead of opening
                    // a page.
                    if (this.panelState == PanelState.Close) {
                        EventBus.getDefault().post(new WeartherClickOpenEvent());
                    } else if (this.weather != null) {
                        // The 24-hour page is used only when the server marked showDetail as
                        // "yes". Otherwise the city page is opened.
                        if ("yes".equals(this.weather.showDetail)) {
                            this.fragment.getActivity().loadUrl(String.format("http://weather.example/24hour-%s.htm", this.weather.id));
                        } else {
                            this.fragment.getActivity().loadUrl(String.format("http://weather.example/%s-%s.htm", this.weather.pinyin, this.weather.id));
                        }
                    }
                }
                break;
            }
            case R.id.w_tmp:
            case R.id.w_mete: {
                ClickTracker.trackEvent("weather_24");
                // These views act only when the panel is open and loaded.
                if ((this.panelState == PanelState.Open) && (isLoaded()) && (this.weather != null)) {
                    if ("yes".equals(this.weather.showDetail)) {
                        this.fragment.getActivity().loadUrl(String.format("http://weather.example/24hour-%s.htm", this.weather.id));
                    } else {
                        this.fragment.getActivity().loadUrl(String.format("http://weather.example/%s-%s.htm", this.weather.pinyin, this.weather.id));
                    }
                }
                break;
            }
            case R.id.w_sky: {
                ClickTracker.trackEvent("weather_index");
                if ((this.panelState == PanelState.Open) && (null != this.weather)) {
                    // Without an air-quality value the city page is opened instead of the air
                    // page.
                    if ((this.weather.aqi == null) || (this.weather.aqi.length() <= 0)) {
                        this.fragment.getActivity().loadUrl(String.format("http://weather.example/%s-%s.htm", this.weather.pinyin, this.weather.id));
                    } else {
                        this.fragment.getActivity().loadUrl(String.format("http://weather.example/air-%s.htm", this.weather.id));
                    }
                }
                break;
            }
            case R.id.layout_refresh: {
                ClickTracker.trackEvent("get_weather_data");
                if (ViewHelper.getAlpha(paramView) > 0.8D) {
                    // city is still null in this case, so when there is no weather the request is
                    // made with null.
                    requestWeather(null != this.weather ? "" + this.weather.id : city);
                    if (null != this.fragment) {
                        this.fragment.loadNavDataAsync();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards the call.
        if (this.locating) {
            this.fragment.getActivity().unregisterReceiver(this.locationReceiver);
            this.locating = false;
        }
        super.onDetachedFromWindow();
    }

    public void setFragment(WebsiteNavFragment fragment) {
        this.fragment = fragment;
    }
}
