/*
 * Fragment that shows one news category, chosen by the id argument, as a pull-to-refresh list.
 * Data arrives in three modes kept in loadMode: 0 for the first load, 1 for pull-down to get newer
 * items and 2 for pull-up to get older ones. getData builds the POST parameters for the current
 * mode. handleResponse merges the parsed NewsEntity into data and updates the adapter, footer,
 * hasMore and lastRefreshTime. A cached response in SharedPreferences is shown first when present,
 * and loading starts when the fragment becomes visible or, for type 660, on resume.
 */
package com.veltetor.column.news2.child;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsMainFChild extends Fragment {
static final String TAG = NewsMainFChild.class.getSimpleName();
	
	/**
	 * 消息类型
	 */
	int type;
	/**
	 * 数据集合
	 */
	private ArrayList<NewsData> data = new ArrayList<NewsData>();
	/**
	 * 加载更多
	 */
	private View footerView;
	
	/**
	 * toast
	 */
	private Toast toast;
	
	private RelativeLayout emptyView;
	ProgressBar loadingView;
	FrameLayout notifyView;
	/**
	 * A pull-down result with exactly this many items replaces the list instead of being put in
	 * front of it.
	 */
	private int pageSize =  20;
	
	PullToRefreshListView listView;
	private ListView refreshableListView;
	NewsFChildAdapter adapter;
	SharedPreferences prefs;
	private TextView notifyViewText;
	private View rootView;
	private TextView emptyViewText;
	
	Activity activity;
	
	Callback callback;
	/**
	 * Set by initViews so that setUserVisibleHint wires the views only once.
	 */
	private boolean initialized = false;
	/**
	 * 0 首次加载，1 下拉刷新，2 上拉加载
	 */
	int loadMode = 0;
	/**
	 * 上次刷新时的时间
	 */
	long lastRefreshTime = -1;
	/**
	 * 还有更多，请点击加载更多
	 */
	boolean hasMore = false;
	
    /**
     * Set when a cached response was found; it suppresses the full-screen spinner on first load
     * and lets refreshData go ahead without a network.
     */
    boolean hasLocalData = false;

	/**
	 * Each listener object holds this fragment as its owner and calls back into its
	 * package-private fields and getData.
	 */
	private PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = new LastUpdateLabelListener(this);

	/**
	 * 下来刷新，上来加载
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);
	/**
	 * 自动加载
	 */
	private PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new NewsRefreshListener(this);

	/**
	 * The cache key is the type as a string; "wu" is the default that means nothing is stored.
	 */
	private void loadLocalData(){
	    prefs = activity.getSharedPreferences("news", Activity.MODE_PRIVATE);
        String strLocal = prefs.getString("" + type, "wu");
        if (!(strLocal.equals("wu"))) {
        	LogUtils.info(TAG, "本地有数据。。。。。。");
        	showCachedData(strLocal);
        	hasLocalData = true;
        }
    }
    
	   /**
	    * Reuses a single Toast instance, giving it a freshly inflated custom layout on every call.
	    */
	   private void showToast(final int error) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View toastLyt = inflater.inflate(R.layout.custom_toast, null);
        final TextView textView = (TextView) toastLyt.findViewById(R.id.textView);
        textView.setText(error);
        if (toast == null) {
            toast = new Toast(activity);
            toast.setView(toastLyt);
        } else{
        		toast.setView(toastLyt);
        }
        toast.show();
    }

	
	/**
	 * Needs rootView from onCreateView and adapter from onCreate. It resets loadMode to 0 so the
	 * next fetch is a first load.
	 */
	private void initViews(View view) {
		loadMode = 0;
		
		notifyView = (FrameLayout) view.findViewById(R.id.notify_view);
		notifyViewText = (TextView) view.findViewById(R.id.notify_view_text);

		listView = (PullToRefreshListView) view.findViewById(R.id.news_pulltorefreshlistview);
		// 真正展示数据的内容页
		refreshableListView = (ListView) listView.getRefreshableView();

		emptyView = (RelativeLayout) view.findViewById(R.id.news_emptyview);
		emptyView.setVisibility(View.GONE);
		emptyViewText = (TextView) view.findViewById(R.id.news_emptyview_tv);
		emptyView.setOnClickListener(new RetryClickListener(this));
		loadingView = (ProgressBar) view.findViewById(R.id.news_loadingview);

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnPullEventListener(pullEventListener);
		listView.setOnLastItemVisibleListener(lastItemListener);
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		
		initialized = true;
	}

	/**
	 * 缓存数据回调
	 * 
	 * @param response
	 */
	private void showCachedData(String response) {
		// Parse failures are swallowed, and a null, empty or itemless entity leaves the current
		// list and views unchanged. Unlike server responses, stat is not checked here.
		if (response != null && !TextUtils.isEmpty(response)) {
			NewsEntity cachedEntity = null;
			try {
				cachedEntity = JSON.parseObject(response,
						NewsEntity.class);
			} catch (Exception e) {
			}

			if (cachedEntity != null && cachedEntity.getData() != null
					&& cachedEntity.getData().size() != 0) {

				data.clear();
				data.addAll(cachedEntity.getData());
				// updaeData copies data, so the adapter and the fragment hold separate lists until
				// the next update.
				adapter.updaeData(data);
				adapter.notifyDataSetChanged();

				setViewVisibility(true, false, false);

			}
		}
	}

	/**
	 * Sets the list, the empty view and the spinner each to VISIBLE or GONE; for example, (true,
	 * false, false) shows only the list.
	 */
	private void setViewVisibility(boolean listViewVisibility,
			boolean emptyViewVisibility, boolean isLoading) {
		if (listViewVisibility) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
		if (emptyViewVisibility) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (isLoading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}

	}



	/**
	 * 显示emptyView
	 */
	final void showEmptyView() {
		// Unlike setViewVisibility, this leaves the list and the spinner as they are.
		emptyViewText.setText(R.string.nodata_clicktorefresh);
		emptyViewText.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showNotifyView(String str) {
		LogUtils.info(TAG, "show notify_view:" + str);
		notifyViewText.setText(str);
		notifyView.setVisibility(View.VISIBLE);
		// Slides the banner down from one view height above its place; SlideOutRunnable runs 1000
		// ms later through a Handler on this thread.
		TranslateAnimation hiddenAmimation = new TranslateAnimation(0, 0,
				-notifyView.getHeight(), 0);
		hiddenAmimation.setInterpolator(new AccelerateDecelerateInterpolator());
		hiddenAmimation.setDuration(500);
		notifyView.startAnimation(hiddenAmimation);

		new Handler().postDelayed(new SlideOutRunnable(this), 1000);
	}
	
	

	/**
	 * 处理服务器返回结果
	 * 
	 * @param response
	 */
	final void handleResponse(String response) {
		LogUtils.verbose("syxnews", response);
		// The footer is removed first and added back only when a page reports next == 1, so each
		// response leaves at most one footer.
		refreshableListView.removeFooterView(footerView);
		// In mode 0 a valid page replaces the list. Anything else, including a parse failure or a
		// stat other than 1, shows the empty view.
		if (loadMode == 0) { // 首次加载
			if (response != null && !TextUtils.isEmpty(response)) {
				NewsEntity serverEntity = null;
				try {
					serverEntity = JSON.parseObject(
							response, NewsEntity.class);
				} catch (Exception e) {
				}

				if (serverEntity != null && serverEntity.getStat()==1
						&& serverEntity.getData() != null
						&& serverEntity.getData().size() != 0) {// 当前页有数据

					setViewVisibility(true, false, false);
					data.clear();
					data.addAll(serverEntity.getData());
					adapter.updaeData(data);
					adapter.notifyDataSetChanged();
					if (serverEntity.getNext() == 1) {// 判断是否还有更多数据 
						hasMore = true;
						refreshableListView.addFooterView(this.footerView,
								null, false);
					} else {
						hasMore = false;
					}
					// 设置刷新时间
					lastRefreshTime = System.currentTimeMillis();
				} else {// 当前页无数据
					emptyViewText.setText(R.string.nodata_clicktorefresh);
					setViewVisibility(false, true, false);
					hasMore = false;
				}

			} else { // 请求返回为空
				emptyViewText.setText(R.string.nodata_clicktorefresh);
				setViewVisibility(false, true, false);
				hasMore = false;
			}
		} else if (loadMode == 1) {// 下拉刷新请求返回数据
			setViewVisibility(true, false, false);
			if (response != null && !TextUtils.isEmpty(response)) {
				NewsEntity serverEntity = null;
				try {
					serverEntity = JSON.parseObject( response, NewsEntity.class);
				} catch (Exception e) {
				}

				if (serverEntity != null && serverEntity.getStat()==1
						&& serverEntity.getData() != null
						&& serverEntity.getData().size() != 0) {// 当前页有数据

					// A full page of 20 replaces the list, while a shorter one, such as 5 items,
					// goes in front of the existing items.
					if (serverEntity.getData().size() == pageSize) { // 当前返回的数据满一页
						data.clear();
						data.addAll(serverEntity.getData());
						adapter.updaeData(data);
						adapter.notifyDataSetChanged();
					} else {
						data.addAll(0, serverEntity.getData());
						adapter.updaeData(data);
						adapter.notifyDataSetChanged();
					}
					// 当前页仍有更多数据
					if (serverEntity.getNext() == 1) {
						hasMore = true;
						refreshableListView.addFooterView(this.footerView,
								null, false);
					} else {
						hasMore = false;
					}
					// 设置刷新时间
					lastRefreshTime = System.currentTimeMillis();

					// The banner fills the pattern string with the number of items received.
					showNotifyView(String.format(
							getString(R.string.ss_pattern_update),
							serverEntity.getData().size()));

				} else {
					showNotifyView(getString(R.string.isnewest));
					hasMore = true;
				}
			} else {
				AppUtils.showToast(activity,R.string.base_net_error);
				hasMore = true;
			}
		} else if (loadMode == 2) {// 上拉加载，加入更多
			// Mode 2 appends the page after the current items, and the footer comes back only if
			// next == 1. When next is not 1, hasMore keeps its earlier value.
			setViewVisibility(true, false, false);
			if (response != null && !TextUtils.isEmpty(response)) {
				NewsEntity serverEntity = null;
				try {
					serverEntity = JSON.parseObject
							(response, NewsEntity.class);
				} catch (Exception e) {
				}

				if (serverEntity != null && serverEntity.getStat()==1
						&& serverEntity.getData() != null
						&& serverEntity.getData().size() != 0) {// 当前页有数据
					
					LogUtils.verbose("syxnews", "mdatassize："+data.size());
					if (!data.isEmpty()) {
						LogUtils.verbose("syxnews", "id："+data.get(data.size()-1).getId());
					}

					data.addAll(serverEntity.getData());
					adapter.updaeData(data);
					adapter.notifyDataSetChanged();
					if (serverEntity.getNext() == 1) {// 当前页仍有更多数据
						hasMore = true;
						refreshableListView.addFooterView(this.footerView,
								null, false);
					}
                 
					// 设置刷新时间
					lastRefreshTime = System.currentTimeMillis();
				} else {
					// An empty or failed page sets hasMore to false and shows the isoldest
					// message.
					hasMore = false;
					showNotifyView(getString(R.string.isoldest));
				}
			} else {
				AppUtils.showToast(activity,R.string.base_net_error);
				hasMore = true;
			}
		}
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Every mode posts to the same endpoint with the category as type. Modes 1 and 2 add nt 0
		// or 1 and the id of the first or last item.
		String url = "http://so.portal.example/app/get_app_news.php";
		RequestParams param = new RequestParams();
		if (loadMode == 0) {// 第一次加载数据
			MobclickAgent.onEvent(activity, "newschild_refresh",
					"type_" + this.type);
			param = new RequestParams();
			param.put("type", this.type + "");
			// The full-screen spinner shows only when no cached list is already on screen.
			if (!hasLocalData) {
				setViewVisibility(false, false, true);
			}
			
		} else if (loadMode == 1) { // 下拉刷新
			MobclickAgent.onEvent(activity, "newschild_refresh",
					"type_" + this.type);
			param = new RequestParams();
			param.put("nt", "0");
			// With an empty list the id is left out, and only nt and type are sent.
			if (!data.isEmpty() && data.get(0) != null) {
				param.put("id", data.get(0).getId() + "");
			}
			param.put("type", this.type + "");
			setViewVisibility(true, false, false);
		} else if (loadMode == 2) { // 上拉加载
			MobclickAgent.onEvent(activity, "newschild_loadmore",
					"type_" + type);

			param = new RequestParams();
			param.put("nt", "1");
			if (!data.isEmpty() && data.get(data.size() - 1) != null) {
				LogUtils.verbose("syxnews", "mdatassize1："+data.size());
				LogUtils.verbose("syxnews", "id1："+data.get(data.size()-1).getId());
				param.put("id", (data.get(data.size() - 1).getId()) + "");
			}
			param.put("type", this.type + "");
			setViewVisibility(true, false, false);
		}
		LogUtils.verbose("syxnews",param.toString());
		// The response arrives asynchronously through NewsResponseHandler, which is given this
		// fragment.
		com.loopj.android.http.AsyncHttpClientHolder.getInstance().post(url,param, new NewsResponseHandler(this, NewsEntity.class));
	}

	public void notifyData() {
		if (adapter != null && data != null && data.size() != 0) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (rootView != null) {	
			initViews(rootView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Missing arguments give type 0.
		type = args != null ? args.getInt("id", 0) : 0;
		// activity is already set here because onAttach runs before onCreate.
		adapter = new NewsFChildAdapter(activity, type);
		LogUtils.info(TAG, "type:"+type);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_child, container, false);
		// Inflated without a parent because it is added and removed as a list footer; it is
		// disabled so taps on it do nothing.
		footerView = inflater.inflate(R.layout.footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerView.setClickable(false);
		footerView.setEnabled(false);

		return rootView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list is emptied along with the view, so the next visibility or resume check sees no
		// data and loads again.
		data.clear();
	}

	@Override
	public void onDetach() {
		

		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the type 660 page loads on resume; the other types load from setUserVisibleHint.
		if (isVisible() && this.type == 660) {

			if (adapter != null && data!= null && data.size() != 0) {
				adapter.notifyDataSetChanged();
			} else {
				loadLocalData();
				getData();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 刷新
	 */
	public void refreshData() {
		LogUtils.info(TAG, "refresh data......type:" + type);
		// Without a network or a cache, only the empty view shows. Otherwise a pull-down fetch
		// starts after the list scrolls to the top.
		if (!AppUtils.isNetworkAvailable(true) && !hasLocalData) {
			showEmptyView();
			loadingView.setVisibility(View.GONE);
		} else {
			loadMode = 1;
			if (adapter != null && data != null && data.size() != 0) {
				adapter.notifyDataSetChanged();
				refreshableListView.setSelection(0);
			}
			getData();
		}
	}


	public void setCallback(final Callback cb) {
		callback = cb;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The initialized flag stops this path from wiring the views again after onActivityCreated
		// has done so.
		if (isVisibleToUser && rootView != null) {
			if (!initialized)
				initViews(rootView);
			if (adapter != null && data != null && data.size() != 0) {
				adapter.notifyDataSetChanged();
			} else {
				LogUtils.info(TAG,
						"NewsMainFChild setUserVisibleHint....isVisibleToUser:"
								+ isVisibleToUser + " type:" + type);
				loadLocalData();
				// Cached data shows at once, and the network fetch is posted 500 ms later.
				new Handler().postDelayed(new LoadDataRunnable(this), 500);
			}

		}
	}
	
	/**
	 * Without a network only the footer is removed; with a network a data-error toast appears.
	 */
	public void showErrorToast() {
        LogUtils.info(TAG,"弹出当前页toast type:"+type);

     // 判断有无网络
		if (!AppUtils.isNetworkAvailable(true)) {
			refreshableListView.removeFooterView(footerView);
		}else {
			showToast(R.string.base_data_error);
		}
	}

	public static interface Callback {
		void onCallback(String msgCode);

		void showErrorToast(NewsMainFChild fragment);
	}

}
