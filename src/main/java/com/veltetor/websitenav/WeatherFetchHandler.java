/*
 * Handles the first weather request whose response is parsed into the given class. Start sets the
 * loading state and spins the icon, and finish stops it. Failure, or a result that is not a
 * Weather, shows the load-failure text. Success stores the weather, stamps the time, notifies
 * listeners, saves it and refreshes the fragment UI.
 */
package com.veltetor.websitenav;

import com.veltetor.utils.SkinUtils;
import com.veltetor.websitenav.model.Weather;
import com.veltetor_news.R;

class WeatherFetchHandler extends com.loopj.android.http.ParsedResponseHandler {
	final NavOfWeather weather;

	WeatherFetchHandler(NavOfWeather weather, final Class<?> clazz) {
		super(clazz);
		this.weather = weather;
	}

	@Override
	public void onFailure(Throwable arg0, String response) {
		super.onFailure(arg0, response);
		weather.setLoadingState(false);
		weather.loadingText.setText(R.string.weather_loadfail_text);
		weather.loadingIcon.setImageResource(SkinUtils.isNightMode() ? R.drawable.weather_fail_ico_night
				: R.drawable.weather_fail_ico);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		weather.stopRotateAnimation();
	}

	@Override
	public void onStart() {
		super.onStart();
		weather.setLoadingState(true);
		weather.startRotateAnimation();
	}

	@Override
	public void onSuccess(Object arg0) {
		super.onSuccess(arg0);
		 if (arg0 != null && arg0 instanceof Weather) {
			 weather.weather = (Weather) arg0;
			 // Stored in whole seconds: 5,250 ms since the epoch becomes 5.
			 weather.weather.updateTime = (long) (System.currentTimeMillis() / 1000);
			 // Only the first success flips isLoaded and calls showLoadFailed; later successes
			 // skip both.
			 if(!weather.isLoaded){
				 weather.isLoaded = true; 
				 weather.showLoadFailed();
			 }
			 weather.notifyWeatherUpdated(weather.weather);
			 weather.saveWeather(weather.weather);	
			 // The fragment may be null, in which case the UI refresh is skipped.
			 if(weather.fragment!=null)
				 weather.fragment.refreshMainUi();
		 }else{
			 weather.setLoadingState(false);
			 weather.loadingText.setText(R.string.weather_loadfail_text);
		 }
	}
}
