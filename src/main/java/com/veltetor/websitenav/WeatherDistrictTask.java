package com.veltetor.websitenav;

import com.veltetor.Browser;

/**
 * Resolves the city from the current district on its own thread, then requests its weather from
 * the UI thread.
 */
class WeatherDistrictTask implements Runnable {
	final NavOfWeather weather;
	WeatherDistrictTask( NavOfWeather weather ){
		this.weather = weather;
	}
	@Override
	public void run() {
		String cityid = weather.findCityId(Browser
				.getApplication().loc
				.getDistrict());
		weather.post(new WeatherRequestRunnable(weather, cityid));				
	}
}
