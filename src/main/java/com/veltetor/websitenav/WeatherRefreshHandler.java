/*
 * Handles periodic weather refreshes. Unlike the first fetch, a failure changes no UI. Success
 * stores the weather with a seconds timestamp, notifies listeners and saves it. Whether the
 * request succeeds or fails, finish stops rotation and re-arms the next refresh.
 */
package com.veltetor.websitenav;

import com.veltetor.websitenav.model.Weather;

class WeatherRefreshHandler extends com.loopj.android.http.ParsedResponseHandler {
	final NavOfWeather weather;

	WeatherRefreshHandler(NavOfWeather weather,
			final Class<?> clazz) {
		super(clazz);
		this.weather = weather;
	}

	@Override
	public void onFailure(Throwable arg0, String response) {
		super.onFailure(arg0, response);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		weather.stopRotateAnimation();
		// schedule the next refresh in 30 minutes
		weather.handler2.removeMessages(100);
		weather.handler2.sendEmptyMessageDelayed(100,
				1800000L);
	}

	@Override
	public void onStart() {
		super.onStart();
		weather.startRotateAnimation();
	}

	@Override
	public void onSuccess(Object arg0) {
		super.onSuccess(arg0);
		 if (arg0 != null && arg0 instanceof Weather) {
			 weather.weather = (Weather) arg0;
			 weather.weather.updateTime = (long) (System.currentTimeMillis() / 1000);
			 if(!weather.isLoaded){
				 weather.isLoaded = true; 
				 weather.showLoadFailed();
			 }
			 weather.notifyWeatherUpdated(weather.weather);
			 weather.saveWeather(weather.weather);	
		 }
	}
}
