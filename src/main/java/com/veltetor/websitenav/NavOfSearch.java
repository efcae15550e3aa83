/*
 * Hosts the home search bar, inflated from a layout with a search text field, engine icon, divider
 * and search button. applyTheme swaps the bar background, hint colour, divider colour and button
 * colour state list between day and night resources. When the view is attached it reads the
 * "currentSearch" preference to show the current engine's icon. It then listens for changes to
 * that key so the icon follows later engine switches.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.search.SearchEngine2;
import com.veltetor_news.R;

/**
 * Home上方的搜索栏，包括文本框、搜索图标和搜索按钮
 * 
 */
public class NavOfSearch extends RelativeLayout implements SharedPreferences.OnSharedPreferenceChangeListener, NightModeable {

    private ImageView searchIcon;//文本框前的搜索图标
    private TextView searchText;//文本框
    private TextView searchButton;//搜索按钮
    private View divider;//分割线
    private SharedPreferences prefs;
    private Context context;

    public NavOfSearch(Context context) {
        super(context, null);
        this.context = context;
        initViews();
    }

    public NavOfSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化布局和控件
     * 创建主页搜索栏
     */
    public void initViews() {
        
    	LayoutInflater.from(this.context).inflate(R.layout.nav_searchbar, this);
    	
    	searchText = (TextView) findViewById(R.id.nav_search_text);
        searchButton = (TextView) findViewById(R.id.nav_search_btn);
        divider = findViewById(R.id.nav_search_split);
        searchIcon = (ImageView) findViewById(R.id.nav_search_img);
    }
    
    public void applyTheme(boolean isNightMode) {
    	if (isNightMode) {
    		this.setBackgroundResource(R.drawable.searchbar_input_bg_night);
    		searchText.setHintTextColor(context.getResources().getColor(R.color.home_search_hint_txt_night_color));
    		divider.setBackgroundResource(R.color.home_splite_line_searchbar_night);
    		searchButton.setTextColor(context.getResources().getColorStateList(R.color.nav_search_btn_txt_color_night_selector));
    	} else {
    		this.setBackgroundResource(R.drawable.searchbar_input_bg);
    		searchText.setHintTextColor(context.getResources().getColor(R.color.home_search_hint_txt_color));
    		divider.setBackgroundResource(R.color.home_splite_line_searchbar);
    		searchButton.setTextColor(context.getResources().getColorStateList(R.color.nav_search_btn_txt_color_selector));
    	}
    }

    /**
     * Does nothing until onAttachedToWindow has loaded prefs, or when no engine is stored;
     * otherwise it parses the stored value with SearchEngine2 and shows that engine's icon.
     */
    public void updateSearchIcon() {
        if (prefs != null) {
            String searchEngine = prefs.getString("currentSearch", null);//当前搜索引擎
            if ((searchEngine == null) || (searchEngine.length() <= 0)) {
                return;
            }
            SearchEngine2 engine = SearchEngine2.parse(searchEngine);//获取当前的搜索引擎
            searchIcon.setImageResource(engine.iconResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The icon is refreshed before the listener is registered, so a value already stored
        // before attachment is shown at once.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        updateSearchIcon();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * 监听搜索引擎变化
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences arg0, String spKey) {
        // Every preference change reaches this listener, so only the search engine key triggers an
        // icon refresh.
        if (spKey.equals("currentSearch")) {
            updateSearchIcon();
        }
    }

	@Override
	public void setNightMode(Boolean isNightTheme) {
		applyTheme(isNightTheme);
	}
}
