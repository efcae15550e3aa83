/*
 * One day's forecast: date parts, low and high temperatures, two image codes and text fields.
 */
package com.veltetor.websitenav.model;

public class WeatherDay {
	
	public int year;
	public int month;
	public int day;
	public int tempLow;
	public int tempHigh;
	public int img;
	public int imgNight;
	public String weather;
	public String wind;
	public String week;
	public String shortWea;
}
