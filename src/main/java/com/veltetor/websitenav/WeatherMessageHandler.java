/*
 * Runs weather UI work on the handler's thread. Message 100 rebinds any cached weather and retries
 * the request for the current city. Message 10 shows a no-network toast, clears loading, and shows
 * or hides the weather views by loaded state. Message 11 shows the toast and stops rotation.
 */
package com.veltetor.websitenav;

import android.os.Handler;
import android.os.Message;

import com.veltetor.utils.AppUtils;
import com.veltetor.websitenav.model.Weather;
import com.veltetor_news.R;

class WeatherMessageHandler extends Handler {
	final NavOfWeather weather;

	WeatherMessageHandler(NavOfWeather weather) {
		super();
		this.weather = weather;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (weather.weather != null) {
				weather.bindWeather(weather.weather);
			}
			weather.requestWeatherRetry(weather.cityId);
			break;
		case 10:
			AppUtils.showToast(weather.context, R.string.no_network_weather_toast);
			weather.setLoadingState(false);
			if(weather.isLoaded())
				weather.showWeatherViews();
			else
				weather.hideWeatherViews();
			break;	
		case 11:
			AppUtils.showToast(weather.context,R.string.no_network_weather_toast);
			weather.stopRotateAnimation();
			break;
		case 1:
			// msg.obj must be a Weather or null; any other object throws ClassCastException.
			weather.bindWeather((Weather) msg.obj);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
