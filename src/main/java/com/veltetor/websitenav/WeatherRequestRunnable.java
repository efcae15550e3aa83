package com.veltetor.websitenav;

/**
 * Sends the weather request from the UI thread, so the response handler reports back there.
 */
class WeatherRequestRunnable implements Runnable {
	final NavOfWeather weather;
	final String cityId;

	WeatherRequestRunnable(NavOfWeather weather, String cityId) {
		this.weather = weather;
		this.cityId = cityId;
	}

	@Override
	public void run() {
		// cityId is fixed at construction, so posting this again repeats the same city's request.
		weather.requestWeather(cityId);
	}
}
