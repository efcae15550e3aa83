/*
 * Serves as the WebViewFactory. newWebView calls createWebView, which builds a view through the
 * overridable createWebViewSub and then runs configureWebView on it. Configuration covers layout,
 * text encoding, zoom, focus and long-click handling, then applies app settings and registers the
 * JavaScript bridge objects.
 */
package com.veltetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.veltetor.js.AddCommonBeanJs;
import com.veltetor.js.History;
import com.veltetor.js.PageScrollApi;
import com.veltetor.js.adblock.AdBlockView;
import com.veltetor.utils.AppUtils;

public class BrowserWebViewFactory implements WebViewFactory {

	private final Context context;
			
	public BrowserWebViewFactory(Context ctx){
		this.context = ctx;
	}
	
	public BrowserWebViewSub createWebView() {
			BrowserWebViewSub zwv = createWebViewSub(null, android.R.attr.webViewStyle);
			configureWebView(zwv);
			return zwv;
	}
	
	/**
	 * An overridable hook that creates the view; createWebView configures whatever it returns.
	 */
	protected BrowserWebViewSub createWebViewSub(AttributeSet attrs, int defStyle){
		return new BrowserWebViewSub(context);
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void configureWebView(WebView wv){
		wv.setLayoutParams(new RelativeLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.getSettings().setDefaultTextEncodingName("GBK");
		wv.setMapTrackballToArrowKeys(true); // use trackball directly
		
		wv.getSettings().setNeedInitialFocus(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSupportMultipleWindows(false);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Zoom buttons are shown only when the device lacks multitouch, where pinch zoom is
		// unavailable; setDisplayZoomControls exists from API 11.
		boolean isMultiTouchSupported = context.getPackageManager().hasSystemFeature(
				"android.hardware.touchscreen.multitouch");
		if (AppUtils.getSdkVersion() >= 11) {
			wv.getSettings().setDisplayZoomControls(!isMultiTouchSupported);
		}
		
		// App settings are applied after the defaults above, so any setting they also touch is
		// overridden.
		AppSettings.getInstance().applyWebSettings(wv.getSettings());
		
		wv.setDrawingCacheEnabled(true);
		
		wv.setFocusable(true);
		wv.setFocusableInTouchMode(true);
		wv.setClickable(true);
		wv.setLongClickable(true);
		wv.setOnLongClickListener(new LongClickFactoryListener(this));
		
		String model = android.os.Build.MODEL;
		// Two device models skip the page-scroll bridge; every other device gets all four bridges.
		if (!"Lenovo A308t".equals(model) && !"Lenovo A288t".equals(model)) {
			((BrowserWebViewSub)wv).addJavascriptInterface(new PageScrollApi((BrowserWebViewSub)wv), "ztePage");
		}
		((BrowserWebViewSub)wv).addJavascriptInterface(new AdBlockView((BrowserWebViewSub)wv), "zteAdb");
		((BrowserWebViewSub)wv).addJavascriptInterface(new AddCommonBeanJs(context, (BrowserWebViewSub)wv), "addCommonBean");
		((BrowserWebViewSub)wv).addJavascriptInterface(new History(context), "mhistory");

		// MI 1S 手机使用软件渲染
		if("MI 1S".equalsIgnoreCase(model)) {
			// Software rendering for one device model only; setLayerType exists from API 11.
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public WebView newWebView() {
		return createWebView();
	}

}
