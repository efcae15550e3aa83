/*
 * City picker made of a grid and a search box. The grid's first cell stands for the current
 * location, and the other cells are cities loaded on a background thread. Picking a cell maps the
 * name to a city id, stores it under the CityId preference and returns it under result code 2345.
 * The location comes either from the application's cached fix or from a broadcast caught by the
 * registered receiver after a fresh location request.
 */
package com.veltetor.websitenav;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.veltetor.Browser;
import com.veltetor.setting.SlidingActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.utils.SkinUtils;
import com.veltetor.websitenav.model.CitySite;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChoiceCityActivity extends SlidingActivity implements
		AdapterView.OnItemClickListener {

	public static final String LOCATION_FLAG = "0";
	CityListAdapter adapter;
	TextView emptyView;
	private GridView gridView;
	EditText searchEdit;
	ListView resultList;
	List<CitySite> cities;
	BroadcastReceiver locationReceiver;
	public AMapLocation loc;
	String city;
	ImageView clearButton;
	String[] locationLabels;
	Object lock = new Object();
	CitySearchTask searchTask = null;
	boolean hasSearchText = false;
	boolean cityLoaded = false;
	private final String cityPath = "quicklink/city_site";
	boolean active = true;
	public String searchString = "";
	long lastLoadTime = 0;
	
	/**
	 * The receiver is created once here, so the same instance is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public ChoiceCityActivity() {
		this.locationReceiver = new CityLocationReceiver(this);
	}
	
	/**
	 * Maps a displayed name to a city id and saves it. The location label gives LOCATION_FLAG.
	 * Otherwise every city whose Chinese name is contained in cityname matches, each match is
	 * saved and the last one wins, so "X市" matches a city listed as "X". Returns null and saves
	 * nothing when no city matches.
	 */
	private String findCityId(String cityname) {
		String id = null;
		if (cityname.equals(locationLabels[0])) {
			id = LOCATION_FLAG;
			saveCity(id);
		} else {
			for (int i = 0; i < cities.size(); i++) {
				CitySite citySite = cities.get(i);
				if (cityname.contains(citySite.getZhongwen())) {
					id = citySite.getId();
					saveCity(id);
				}
			}
		}
		return id;
	}

	/**
	 * Loads the city list on a new thread; the CitySearchHandler built here is passed to the task.
	 */
	public void loadCity() {
		CitySearchHandler searchHandler = new CitySearchHandler(this);
		CityLoadTask loadTask = new CityLoadTask(this, searchHandler);
		new Thread(loadTask).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice_city);
		TextView headTitle = (TextView) findViewById(R.id.abs_title);
		headTitle.setText("选择城市");
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		findViewById(R.id.abs_back).setOnClickListener(new CityCloseClickListener(this));
		this.gridView = (GridView) findViewById(R.id.gv_choice_city);
		this.resultList = (ListView) findViewById(R.id.lv_search_result);
		this.searchEdit = (EditText) findViewById(R.id.et_search_city);
		this.emptyView = (TextView)findViewById(R.id.tv_choice_city_none);
		this.clearButton = (ImageView)findViewById(R.id.iv_search_close);
		this.gridView.setOnItemClickListener(this);
		this.clearButton.setOnClickListener(new CityClearTextListener(this));
		city = getIntent().getStringExtra("city");
		this.adapter = new CityListAdapter(this, this);
		gridView.setAdapter(this.adapter);

		loadCity();
		// A fix already held by the application is shown at once. The receiver is registered
		// before the new location request so that request's broadcast is not missed.
		if (Browser.getApplication().loc != null) {
			loc = Browser.getApplication().loc;
			adapter.notifyDataSetChanged();
		}
		// 注册receiver，为每次的定位做监听
		registerReceiver(locationReceiver, new IntentFilter(
				"com.veltetor.Browser.LOACTION_ACTION"));
		// 开始定位
		Browser.getApplication().getLocation();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(locationReceiver);
		super.onDestroy();
		active = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the location cell. It is tracked before anything else is checked, so
		// failed attempts are counted too.
		if (position == 0) {
			ClickTracker.trackEvent("city_loc");
		}
		String cityid = null;
		// Until the city list is loaded, clicks do nothing.
		if (cities != null) {
			// 点击“定位”
			if (position == 0) {
				if (loc != null) {
					if (!TextUtils.isEmpty(loc.getCity())) {
						cityid =  findCityId(loc.getCity());
						ClickTracker.trackEvent("city_loc_suc");
						// Overwrites the id saved by findCityId with LOCATION_FLAG. The stored
						// preference then follows the location, while the returned id is the
						// matched city, or null.
						saveCity(LOCATION_FLAG);
					} else {
						// 定位失败则发送消息提示
						ClickTracker
								.trackEvent("city_loc_fail");
						AppUtils.showToast(this,R.string.location_fail_weather_toast);
						return;
					}
				} else {
					// 定位失败则发送消息提示
					ClickTracker.trackEvent("city_loc_fail");
					 AppUtils.showToast(this,R.string.location_fail_weather_toast);
					return;
				}
			} else {
				cityid = findCityId(adapter.getCityName(position));
				ClickTracker.trackEvent("choice_city");
			}
			Intent data = new Intent();
			data.putExtra("cityid", cityid);
			setResult(2345, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Statistics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Statistics.onResume(this);
	}

	/**
	 * Stores the id under CityId in the default preferences; commit writes synchronously on the
	 * calling thread.
	 */
	public void saveCity(String flag) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("CityId", flag);
		editor.commit();
	}
}
