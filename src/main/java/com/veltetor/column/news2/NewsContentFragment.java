/*
 * Shows one news article in a BrowserWebView placed inside a container layout. onCreateView binds
 * the container, progress bar and empty view. onActivityCreated then creates the WebView, reads
 * the "url" argument, attaches progress and title handlers, and either loads the page or shows the
 * empty view when the network is down. A tap on the empty view retries once the network is
 * available. Registered ReceivedTitleListener objects are told about every received title.
 * onDestroy detaches and destroys the WebView and clears the listeners.
 */
package com.veltetor.column.news2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltetor.BrowserWebView;
import com.veltetor.BrowserWebViewFactory;
import com.veltetor.Controller;
import com.veltetor.ReceivedTitleListener;
import com.veltetor.TitleRecorder;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.util.HashSet;
import java.util.Iterator;

public class NewsContentFragment extends Fragment implements OnClickListener{

	/**滚动的内容*/
	FrameLayout contentContainer;
	/**进度条*/
	ProgressBar progressBar;
	/**空显示*/
	RelativeLayout emptyView;

	/**
	 * 正在加载的URL地址
	 */
	String url;

	/**
	 * 新闻栏目正文显示WEBVIEW
	 */
	private BrowserWebView webView;

	/**标题监听的集合*/
	private final HashSet<ReceivedTitleListener> titleListeners = new HashSet<ReceivedTitleListener>();

	/**
	 * Iterates a HashSet, so the listener order is unspecified. A listener that registers or
	 * unregisters during this loop makes the iterator throw ConcurrentModificationException.
	 */
	final void notifyTitleListeners(){
		if (titleListeners != null){
			Iterator<ReceivedTitleListener> iterator = titleListeners.iterator();
			if (iterator != null){
				while(iterator.hasNext()){
					ReceivedTitleListener listener = iterator.next();
					listener.onReceivedTitle();
				}
			}
		}
	}

	/**
	 * 初始化界面控件
	 * @param view
	 */
	private void bindViews(View view) {
		contentContainer = (FrameLayout) view.findViewById(R.id.content);
		progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
		emptyView = (RelativeLayout)view.findViewById(R.id.news_emptyview);
		emptyView.setOnClickListener(this);
	}

	/**
	 * 加载页面
	 */
	private void loadPage(){
		// A null or empty url does nothing, so the progress bar stays as it was.
		if (!TextUtils.isEmpty(url)) {
			//加在内容前,恢复计时器
			webView.resumeTimers();
			//加载内容
			webView.loadUrl(url);
		}
	}

	/**
	 * 是否可返回
	 * @return
	 */
	public boolean canGoBack(){
		// Returns false whatever the WebView history holds.
		return false;
	}

	public WebView getCurrentWebView() {
		return webView;
	}

	/**
	 * 返回前一页
	 */
	public void goBack(){
		webView.goBack();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//新闻正文WebView
		if(Controller.getInstance()!=null){
			// Uses the shared Controller's factory when a Controller exists. Otherwise it builds a
			// new factory from the hosting activity.
			webView = (BrowserWebView)Controller.getInstance().getWebViewFactory().createWebView();
		}else{
			webView = new BrowserWebViewFactory(getActivity()).createWebView();
		}

		// contentContainer was bound in onCreateView, which runs before onActivityCreated.
		contentContainer.addView(webView);
		//获取URL
		url = getArguments().getString("url");

		//设置加载的进度监听
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				LogUtils.debug("wb", "加载到进度：" + newProgress);
				// The content is shown once loading reaches 30 percent, without waiting for the
				// full load.
				if(newProgress >= 30){
					progressBar.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					contentContainer.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Listeners are notified for every title. The title is stored with TitleRecorder
				// only when the url is non-empty and shorter than 50000 characters.
				String URL = url;
				NewsContentFragment.this.notifyTitleListeners();
				if (!TextUtils.isEmpty(URL) && URL.length() < 50000){
					TitleRecorder.getInstance(getActivity()).recordTitle(URL, title); 
					TitleRecorder.getInstance(getActivity()).recordVisitTitle(URL, title);
				}
			}
		});

		//设置WEBVIEW的客户端
		webView.setWebViewClient(new NewsWebViewClient(this));
		//设置点击长按监听
		webView.setOnLongClickListener(new ContentLongClickListener(this));
		webView.setCustomTouchInterface(new NewsModeChecker(this));

		// With no network the empty view is shown instead of loading, and a tap on it retries.
		if(!AppUtils.isNetworkAvailable(true)){
			progressBar.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			//加载页面
			loadPage();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_emptyview:
			// If the network is still down, the tap leaves the empty view in place.
			if(AppUtils.isNetworkAvailable(true)){
				emptyView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				//加载页面
				loadPage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_content,  null);
		//绑定控件
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null){
			// Takes the WebView out of the view hierarchy before freeMemory and destroy.
			contentContainer.removeView(webView);
			webView.removeAllViews();
			webView.freeMemory();
			webView.destroy();
		}
		if (titleListeners != null){
			titleListeners.clear();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Because titleListeners is a HashSet, registering the same listener twice keeps one entry.
	 */
	public void regReceivedTitleListener(ReceivedTitleListener listener){
		if (titleListeners != null){
			titleListeners.add(listener);
		}
	}

	public void uregReceivedTitleListener(ReceivedTitleListener listener){
		if (titleListeners != null){
			titleListeners.remove(listener);
		}
	}

}
