/*
 * Search screen: a keyword field, a radio group for search type, an engine icon and a history list
 * with a footer. onCreate binds the views, restores the last web engine from the default
 * SharedPreferences and loads web-search history from SearchRecordDao. The preference key is the
 * type id written as a string. updateSuggestions switches the buttons and reloads history,
 * synchronously for blank input and through SearchHistoryLoadTask otherwise. A search returns to
 * the caller as an ACTION_VIEW result whose URL is the engine prefix plus the URL-encoded keyword.
 */
package com.veltetor.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.veltetor.database2.SearchRecordDao;
import com.veltetor.model.SearchRecord;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class BrowserSearchActivity extends Activity{
	
	private static String TAG = "BrowserSearchActivity";
	
	private final int searchMode = 1;
	SearchRecordDao historyDatabase;
	private View voiceButton;
	
	/**
	 * Loaded in onCreate; buildSearchUrl falls back to its first entry.
	 */
	private String[] engineUrls;//搜索引擎Url地址数组
	private ListView historyListView;//搜索记录列表
	EditText keywordEditText;//搜索关键字编辑框
	private ImageView clearButton;//清除内容按钮
	Button searchButton;//搜索按钮
	RadioGroup searchTypeGroup;//搜索类型单选按钮组
	
	/**
	 * onCreate assigns this list once; after that updateSuggestions clears and refills the same
	 * object, so the list handed to historyAdapter is the one that changes.
	 */
	ArrayList<SearchRecord> historyRecords = new ArrayList<SearchRecord>();//搜索记录集
	SearchRecordAdapter historyAdapter;//搜索记录适配器
	
	ArrayList<SearchEngine2> engines = new ArrayList<SearchEngine2>();//搜索引擎集合
	SearchEngineAdapter engineAdapter;//搜索引擎适配器
	ImageView engineIcon;//搜索引擎图标
	/**
	 * 搜索记录list的footer view
	 */
	View footerView;
	
	private final RadioGroup.OnCheckedChangeListener checkedListener   = new SearchEngineCheckedListener(this);

	private final AdapterView.OnItemClickListener itemClickListener   = new SearchHistoryItemClickListener(this);

	private final TextWatcher textWatcher   = new SearchTextWatcher(this);
	
	Handler handler = new SearchSuggestionHandler(this);

	private final View.OnClickListener clickListener = new SearchClickListener(this);

	final AdapterView.OnItemClickListener suggestionClickListener = new SearchEngineItemClickListener(this);
	SearchEnginePopupWindow searchAdapter;
	
	/**
	 * 搜索url地址字符串，如http://www.baidu.com/s?wd=
	 */
	private String searchUrlPrefix = "";
	
	/**
	 * 生成搜索url地址
	 */
	String buildSearchUrl(String keyword) {
		// A blank prefix is replaced by the first engine URL and kept for later calls. With a
		// blank prefix and keyword "a b", the result is engineUrls[0] + "a+b", because URLEncoder
		// turns spaces into "+".
		if (searchUrlPrefix == null || searchUrlPrefix.trim().equals("")) {
			searchUrlPrefix = engineUrls[0];//默认使用第一个搜索引擎
		}
		return searchUrlPrefix + URLEncoder.encode(keyword);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Inflated without a parent; its clicks go to the shared clickListener.
		footerView = getLayoutInflater().inflate(R.layout.history_list_fooder_view, null);
		footerView.setOnClickListener(clickListener);
		
		voiceButton = findViewById(R.id.search_voice_btn);
		voiceButton.setOnClickListener(clickListener);
		findViewById(R.id.search_erweima_btn).setOnClickListener(clickListener);
		
		searchTypeGroup = (RadioGroup) findViewById(R.id.search_type_radioGroup);
		searchTypeGroup.setOnCheckedChangeListener(checkedListener);
		
		historyListView =  (ListView) findViewById(R.id.search_history_listview);
		historyListView.setOnItemClickListener(itemClickListener);

		keywordEditText= (EditText) findViewById(R.id.browser_keyword_edittext);
		keywordEditText.addTextChangedListener(textWatcher);
		
		engineIcon = (ImageView)findViewById(R.id.search_engine_icon_iv);
		clearButton = (ImageView) findViewById(R.id.browser_clear);
		
		searchButton = (Button)findViewById(R.id.browser_search_btn);

		searchButton.setOnClickListener(clickListener);
		engineIcon.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
	}	
	
	/**
	 * 获取该搜索类型上次使用过的搜索引擎
	 */
	void restoreEngine(int type){
		SearchEngine2 prefEngine = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (prefs != null) {
			// A missing entry falls back to the first engine for the type, while a stored entry is
			// rebuilt with SearchEngine2.parse; applyEngine then writes the choice back.
			String serialized = prefs.getString(type+"", null);//读取该类型最后使用的搜索引擎

			if (serialized == null) {//如果没有找到最后使用的搜索引擎的记录
				// 取出索引为0的搜索引擎，即默认搜索引擎
				ArrayList<SearchEngine2> engines = SearchEngineList.getEnginesForType(type);
				if (engines != null && engines.size() > 0) {//找到搜索引擎列表
					prefEngine = engines.get(0);
				}
			} else {//找到上次使用的记录
				prefEngine = SearchEngine2
						.parse(serialized);
			}
			if (prefEngine != null) {
				applyEngine(prefEngine);
			}
		}
	}
	
	/**
	 * 应用选中的搜索引擎
	 */
	void applyEngine(SearchEngine2 engine) {
		if (engine == null) {
			return;
		}
		engineIcon.setImageResource(engine.iconResId);
		searchUrlPrefix = engine.url;

		SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();
		// Stored under the engine's type id, the same key restoreEngine and getWebSearch read.
		prefEditor.putString(engine.type + "", engine.toString());
		// commit writes synchronously before applyEngine returns.
		prefEditor.commit();
	}
	
	/**
	 * 更新搜索提示集合
	 */
	void updateSuggestions(CharSequence s) {
		// Whitespace-only input counts as empty.
		boolean empty = s == null || TextUtils.isEmpty(s.toString().trim());
		if (!empty) {
			searchButton.setText(R.string.url_enter_search);
		} else {
			searchButton.setText(R.string.url_enter_cancle);
		}
		if (!empty) {
			clearButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
		}
		
		if (empty) {
			// Blank input queries history on the UI thread, filtered by the id of the checked
			// radio button as a string.
			ArrayList<SearchRecord> records = historyDatabase.search(s + "",
					searchTypeGroup.getCheckedRadioButtonId() + "");//从搜索历史记录数据库中查找符合条件的记录集
			historyRecords.clear();
			historyRecords.addAll(records);
			historyAdapter.notifyDataSetChanged();
			if (historyAdapter.getCount() > 0) {
				footerView.setVisibility(View.VISIBLE);
			} else {//找不到符合条件的搜索记录集
				footerView.setVisibility(View.GONE);
			}
			
		} else {//有输入内容时异步查询
			// Non-blank input loads its matching history in a background task.
			new SearchHistoryLoadTask(this).execute(s.toString());
		}
	}
	
	/**
	 * 把搜索关键字存到本地数据库。
	 */
	final void saveHistory() {
		// Trimmed keyword; blank input, or a missing DAO, list or adapter, saves nothing, and a
		// failed write is only printed.
		String s = keywordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {//关键字空返回
			return;
		}
		if (historyDatabase == null || historyRecords == null
				|| historyAdapter == null) {//没有数据库实例返回
			return;
		}
		try{
			historyDatabase.addRecord(s,
					searchTypeGroup.getCheckedRadioButtonId() + "", new Date().getTime());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void returnResult(String searchUrl) {
		// The search URL goes back as the data of an ACTION_VIEW Intent with RESULT_OK, and the
		// screen closes.
		setResult(RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl)));
		this.finish();
	}
	
	/**
	 * Reads the same preference key that applyEngine writes for the web type, so it returns the
	 * web engine applied most recently, or the first web engine if none was saved.
	 */
	public static SearchEngine2 getWebSearch(Context context) {
		SearchEngine2 webSearchEngine = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			String serialized = prefs.getString(R.id.search_radiobutton_web + "", null);
			if (serialized == null) {
				ArrayList<SearchEngine2> engines = SearchEngineList.getEnginesForType(R.id.search_radiobutton_web);
				webSearchEngine = engines.get(0);
			} else {
				webSearchEngine = SearchEngine2.parse(serialized);
			}
		}
		return webSearchEngine;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == 0) {

			// For request 0, any result other than cancel appends the returned Intent's action
			// string to the keyword field and moves the caret to the end.
			if (resultCode != RESULT_CANCELED) {
				if (data != null) {
					if (data.getAction() != null) {
						keywordEditText.append(data.getAction());
					}
					keywordEditText.setSelection(keywordEditText.length());
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsersearch);
		initViews();
		// Loaded before any search can be started, because buildSearchUrl indexes this array.
		engineUrls = getResources().getStringArray(R.array.search_eng_urls);//获取搜索引擎URL
		restoreEngine(R.id.search_radiobutton_web);//恢复默认网页搜索引擎
		historyDatabase = SearchRecordDao.getInstance(this);//获取数据库实例
		historyRecords = historyDatabase.search(null,R.id.search_radiobutton_web+"");//查询网页搜索数据库记录集
		historyAdapter = new SearchRecordAdapter(this, historyRecords);
		// The footer is added as non-selectable before setAdapter and stays hidden until there are
		// history records.
		historyListView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		historyListView.setAdapter(historyAdapter);
		if (historyAdapter.getCount() > 0) {
			footerView.setVisibility(View.VISIBLE);
		}
		keywordEditText.setOnKeyListener(new SearchEnterKeyListener(this));
		engines = SearchEngineList.getEnginesForType(R.id.search_radiobutton_web);
		engineAdapter = new SearchEngineAdapter(this, engines);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Statistics.onPause here is paired with Statistics.onResume in onResume.
		Statistics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Statistics.onResume(this);
	}

}
