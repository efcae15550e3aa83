package com.veltetor.websitenav;

import com.veltetor.Browser;

/**
 * Resolves the city from the current district and requests its weather. It is started on its own
 * thread.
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
		weather.requestWeather(cityid);				
	}
}
