/*
 * Screen for adding a quick link: bookmark and history tabs kept in step with a ViewPager of
 * fragments, above a title field, a URL field and an add button. Fragments pass a chosen entry
 * back through the QuickLinksListener methods, which fill both fields and tag the title field with
 * a flag under R.id.add_commendsite. While the URL field has focus, a bar of prefix buttons is
 * shown above the keyboard, with bottomMargin as its margin. The root view's global layout
 * listener is removed while the bar is being hidden and added back afterwards.
 */
package com.veltetor.commwebsite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltetor.InputHelperCallback;
import com.veltetor.UrlInputView;
import com.veltetor.browser.bookmark.BrowserBookmarksPageLite;
import com.veltetor.browser.bookmark.HisFavViewPager;
import com.veltetor.browser.history.BrowserHistoryPageLite;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor.widget.viewpagerindicator.UnderlinePageIndicator;
import com.veltetor_news.R;
import com.pelvivia.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@Deprecated
public class HisAndFavAndWebLitActivity extends FragmentActivity implements View.OnFocusChangeListener,InputHelperCallback, QuickLinksListener{
	private static String logTag = "HisAndFavAndWebLitActivity";

	public static final int URL_RESULT_OK = 100;
	TabHost tabHost;
    HisFavViewPager viewPager;
    TabsAdapter tabsAdapter;
	EditText titleEdit;
	UrlInputView urlInput;   
	Button addButton;
    private ImageButton backButton;
	/**
	 * Values last set by addQuickLinks; AndHomeAddSiteClickListener compares the fields with them
	 * to tell whether the user edited the picked link.
	 */
	String quickLinkTitle;
	String quickLinkUrl;
	View rootView;
	/**
	 * Covered keyboard height in pixels, set by AndHomeKeyboardLayoutListener and applied as the
	 * prefix bar's bottom margin; 0 until first measured.
	 */
	int bottomMargin = 0;
	protected RelativeLayout enter_url_bottom;
	/**
	 * Emptiness flags set by the text watchers; the add button is enabled only while both are
	 * false, and both start true, as for empty fields.
	 */
	boolean tabsReady = true;
	boolean inputReady = true;
	private UnderlinePageIndicator pageIndicator ;
	TextWatcher titleWatcher = new UrlEmptyWatcher(this);
	TextWatcher urlWatcher = new TitleEmptyWatcher(this);      
	/**
	 * Removed and re-added around hiding the prefix bar, in closeInputBar and onPreImeKeyEvent.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
	/**
	 * Attached to every child of urlPrefixBar in onCreate.
	 */
	protected final View.OnClickListener bottomBtnClickListener = new HisFavBottomBtnListener(this);
	private LinearLayout urlPrefixBar;
	protected InputMethodManager imm;
	
	/**
	 * Stores the bean as the title field's plain tag with flag "1", so the save path can add the
	 * bean itself and not just the title and URL.
	 */
	@Override
	public void addQuickLinks(CommendSiteBean commendBean) {
		this.quickLinkTitle = commendBean.getTitle();
        this.quickLinkUrl = commendBean.getLink();
        titleEdit.setText(quickLinkTitle);
        urlInput.setText(quickLinkUrl);
        titleEdit.setTag(commendBean);
        titleEdit.setTag(R.id.add_commendsite, "1");
	}

	/**
	 * Sets flag "0" and leaves the plain tag as it was; a bean left from an earlier pick stays
	 * there but is ignored while the flag is "0".
	 */
	@Override
	public void addQuickLinks(String title, String url) {
		this.quickLinkTitle = title;
        this.quickLinkUrl = url;
        titleEdit.setText(title);
        urlInput.setText(url);
        titleEdit.setTag(R.id.add_commendsite, "0");
		
	}

	/**
	 * Removes the layout listener before hiding the bar, so the layout pass caused by hiding it is
	 * not handled, then posts HisFavLayoutRetryTask to re-add it 200 ms later.
	 */
	@SuppressLint("NewApi")
	public void closeInputBar() {
		
		// removeGlobalOnLayoutListener is the name before API 16; removeOnGlobalLayoutListener
		// exists only from API 16.
		if(AppUtils.getSdkVersion() < 16){
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}else{
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
		enter_url_bottom.setVisibility(View.GONE);
		// new Handler() binds to the calling thread's Looper, so this must run on the UI thread.
		new Handler().postDelayed(new HisFavLayoutRetryTask(this), 200);
		    
	}

	/**
	 * Expects R.layout.top_tab_indicator to contain a TextView with id android.R.id.title;
	 * setTextSize without a unit uses sp.
	 */
	private View createTabIndicator(String title) {
        View tabIndicator = View.inflate(this, R.layout.top_tab_indicator, null);
        TextView titleView = (TextView) tabIndicator.findViewById(android.R.id.title);
        titleView.setText(title);
        titleView.setTextSize(18);
		return tabIndicator;
	}

	/**
	 * Clears focus first, then hides the keyboard only if the input method is active and a focused
	 * view with a window token is still found; getCurrentFocus is read again because clearing
	 * focus can move it to another view. Any exception from hiding is printed and swallowed.
	 */
	public void hideIme() {
        View focus = getCurrentFocus();
        if (focus != null) {
        	focus.clearFocus();
        }
        if (imm != null && imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            	try{
            		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            	}catch(Exception e){
            		e.printStackTrace();
            	}
                
            }
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The keyboard is hidden after a switch to landscape or portrait; any other orientation
		// value leaves it alone.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			hideIme();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			hideIme();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quicklinks_layout);

		this.rootView = findViewById(R.id.quicklinks_root);
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		//视图标签
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        // On one specific device model only, the tab divider is set explicitly, with the color
        // chosen by whether the selected skin is "skin1.jpg".
        if("DOOV D350".equals(Build.MODEL)){
			if(SkinUtils.getSelectedSkin().equals("skin1.jpg")){
				tabHost.getTabWidget().setDividerDrawable(getResources().getDrawable(R.color.history_default_divider));
			}else{
				tabHost.getTabWidget().setDividerDrawable(getResources().getDrawable(R.color.history_other_divider));
			}
		}
		
        backButton = (ImageButton)findViewById(R.id.backbutton);
        backButton.setOnClickListener(new CloseClickListener(this));
      //添加的网页标题
        titleEdit = (EditText)findViewById(R.id.text_edit);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnFocusChangeListener(this);
        // 添加的网页URL
        urlInput = (UrlInputView)findViewById(R.id.url_edittext);
        
        urlInput.addTextChangedListener(urlWatcher);
        urlInput.setPreImeKeyeventListener(this);
        urlInput.setOnFocusChangeListener(this);
        enter_url_bottom = (RelativeLayout)findViewById(R.id.enter_url_bottom);
   	 	urlPrefixBar = (LinearLayout) findViewById(R.id.url_prefix_bar);
	      // Each child is treated as a Button, since HisFavBottomBtnListener casts the clicked
	      // view.
	      for (int i = 0; i < urlPrefixBar.getChildCount(); i++) {
	        urlPrefixBar.getChildAt(i).setOnClickListener(bottomBtnClickListener);
	      }
	    // 添加到快速链接的按钮
        addButton = (Button)findViewById(R.id.addurlbutton);
        addButton.setOnClickListener(new SaveClickListener(this));
        
      //ViewPage
        viewPager = (HisFavViewPager)findViewById(R.id.pager);
        // The constructor also sets the adapter on the ViewPager and registers it as the TabHost's
        // tab-change listener.
        tabsAdapter = new TabsAdapter(this,this, tabHost, viewPager);
        TabHost.TabSpec specTab;
        // The order of the tabs fixes the pager positions, bookmarks at 0 and history at 1,
        // because onTabChanged maps the tab index straight to the page.
        specTab = tabHost.newTabSpec("BOOKMARK").setIndicator(createTabIndicator("收藏"));
        tabsAdapter.addTab(specTab, BrowserBookmarksPageLite.class, null);
        specTab = tabHost.newTabSpec("HISTORY").setIndicator(createTabIndicator("历史"));
        tabsAdapter.addTab(specTab, BrowserHistoryPageLite.class, null);// 历史
        pageIndicator = (UnderlinePageIndicator)findViewById(R.id.indicator_history);
        pageIndicator.setViewPager(viewPager, tabHost);
    	pageIndicator.setFades(false);
        // Restores the tab tag saved in onSaveInstanceState; changing the tab fires onTabChanged,
        // which moves the pager.
        if (savedInstanceState != null) {
        	tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
            }
      setInputType();
      // The prefix bar starts hidden; the listener added here is the one closeInputBar and
      // onPreImeKeyEvent remove and re-add.
      enter_url_bottom.setVisibility(View.GONE);
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
      
        
	}
	/**
	 * Focus on the URL field shows the prefix bar at the current bottomMargin, and focus on the
	 * title field hides it; losing focus changes nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.text_edit:
			if(hasFocus){
				showFastInputView(false);
			}
			break;
		case R.id.url_edittext:
			if(hasFocus){
				showFastInputView(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {	
		super.onPause();
		MobclickAgent.onPause(this);
        Statistics.onPause(this);
	}

	@Override
	@TargetApi(16)
	public void onPreImeKeyEvent(KeyEvent event) {
		// On Back key down the layout listener is removed and the bar hidden at once; on key up
		// the listener is added back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if(AppUtils.getSdkVersion() < 16){
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
				}else{
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
				}
					enter_url_bottom.setVisibility(View.GONE);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
       Statistics.onResume(this);       
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current tab tag, "BOOKMARK" or "HISTORY", for onCreate to restore.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}
	
	protected void setInputType() {
		urlInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_URI);
	}
	/**
	 * Showing sets the bar's bottom margin to bottomMargin before making it visible; the isShown
	 * checks keep repeat calls from reapplying layout params.
	 */
	@SuppressLint("NewApi")
	public void showFastInputView(boolean canShow){
		if(canShow){
			if(!enter_url_bottom.isShown()){
				// The cast requires the parent of enter_url_bottom to be a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) enter_url_bottom.getLayoutParams();
				params.setMargins(0, 0, 0, bottomMargin);
				enter_url_bottom.setLayoutParams(params);
				enter_url_bottom.setVisibility(View.VISIBLE);
			}
		}else{
			if(enter_url_bottom.isShown()){
				enter_url_bottom.setVisibility(View.GONE);
			}
		}
	}
	  /**
	   * Links the TabHost and the ViewPager: each added tab gets an empty content view and a
	   * TabInfo naming the fragment for its position, and selecting a tab moves the pager to the
	   * same index.
	   */
	  public class TabsAdapter extends FragmentPagerAdapter implements
      TabHost.OnTabChangeListener  {
    	final HisAndFavAndWebLitActivity activity;
    		private final Context context;
    		private final TabHost tabHost;
    		private final HisFavViewPager viewPager;
    		private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    		
    		/**
    		 * The activity is passed twice: as the outer activity, and as the FragmentActivity
    		 * that supplies the support FragmentManager and Context.
    		 */
    		public TabsAdapter(HisAndFavAndWebLitActivity activity,FragmentActivity activity2, TabHost tabHost, HisFavViewPager pager) {
    		super(activity2.getSupportFragmentManager());
    		this.activity = activity;  
    		context = activity2;
    		this.tabHost = tabHost;
    		viewPager = pager;
    		tabHost.setOnTabChangedListener(this);	
    		viewPager.setAdapter(this);	
    		}
    		/**
    		 * Call order sets positions, so the n-th call becomes page n; notifyDataSetChanged
    		 * lets the pager see the new count.
    		 */
    		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
    			tabSpec.setContent(new DummyTabContentFactory(this, context));
    			String tag = tabSpec.getTag();
    			TabInfo info = new TabInfo(this, tag, clss, args);
    			tabs.add(info);
    			tabHost.addTab(tabSpec);
    			notifyDataSetChanged();
    			}
    		@Override
    		public int getCount() {
    			return tabs.size();
    		}
    		@Override
    		public Fragment getItem(int position) {
    			TabInfo info = tabs.get(position);
    			return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    			
    		}
    		@Override
    		public void onTabChanged(String tabId) {
    			int position = tabHost.getCurrentTab();	
    			viewPager.setCurrentItem(position);
                    }
    		}
  }
