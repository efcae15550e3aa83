/*
 * Shows one day's forecast as an icon, a low/high temperature and a date label inflated from a
 * layout, and restyles itself for the night or light skin. bindWeather stores the day so that
 * applySkinMode can pick the icon again later. Skin changes arrive through EventBus only while the
 * view is attached: it registers in onAttachedToWindow and unregisters on detach.
 */
package com.veltetor.widget.wearther;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.event.SkinChangeEvent;
import com.veltetor.utils.DateFormatUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor.websitenav.model.Weather;
import com.veltetor.websitenav.model.WeatherDay;
import com.veltetor_news.R;

import de.greenrobot.event.EventBus;

public class WeartherMoreView extends LinearLayout {
	private ImageView icon;
	private TextView tempView, timeView;
	private Context context;
	public WeartherMoreView(final Context context) {
		super(context);
		init(context);

	}

	public WeartherMoreView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public WeartherMoreView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(final Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.wearther_more, this);
		icon = (ImageView) findViewById(R.id.w_m_img);
		tempView = (TextView) findViewById(R.id.w_m_tmp);
		timeView = (TextView) findViewById(R.id.w_m_time);
		// Registered while attached to a window and unregistered when detached.
	}

	private boolean registered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The registered flag prevents a second registration on repeated attach calls. The current
		// skin is applied at once because events posted while the view was detached were never
		// delivered to it.
		if (!registered) {
			EventBus.getDefault().register(this,"getSkinChangeEvent",SkinChangeEvent.class);
			registered = true;
			applySkinMode(SkinUtils.getCurrentSkin().fileName);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (registered) {
			EventBus.getDefault().unregister(this);
			registered = false;
		}
		super.onDetachedFromWindow();
	}

	private WeatherDay weatherDay;
	/**
	 * A null day leaves the view unchanged. The icon chosen by isNight is then overwritten by
	 * applySkinMode, which picks night or day icons from the current skin name instead.
	 * Temperatures render as, for example, "12°/20°" for a low of 12 and a high of 20.
	 */
	public void bindWeather(final WeatherDay s, final boolean isNight) {
		if (s != null) {
			weatherDay = s;
			if(isNight){
				icon.setImageResource(Weather.getMapWeatherSmallIconNight().get(s.img));
			}else{
				icon.setImageResource(Weather.getMapWeatherSmallIcon().get(s.img));
			}
			applySkinMode(SkinUtils.getCurrentSkin().fileName);
			tempView.setText("" + s.tempLow + "°/" + s.tempHigh + "°");
			String date=DateFormatUtils.formatDate(s.year + "-" + s.month + "-" + s.day);
			// Falls back to the weekday label when formatDate returns an empty string for the
			// joined year-month-day text.
			if(date.length()>0){
				timeView.setText(date);
			}else{
				timeView.setText("周 " + s.week);
			}
		}
	}

	public void applySkinMode(final String mode) {
		// Only the exact string "skin_mode_for_night" selects night icons and the night text
		// colour; any other value, null included, selects the light ones. The icon is refreshed
		// only once a day has been bound.
		if("skin_mode_for_night".equals(mode)){
			if(weatherDay!=null){
				icon.setImageResource(Weather.getMapWeatherSmallIconNight().get(weatherDay.img));
			}
			tempView.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
			timeView.setTextColor(context.getResources().getColor(R.color.weather_text_color_night));
		}else{
			if(weatherDay!=null){
				icon.setImageResource(Weather.getMapWeatherSmallIcon().get(weatherDay.img));
			}
			tempView.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
			timeView.setTextColor(context.getResources().getColor(R.color.weather_text_color_light));
		}
	}

	public void getSkinChangeEvent(final SkinChangeEvent event){
		applySkinMode(event.skinMode);
	}
}
