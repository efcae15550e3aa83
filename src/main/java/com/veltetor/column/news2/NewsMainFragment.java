/*
 * Hosts the news column inside a SlideLayout with four children in this order: an empty frame, the
 * tab and pager view, the article frame and another empty frame. loadUserChannels reads the user's
 * channels from the database, and one NewsMainFChild is built per channel for a ViewPager with a
 * tab strip. When a child calls back with an address, setupNewsContentPage replaces the
 * NewsContentFragment and slides the article frame into view. When the channel editor returns with
 * request code 2457 and RESULT_OK, reloadChannels rebuilds the children. onPageSelected keeps
 * currentIndex, currentChild and currentChannelId in step with the visible page.
 */
package com.veltetor.column.news2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor.column.news2.child.NewsMainFChild;
import com.veltetor.column.news2.child.NewsMainFChild.Callback;
import com.veltetor.column.news2.child.NewsManager;
import com.veltetor.common.widget.PagerSlidingTabStrip;
import com.veltetor.common.widget.SlideLayout;
import com.veltetor.customviewpager.NewsViewPager;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;

import java.util.ArrayList;

public class NewsMainFragment extends Fragment implements ViewPager.OnPageChangeListener,Callback{



	/**
	 * 显示文章详细内容的vg
	 */
	private ViewGroup newsContentLayout;
	/**
	 * 最外层的侧滑layout
	 */
	SlideLayout slideLayout;
	/**
	 * Parallel to childFragments: index i of each refers to the same channel, and the pager
	 * adapter reads both by position.
	 */
	ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
	
	private NewsViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private NewsViewPagerAdapter pagerAdapter;

	ArrayList<Fragment> childFragments = new ArrayList<Fragment>();
	/**
	 * 悦读的view
	 */
	private View contentFrame;
	/**
	 * 当前子fragment的下标
	 */
	private int currentIndex = 0;
	/**
	 * 当前子fragment
	 */
	NewsMainFChild currentChild;
	private int currentChannelId;
	/**
	 * 新闻的内容显示fragment
	 */
	NewsContentFragment newsContentFragment;
	
	/** 请求CODE */
	public final static int CHANNELREQUEST = 1;
	/** 调整返回的RESULTCODE */
	public final static int CHANNELRESULT = 10;
	/**
	 * 初始化view控件和属性
	 * @param view
	 */
	private void initViews(View view) {
		// 去除进度条
		view.findViewById(R.id.news_main_loadingview).setVisibility(View.GONE);
		viewPager = (NewsViewPager) view.findViewById(R.id.pager);
		// Controller.getInstance() must be non-null here, because no fallback is used.
		viewPager.setXLargeUi((BrowserController)Controller.getInstance().getUi());
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_sliding_tab);
		tabStrip.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.news_tab_text_size));
		
		tabStrip.setOnPageChangeListener(this);
		view.findViewById(R.id.add_iv).setOnClickListener(new OpenChannelListener(NewsMainFragment.this));
		LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
		contentFrame = layoutInflater.inflate(R.layout.news_content_frame, null);
		newsContentLayout = (ViewGroup) contentFrame.findViewById(R.id.news_content_layout);
		// The order of the added children matters. setupNewsContentPage hides child 1 and shows
		// child 2 by index.
		slideLayout.addView(new  FrameLayout(getActivity()));
		slideLayout.addView(view);
		slideLayout.addView(contentFrame);
		slideLayout.addView(new  FrameLayout(getActivity()));
		slideLayout.setEventListener(new ContentRefreshListener(NewsMainFragment.this));
		buildChildFragments();
		setupPager();
	}
	/**
	 * 关闭悦读
	 */
	final void collapseSlide() {
		if (slideLayout != null) {
			slideLayout.scrollToLeft(false);
		}
	}
	
	//查询数据库中的用户频道
	private void loadUserChannels(){
		channelItems.clear();
		SQLHelper sqlHelper=new SQLHelper(getActivity());
		// Replaces the field with the list returned by ChannelManage. The pager adapter reads the
		// field, so it sees the new list.
		channelItems = (ArrayList<ChannelItem>) ChannelManage.getManage(sqlHelper).getUserChannel();
	}
	
	/**
	 * 创建各栏目子页面 ,各栏目更改后根据栏目重建Fragment
	 */
	private void buildChildFragments(){
		loadUserChannels();
		childFragments.clear();
		int size=channelItems.size();
		for (int i = 0; i < size; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("text", channelItems.get(i).getName());
			bundle.putInt("id",channelItems.get(i).getId());
			NewsMainFChild newsMainFChild = new NewsMainFChild();
			newsMainFChild.setArguments(bundle);
			newsMainFChild.setCallback(NewsMainFragment.this);
			childFragments.add(newsMainFChild);
		} 
		
		// Needs at least one channel and currentIndex below the channel count. Otherwise
		// ArrayList.get throws IndexOutOfBoundsException.
		currentChild = (NewsMainFChild)childFragments.get(currentIndex);
		currentChannelId=channelItems.get(currentIndex).getId();
	}
	
	/**
	 * 设置适配器
	 */
	private void setupPager(){
		// Builds a new adapter each time, over the current childFragments.
		pagerAdapter=new NewsViewPagerAdapter(this, getActivity().getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the channel count, so the pager keeps every channel page
		// alive.
		viewPager.setOffscreenPageLimit(channelItems.size());
		tabStrip.setViewPager(viewPager);
		// Highlights tab 0 whatever currentIndex holds.
		tabStrip.setTabTextColor(0, R.color.news_tab_color_focus, R.color.news_tab_color_normal);
	}
	
	public static NewsMainFragment newInstance() {
		NewsMainFragment f = new NewsMainFragment();
		return f;
	}
	
	protected void reloadChannels(){
		loadUserChannels();
		childFragments.clear();
		int size=channelItems.size();
		for (int i = 0; i < size; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("text", channelItems.get(i).getName());
			bundle.putInt("id",channelItems.get(i).getId());
			NewsMainFChild newsMainFChild = new NewsMainFChild();
			newsMainFChild.setArguments(bundle);
			newsMainFChild.setCallback(NewsMainFragment.this);
			childFragments.add(newsMainFChild);
			
		}
		// Clamps the index when channels were removed. For example, if the user was on index 5 and
		// now has 3 channels, the index becomes 2. With 0 channels it becomes -1, and the get
		// below throws.
		if(currentIndex>size-1){
			currentIndex=size-1;
		}
		setupPager();
		currentChild = (NewsMainFChild)childFragments.get(currentIndex);
		viewPager.setCurrentItem(currentIndex);
	}
	
	/**
	 * 销毁内容页面的fragment
	 */
	public void destroyNewsContentPage(){
		// Removes the fragment but leaves the field pointing at it.
		if(newsContentFragment!=null){
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(newsContentFragment);
			transaction.commit();
		}
	}
	public NewsContentFragment getNewsContentFragment() {
		return newsContentFragment;
	}
	
	public boolean isNewsContentShow(){
		if(slideLayout==null)
			return false;
		return slideLayout.isContentShown();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the channels only for request code 2457 with RESULT_OK. The rebuild is posted
		// 250 ms later on the current thread's looper.
		if (requestCode == 2457 && resultCode == android.app.Activity.RESULT_OK) {
			LogUtils.debug("tang", "isListChanged--");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					reloadChannels();
				}
			}, 250);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		NewsManager.getInstance().read(activity);
	}
	@Override
	public void onCallback(String url) {
		setupNewsContentPage(url,true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//侧滑的layout
		slideLayout = new SlideLayout(getActivity(), null, R.style.SlideLayoutStyle2Demo);
		//返回layoutinflater
		LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
		View view = layoutInflater.inflate(R.layout.news_main,  null);
		//创建fragment
		initViews(view);
		return slideLayout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		tabStrip.setTabTextColor(position, R.color.news_tab_color_focus, R.color.news_tab_color_normal);
		currentChild = (NewsMainFChild)childFragments.get(position);
		currentIndex=position;
		currentChannelId=channelItems.get(position).getId();
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh() {
		if(currentChild!=null){
			currentChild.refreshData();
		}
	}
	/**
	 * 加载新闻子内容
	 * @param itemurl
	 */
	public void setupNewsContentPage(String itemurl,boolean showslide) {
		LogUtils.debug("wb", "url:" + itemurl);
		// getActivity() is null once the fragment is detached. Returning early avoids using a
		// missing FragmentManager.
		if(getActivity()==null){
			return;
		}
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (newsContentFragment != null) {
			newsContentLayout.removeAllViews();
			transaction.remove(newsContentFragment);
			// The old page's removal may commit after the state is saved. An IllegalStateException
			// is swallowed so that a new page still opens.
			try {
				transaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {

			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", itemurl);
		newsContentFragment = new NewsContentFragment();
		newsContentFragment.setArguments(bundle);
		//pop前关闭tab
		Controller.getInstance().getUi().closeTabs();
		//layout的显示   判断是否要显示侧滑页
		if(!showslide&&slideLayout!=null&&slideLayout.getChildAt(1)!=null){
			slideLayout.getChildAt(1).setVisibility(View.GONE);
		}
		// The add transaction and the slide run in a later turn of the current looper, after this
		// method returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if(slideLayout!=null&&slideLayout.getChildAt(2)!=null){
					slideLayout.getChildAt(2).setVisibility(View.VISIBLE);
				}
				transaction.add(R.id.news_content_layout,  newsContentFragment);
				transaction.commit();
				show(true);
			}
		});
	}

	/**
	 * true slides to the article side and asks the current child to refresh its items with
	 * notifyData. false slides back, as collapseSlide does.
	 */
	public void show(boolean smothRight) {
		if (slideLayout != null) {
			if (smothRight) {
				slideLayout.scrollToRight(false);
				if (currentChild != null) {
					currentChild.notifyData();
				}
			} else {
				slideLayout.scrollToLeft(false);
			}
		}
	}

	@Override
	public void showErrorToast(NewsMainFChild src) {
		// Only the visible child shows an error toast. Reports from other children are ignored.
		if (currentChild != null && currentChild == src) {
			currentChild.showErrorToast();
		}
	}
	/**
	 * 新闻的内容页面适配器
	 */
	public class NewsViewPagerAdapter extends FragmentStatePagerAdapter {

		final NewsMainFragment mainFragment;
		public NewsViewPagerAdapter(NewsMainFragment fragment, FragmentManager fm) {
			super(fm);
			mainFragment = fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return mainFragment.childFragments !=null?mainFragment.childFragments.size():0;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment already built for that position. FragmentStatePagerAdapter
			// calls getItem only when it has no live instance for the position.
			return (mainFragment.childFragments != null && !mainFragment.childFragments.isEmpty())?mainFragment.childFragments.get(position):null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are read from channelItems at the same index as the fragment.
			return mainFragment.channelItems.get(position).getName();
		}
	}
}
