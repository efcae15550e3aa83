/*
 * Builds and runs the browser's home navigation page. createView inflates the layout, binds the
 * weather, search and category views, registers a content observer and starts a NavDataLoadThread.
 * showNetworkData parses server JSON into NavCommonBean lists and merges them with the locally
 * cached list. It saves the result and sends code 10011 to uiHandler, the code onNavDataUpdated
 * treats as network data; cards are placed through NavPluginControl in showContentView. Page
 * visibility, network state and the needRefresh and autoRefreshEnabled flags decide between a
 * loading card and a refresh card, and night mode is pushed to each child view and to the scroll
 * bar.
 */
package com.veltetor.websitenav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.veltetor.AppSettings;
import com.veltetor.Browser;
import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.Controller;
import com.veltetor.NightModeable;
import com.veltetor.menu.MenuPopupView;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.utils.TimeLogger;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LocalizedStrings;
import com.veltetor.utils.LogUtils;
import com.veltetor.websitenav.instead.NavBaseView;
import com.veltetor.websitenav.instead.NavMostVisitView;
import com.veltetor.websitenav.instead.ShoppingView;
import com.veltetor.websitenav.model.NavBean;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavRecommendBean;
import com.veltetor.websitenav.model.NavSite;
import com.veltetor.widget.CardLoadingWidget;
import com.veltetor_news.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WebsiteNavFragment implements NightModeable {
    /**
     * Only checked for null here: handleResume schedules the scroll dismissal only while it is
     * set.
     */
    ScrollAnimator navLoader;
    /**
     * Set by createView. Most methods dereference it, so they must not run before createView has
     * been given a non-null activity.
     */
    BrowserActivity activity ;
    HomeNavScrollView scrollView;
    /**
     * 内容外嵌布局
     */
    private LinearLayout cardContainer;
    /**
     * Holds the card container and the manage button, and applyNightTheme looks the button up
     * again from it on each call.
     */
    private FrameLayout scrollerContainer;
    /**
     * 管理卡片
     */

    Button manageCardButton;
    /**
     * 插件adapter
     */
    NavPluginControl cardAdapter;
    /**
     * Loading card added by showLoadingCard. While it is visible, no second one is added, and
     * showRefreshCard hides it.
     */
    ViewGroup loadingLayout;
    /**
     * handler
     */
    NavMessageHandler uiHandler;
    /**
     * navCommonBeans 存储本地数据
     */
     List<NavCommonBean> navCommonBeans;
    /**
     * Most-visited sites from the last loadRecentSites call. It is null when the feature is off or
     * the query returned nothing.
     */
    List<NavSite> recentSites = null;
    /**
     * 标示网络数据是否返回
     */
     boolean dataLoaded = false;
    /**
     * 从本地读取缓存，fetch服务器数据后对比cache
     */
    List<NavCommonBean> cachedBeans = null;
    /**
     * 是否加载瓦片数据
     */
     boolean autoRefreshEnabled = true;
    /**
     * Static and shared by all instances. It is read and written only under the class lock in the
     * two ensure methods below.
     */
    private static NavRecommendBean recommendBean;
    public View.OnClickListener moreClickListener = new UrlClickListener(this);
    public View.OnClickListener settingsClickListener = new UrlPrefixClickListener( this);
    public View.OnClickListener refreshClickListener = new CategoryClickListener( this);
    private static RecommendListener recommendProvider;
    private ViewGroup mainLayout;
    /**
     * Registered in createView on BrowserProvider.CONTENT_URI, with notifications for descendant
     * URIs too.
     */
    private MostVisitObserver contentObserver;
    public View.OnClickListener navItemClickListener = new NavItemClickListener( this);
    /**
     * Inflated from its ViewStub only when the activity reports a first install.
     */
    View progressView;
    /**
     * 标示当前Tab是否可见
     */
     boolean pageVisible = false;
     /**
      * When set, handleResume opens the weather panel and scrolls to the top instead of scheduling
      * the dismissal, then clears the flag.
      */
     boolean weatherPending = false;
    /**
     * 标示是否需要回弹
     */
     boolean resumePending = false;
    /**
     * 标示是否应该刷新网址瓦片
     */
     boolean needRefresh;
    /**
     * Bound in onNavDataUpdated from the second bean of the local data when that bean's tid is
     * "2".
     */
    NavOfBanner bannerView;
    NavOfWeather weatherView;
    private NavOfSearch searchView;
    private NavOfCategorySitesView categorySitesView;
    NavOfRecommendSites recommendSitesView;
    /**
     * 标示是否夜间模式
     */
     boolean nightMode;
    /**
     * 首页View集合
     */
    private ArrayList<NavBaseView> navViews = new ArrayList<NavBaseView>();
    /**
     * Passed to each card's runDelayed in showContentView.
     */
    private int navStyle = 0;
    int selectedIndex = 0;
    int scrollViewY;
    /**
     * Time of the last press isDoubleClick accepted. Its start value of 0 makes the first call
     * always count as a new press.
     */
    long lastClickTime = 0;
    /**
     * 刷新等布局
     */
    ViewGroup refreshLayout;
    View rootView;
    public View.OnClickListener manageClickListener = new NavItemClickListener2( this);
    /**
     * Pairs a recommendation with whichever side arrives first. If a bean was stored earlier it is
     * returned; otherwise a WeakRecommendListener for this fragment is stored as the provider and
     * null is returned.
     */
    public static synchronized NavRecommendBean ensureRecommendBean(WebsiteNavFragment fragment) {
        NavRecommendBean bean = null;
        if (recommendBean != null) {
            bean = recommendBean;
        } else {
            recommendProvider = new WeakRecommendListener( fragment);
        }
        return bean;
    }
    /**
     * Mirror of ensureRecommendBean. A stored provider is returned; otherwise the bean is kept for
     * the next fragment and null is returned.
     */
    public static synchronized RecommendListener ensureRecommendProvider(NavRecommendBean bean) {
        RecommendListener provider = null;
        if (recommendProvider != null) {
            provider = recommendProvider;
        } else {
            recommendBean = bean;
        }
        return provider;
    }

    /**
     * 查询最近访问表中前6条记录
     */
    private List<NavSite> queryRecentSites(Context context) {
        // Returns null, not an empty list, when the cursor is null or holds no rows.
        List<NavSite> BookmarkList  = null;
        Cursor c = LocalizedStrings.queryMostVisited(context,6);
        if (c != null && c.getCount() > 0) {
            BookmarkList =  new ArrayList<NavSite>();
            while (c.moveToNext()) {
                String title = c.getString(c.getColumnIndex("title"));
                String url = c.getString(c.getColumnIndex("url"));
                String id = c.getString(c.getColumnIndex("url"));
                NavSite bookmarkItem = new NavSite();
                bookmarkItem.t = title;
                bookmarkItem.u = url;
                bookmarkItem.id= id;
                BookmarkList.add(bookmarkItem);
            }
        }
        // The cursor is closed whenever one was returned, including when it was empty.
        if (c != null) {
            c.close();
        }
        return BookmarkList;
    }
    /**
     * 更新指定位置的网址栏目
     *
     * @param msg
     */
    void showContentView(Message msg) {
        // msg.obj must be the NavBaseView to insert and msg.arg1 its index in the card container.
        // A missing message or object is ignored.
        if (msg == null || msg.obj == null){
            return ;
        }
        // Every card gets the group margin above it as spacing from the previous card.
        int margin_bottom = activity.getResources().getDimensionPixelSize(R.dimen.wbs_nav_group_topmargin);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParam.topMargin = margin_bottom;

        NavBaseView view = (NavBaseView) msg.obj;
        if (null != cardContainer) {
            // The most-visited card is kept in contentHolder and hidden here. loadRecentSites then
            // queries its data and posts message 2015004.
            if (view instanceof  NavMostVisitView) {
                contentHolder = (NavMostVisitView) view;
                contentHolder.setVisibility(View.GONE);
                loadRecentSites();
            }
            // Inserted at index arg1 whatever its type, even when it is hidden.
            cardAdapter.addViewAt(view,msg.arg1,linearParam);
            // Every other card starts its delayed work with navStyle and marks the scroll view's
            // content as shown.
            if (!(view instanceof NavMostVisitView)){
                LogUtils.info(TAG,"showContentView:" + view);
                view.runDelayed(navStyle);
                if (!scrollView.contentShown) {
                    scrollView.contentShown = true;
                }
            }
            // Shopping cards are also collected so getNavViews can return them.
            if (view instanceof ShoppingView) {
                ShoppingView shoppingView = (ShoppingView) view;
                navViews.add(shoppingView);
            }
        }
    }

    /**
     * 解析并显示网络数据
     */
    void showNetworkData(String result){
        // Logs the start and end times so the parse and merge cost shows as b-a.
        long a = System.currentTimeMillis();
        LogUtils.info("TestUtil", "显示网络数据："+a);
        List<NavCommonBean> beans = null;
        // A null result returns at once. A parse failure, or an empty array, also ends below
        // without touching the cache or the UI.
        if (result != null) {
            try {
                TimeLogger.start("网络数据解析");
                beans = JSON.parseArray(result, NavCommonBean.class);
                TimeLogger.end("网络数据解析 end");
            } catch (Exception e) {
                e.printStackTrace();
                beans = null;
            }
        } else {
            return;
        }
        if (beans == null || beans.size() == 0) {
            return;
        }
        for (NavCommonBean bean : beans) {
            // Beans whose l is "-1" get v forced to "1000" before merging.
            if (bean != null && "-1".equals(bean.l)) {
                bean.v = "1000";
            }
        }
        // 从本地存储取数据
        if (cachedBeans == null) {
            // Read from the store only while no cache is held. After a merge the merged list
            // itself becomes the cache.
            cachedBeans = NavLocalStore.getNavBeanFromLocal(activity);
        }

        // With a cache, the server list is merged into navCommonBeans. Message 10011 is sent only
        // while dataLoaded is still false.
        if (cachedBeans != null) {
            mergeNavBeans(beans);
            if (!dataLoaded) {
                uiHandler.sendEmptyMessage(10011);
            }
            // The merged list becomes the cache for the next response and is also written to the
            // local store.
            cachedBeans = navCommonBeans;
            NavLocalStore.saveNavBeans(activity, navCommonBeans);
            NavCommonBean cacheBean = navCommonBeans.get(0);//取出第一个，判断是否为瓦片
            NavRecommendBean recommendDetail = new NavRecommendBean();
            //当第一条瓦片数据被抛到下面时，重新取出瓦片数据的cata
            if (TextUtils.equals("1", cacheBean.tid)) {
                recommendDetail.cata = cacheBean.cata;
            } else {
                // Otherwise cata comes from the first server bean with tid "1". If there is none,
                // cata stays null and nothing is saved.
                for (NavCommonBean bean : beans) {
                    if (TextUtils.equals("1", bean.tid)) {
                        recommendDetail.cata = bean.cata;
                        break;
                    }
                }

            }
            if(recommendDetail.cata!=null){
                NavLocalStore.saveRecommendBean(activity, recommendDetail);
            }

        } else {
            uiHandler.sendEmptyMessage(10011);
            NavLocalStore.saveNavBeans(activity, beans);
            // cachedBeans stays null on this path, so the next response reads the local store
            // again.
            navCommonBeans = beans;
        }

        // On first install, a layout refresh of the scroll view is posted 3 seconds later.
        if (null != activity && activity.isFirstInstalled) {
            if (uiHandler != null) {
                uiHandler.postDelayed(new DelayedNavRefresh(this), 3000);
            }
        }
        long b = System.currentTimeMillis();
        if (null != activity && null != beans && beans.size() > 0) {
            // beans is non-empty here, and runOnUiThread puts the content update on the main
            // thread whatever thread this runs on.
            activity.runOnUiThread(new ShowContentRunnable(this));
        }
        LogUtils.info("TestUtil", "显示网络数据：b" + b + "b-a ==" + (b - a));
    }
    /**
     *比较获取的网络数据与本地缓存，对应的更新本地缓存里的瓦片
     * navCommonBeans里存放更新完数据后的所有数据
     */
    private void mergeNavBeans (List<NavCommonBean> beans){
         // Walks the server list in order. Beans with a non-empty l are taken from the server; for
         // the others, a cached bean with the same id is reused, and if the cache is empty they
         // are dropped. Example: server [A(l="1"), B(l="")] and cache [X, B2] with B2.id equal to
         // B.id gives [A, B2], and B2.shouldRefresh becomes false.
         navCommonBeans = new ArrayList<NavCommonBean>();
        for (int position = 0; position < beans.size(); position++) {
            NavCommonBean bean = beans.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.l)) {
                navCommonBeans.add(bean);
            } else {
                if (cachedBeans != null && cachedBeans.size() > 0) {
                    // Fast path: a cached bean at the same index with the same id is reused.
                    if (position < cachedBeans.size() && TextUtils.equals(cachedBeans.get(position).id, bean.id)) {
                        NavCommonBean cachedBean = cachedBeans.get(position);
                        //网络数据的l为空，使用本地缓存，不主动刷新
                        if (TextUtils.isEmpty(bean.l)) {
                            cachedBean.shouldRefresh = false;
                        }

                        navCommonBeans.add(cachedBean);
                    } else {
                        // Otherwise the whole cache is scanned. shouldRefresh is set false on each
                        // cached bean passed, and every cached bean with a matching id is added.
                        for (int i = 0; i < cachedBeans.size(); i++) {
                            NavCommonBean cachedBean = cachedBeans.get(i);
                            if (TextUtils.isEmpty(bean.l)) {
                                cachedBean.shouldRefresh = false;
                            }
                            if (TextUtils.equals(cachedBean.id, bean.id)) {
                                navCommonBeans.add(cachedBean);
                            }
                        }
                    }
                }
            }

        }
    }
    /**
     * Wraps the recommendation's cata in a new bean with l set to "1" and sends it as message
     * what=1. A null bean sends nothing.
     */
    final void sendRecommendMessage(NavRecommendBean recommendBean) {
        if (null != recommendBean) {
            NavCommonBean thirdBean = new NavCommonBean();
            thirdBean.cata = recommendBean.cata;
            thirdBean.l = "1";
            Message msg = new Message();
            msg.what = 1;
            msg.obj = thirdBean;
            uiHandler.sendMessage(msg);
        }
    }
    /**
     * Does nothing while a refresh card is visible. Otherwise it clears needRefresh, hides the
     * manage button and adds a fresh refresh card below it in mainLayout, hiding any loading card.
     */
    final void showRefreshCard(){
        if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE ){
            return ;
        }
        needRefresh = false;
        if (manageCardButton == null && scrollerContainer != null){
            manageCardButton = (Button) scrollerContainer.findViewById(R.id.manage_card);
        }
        if (rootView  == null){
            rootView = activity.getLayoutInflater().inflate(R.layout.website_nav_layout, null, false);
        }
        if (mainLayout == null){
            mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        }
        if (manageCardButton != null){
            manageCardButton.setVisibility(View.INVISIBLE);
        }

        refreshLayout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.card_refresh_layout, null);
        if (refreshLayout != null){
            refreshLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW,R.id.manage_card);
            // The negative top margin pulls the card 15dp up toward the manage button.
            layoutParams.setMargins(0,AppUtils.dip2px(activity,-15.0F),0,0);
            mainLayout.addView(refreshLayout, layoutParams);
            // The click listener goes on the whole main layout, not only on the card.
            mainLayout.setOnClickListener(new RefreshClickListener( this));
            if (loadingLayout != null){
                loadingLayout.setVisibility(View.GONE);
            }
            if (refreshLayout != null){
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Most-visited card captured in showContentView. Until then it is null, and openSidePanel and
     * closeSidePanel skip it.
     */
    NavMostVisitView contentHolder;
    /**
     * Sets recentSites from the most-visited query when the setting is on and clears it otherwise.
     * It then always posts message 2015004, even when nothing was found.
     */
    private List<NavSite> loadRecentSites() {
        boolean isMostVisitEnable = Boolean.valueOf(LocalizedStrings.isMostVisitEnabled(Browser.getApplication()));
        if(isMostVisitEnable) {
            //最常访问开关开着
            List<NavSite> resultBean = queryRecentSites(activity);
            if (resultBean != null && resultBean.size() > 0) {
                LogUtils.info(TAG, "有最长访问内容");
                recentSites = resultBean;
            } else {
                recentSites = null;
            }
        }else{
            //最常访问开关关闭
            recentSites = null;
        }
        uiHandler.sendEmptyMessage(2015004);
        return recentSites;
    }
    /**
     * Looks up the manage button and main layout again on each call, so scrollerContainer and
     * rootView from createView must already exist. The button's selected state carries night mode.
     */
    private void applyNightTheme (){
        manageCardButton = (Button) scrollerContainer.findViewById(R.id.manage_card);
        manageCardButton.setSelected(nightMode);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        mainLayout.setBackgroundColor(nightMode
                ? activity.getResources().getColor(R.color.browser_main_night_bg)
                : activity.getResources().getColor(R.color.browser_main_bg));
    }

    /**
     * The order matters: uiHandler must exist before NavPluginControl and the data load get it,
     * and the layout must be inflated before child views are bound. A null activity returns null
     * and sets nothing.
     */
    public View createView(Activity act) {
        if (act != null) {
            activity = (BrowserActivity) act;
            contentObserver = new MostVisitObserver(this);
            activity.getContentResolver().registerContentObserver(BrowserProvider.CONTENT_URI, true, contentObserver);

            uiHandler = new NavMessageHandler(  this, this);

            rootView = activity.getLayoutInflater().inflate(R.layout.website_nav_layout, null, false);
            scrollView = (HomeNavScrollView) rootView.findViewById(R.id.ScrollView);
            weatherView = (NavOfWeather) rootView.findViewById(R.id.nav_weather);
            searchView = (NavOfSearch)  rootView.findViewById(R.id.nav_search);
            categorySitesView = (NavOfCategorySitesView) rootView.findViewById(R.id.layout_nav_category_sites);
            if (weatherView != null) {
                weatherView.setFragment(this);
            }

            // weatherView may be null here and is handed to the scroll view unchanged.
            scrollView.setWeartherView(weatherView);
            scrollerContainer = (FrameLayout) rootView.findViewById(R.id.scroller_container);
            cardContainer = (LinearLayout) scrollerContainer.findViewById(R.id.card_container);
            cardAdapter = new NavPluginControl(cardContainer, uiHandler,activity,this);
            // On large screens the cards start below the top title bar's height.
            if (AppUtils.isLargeScreen()){
                scrollerContainer.setPadding(0,(int)activity.getResources().getDimension(R.dimen.top_title_bar_hight),0,0);
            }
            if (activity.isFirstInstalled ){
                ViewStub stubProgressView = (ViewStub) rootView.findViewById(R.id.progress_viewstub);
                progressView =  stubProgressView.inflate();
            }
            // A recommendation stored by an earlier provider call is shown at once. Otherwise this
            // fragment is registered to receive it later.
            NavRecommendBean bean = ensureRecommendBean( this);
            sendRecommendMessage(bean);
            refreshContent();

            return rootView;
        }
        return null;
    }
    public BrowserActivity getActivity(){
        return activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 2345) {
            // 天气城市选择返回
            if (intent != null) {
                String cityid = intent.getStringExtra("cityid");
                // The city id extra must be non-empty, and a weather view must exist.
                if (!TextUtils.isEmpty(cityid) && weatherView != null) {
                    weatherView.refreshWeather(cityid, false);
                }
            }
        }
    }
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 调用长按菜单
     * @param v 长按的网址view
     * @param url 网址
     * @param title 网址标题
     */
    public void startLongPressAction(View v, String url, String title) {
        // Menu type 2, anchored at the last touch point and shifted by the browser UI's vertical
        // offset.
        WebsiteLongClickMenu openLinkListMenu = new WebsiteLongClickMenu(this,  null, scrollView, (int)touchPoint.scaleX, (int)touchPoint.scaleY,
                title, url, 2);
        BrowserController controller = (BrowserController)Controller.getInstance().getUi();
        openLinkListMenu.setOffsetY(controller.getOffsetY());
        openLinkListMenu.show();
    }
    /**
     * With a cached card for the key, scrolls until that card's top meets the scroll view's top.
     * With no card it loads url, and with neither it only logs. Example: card at screen y 900 and
     * scroll view at y 200 scrolls by 700 when the weather panel is open; when it is closed, the
     * plus height and original move offset are added.
     */
    public void scrollToOrOpen(String key,String url){
        NavBaseView v = null;
        if (!TextUtils.isEmpty(key) && null != cardAdapter){
            v  = (NavBaseView) cardAdapter.getViewCache().get(key);
        }
        if (null != scrollView && null != v){
            int[] absPos = new int[2];
            // absPos is reused: the card's screen y is read first, then the scroll view's.
            v.invalidate();
            scrollView.invalidate();
            v.getLocationOnScreen(absPos);
            int orignY = absPos[1];
            scrollView.getLocationOnScreen(absPos);
            int orignScrollY = absPos[1];
            scrollView.setFocusable(true);
            if (weatherView.isOpen()) {
                scrollView.smoothScrollBy(0, orignY - orignScrollY);
            } else {
                scrollView.smoothScrollBy(0, orignY - orignScrollY + scrollView.getPlusHeight() + scrollView.getOrignMoveY());
            }
        }else if (!TextUtils.isEmpty(url)){
            activity.loadUrl(url);
        }else {
            LogUtils.error("网址错误");
        }

    }
    /**
     * Turns autoRefreshEnabled off, so onPageVisible stops showing the loading card, and merges
     * the two lists on a new thread.
     */
    public void refreshCards(ArrayList<NavCommonBean>  navBeans,ArrayList<NavCommonBean> navCommonBeans ){
        autoRefreshEnabled = false;
        NavListMerger navListMerger = new NavListMerger(  this,navBeans,navCommonBeans);
        new Thread(navListMerger).start();
    }
    /**
     * sign selects the source. 10010 (local data) sets theme, listeners, popup menu and banner;
     * 10011 (network data) refreshes the cards and the browser navigation. Any other value only
     * updates the scroll bar.
     */
    public void onNavDataUpdated(List<NavCommonBean> navCommonBeans,int sign){
        // Night mode is read again from AppSettings on each update, replacing the value
        // setNightMode stored.
        nightMode = AppSettings.getInstance().isNightMode();
        setScrollbarNight(nightMode);
        if (sign == 10010) {//本地数据
            applyNightTheme();
            searchView.setOnClickListener(new NavViewClickListener( this));
            manageCardButton.setOnClickListener(new NavViewClickListener( this));
            // Creates the browser's popup menu only if none exists yet.
            if (null != activity && null != activity.getController() && null != activity.getController().getUi()
                    && null == (((BrowserController)activity.getController().getUi()).menuPopup)) {
                ((BrowserController)activity.getController().getUi()).menuPopup = new MenuPopupView(activity, ((BrowserController)activity.getController().getUi()));
            }
            bannerView = (NavOfBanner)rootView.findViewById(R.id.nav_banner);
            if (activity != null && !activity.isFirstInstalled){
                // The banner comes from the second bean. With fewer than two beans, its visibility
                // is left as it was.
                if (navCommonBeans != null && navCommonBeans.size() >= 2) {
                    NavCommonBean bannerBean = navCommonBeans.get(1);
                    if (bannerBean != null
                            && TextUtils.equals(bannerBean.tid, "2")) {
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.bind(this, bannerBean);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }else {
                bannerView.setVisibility(View.GONE);
            }
        } else if (sign == 10011) {//网络数据
            LogUtils.info("log2345", "网络数据，更新UI");
            if (null != cardAdapter) {
                TimeLogger.start("refreshCardView");
                cardAdapter.refreshItems(navCommonBeans);
                refreshMainUi();
                TimeLogger.end("refreshCardView");

            }
        }

    }

   /**
    * Reaches View's private mScrollCache and its scrollBar through reflection to swap the vertical
    * thumb drawable. If any step throws, the exception is printed and the scroll bar keeps its
    * look.
    */
   @SuppressLint("NewApi")
   public void setScrollbarNight(final boolean isNightMode) {
        if (null != scrollView) {
            try {
                Field scrollCacheFiend = View.class.getDeclaredField("mScrollCache");
                // 打开私有访问
                scrollCacheFiend.setAccessible(true);
                Object scrollCache = scrollCacheFiend.get(scrollView);
                Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
                scrollBarField.setAccessible(true);
                Object scrollBar = scrollBarField.get(scrollCache);
                Method setVerticalThumbDrawable = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
                setVerticalThumbDrawable.setAccessible(true);
                Drawable indicatorDrawable;
                if (isNightMode){
                    indicatorDrawable =activity.getResources().getDrawable(R.drawable.scrollbar_vertical_track_night);
                }else {
                    indicatorDrawable =activity.getResources().getDrawable(R.drawable.scrollbar_vertical_track);
                }
                setVerticalThumbDrawable.invoke(scrollBar, indicatorDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handleResume() {
        LogUtils.info("WebsiteNavFragment", "onResume---00000");
        // When both flags are set, only the weather branch runs, and resumePending stays set for a
        // later resume.
        if (scrollView != null && navLoader != null && resumePending && !weatherPending) {
            resumePending = false;
            scrollView.postDelayed(new DismissScrollRunnable(this), 200);
        }
        if (weatherPending) {
            LogUtils.info("WebsiteNavFragment", "onResume---1111===" + scrollView.getScrollY());
            scrollView.setIsOpenWeather(true);
            scrollView.animateToTop(0.0F);
            weatherPending = false;
        }
    }
    public void onPageVisible(){
        pageVisible = true;
        // Net effect with needRefresh set: with network, the loading card is shown if
        // autoRefreshEnabled; without network, the refresh card is shown. First install takes the
        // same paths.
        if (activity.isFirstInstalled  && needRefresh &&  AppUtils.isNetworkAvailable(false)){
            if (autoRefreshEnabled){
                showLoadingCard();//首次安装，第一次打开首页，自动刷新首页网址数据
            }
        }else if (needRefresh){
            if (AppUtils.isNetworkAvailable(false)) {
                if (autoRefreshEnabled){
                    showLoadingCard();
                }
            } else {
                showRefreshCard();
            }
        }
    }
    /**
     * Skips while a loading card is visible. Otherwise it adds a new one below the manage button,
     * as showRefreshCard does, but leaves needRefresh set.
     */
    public void showLoadingCard(){

        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE ){
            return ;
        }
        if (manageCardButton == null && scrollerContainer != null){
            manageCardButton = (Button) scrollerContainer.findViewById(R.id.manage_card);
        }
        if (rootView  == null){
            rootView = activity.getLayoutInflater().inflate(R.layout.website_nav_layout, null, false);
        }
        if (mainLayout == null){
            mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        }
        if (manageCardButton != null){
            manageCardButton.setVisibility(View.INVISIBLE);
        }
        CardLoadingWidget    loadingWidget = new CardLoadingWidget(activity);
         loadingLayout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.card_loading_layout, null);
        if (loadingLayout != null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW,R.id.manage_card);
            layoutParams.setMargins(0,AppUtils.dip2px(activity,-15.0F),0,0);

            // Large screens get showLoadingText, all others startLoading.
            if (AppUtils.isLargeScreen()){
                loadingWidget.showLoadingText(loadingLayout);
            }else {
                loadingWidget.startLoading(loadingLayout);
            }
            mainLayout.addView(loadingLayout,layoutParams);
            if (loadingLayout != null){
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    private static final String TAG = "WebsiteNavFragment";
    /**
     * Starts the background load first, then themes the child views with the current nightMode. It
     * needs rootView from createView.
     */
    public void refreshContent (){
        loadNavDataAsync();
        if (null != weatherView){
            weatherView.initView(activity);
        }
        if (searchView != null) {
            searchView.applyTheme(nightMode);
        }
        if(categorySitesView != null) {
            categorySitesView.bind(this,nightMode);
        }
        rootView.findViewById(R.id.layout_nav_recommend_sites).setBackgroundResource(nightMode?R.drawable.wbs_nav_group_night:R.drawable.wbs_nav_group_bg);
    }

    /**
     * 提出启动线程公用方法
     */
    public void loadNavDataAsync(){
        // Each call starts a new thread. Nothing stops two loads from running at once.
        new NavDataLoadThread(this).start();
    }
    /**
     * True for a call 1 to 499 ms after the last accepted press, and lastClickTime is not moved
     * then. Example: presses at t, t+300 and t+600 give repeat at t+300, and t+600 is accepted
     * because it is 600 ms after t.
     */
    public boolean isDoubleClick(){
        long interval = System.currentTimeMillis() - lastClickTime;
        if(0 < interval && interval < 500) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 有网络时请求服务器网址数据
     */
    public synchronized void fetchNavBeans(){
        // Synchronized on the fragment, and nothing is requested without network. The current
        // navCommonBeans go with the request, and the reply goes to NavDataResponseHandler.
        if (AppUtils.isNetworkAvailable(false)) {
            NavLocalStore.fetchNavSites(activity, navCommonBeans,new NavDataResponseHandler(this, NavBean.class));
        }
    }
    public void refreshMainUi(){
        Controller controller = Controller.getInstance();
        if (null != controller
                && null != controller.getUi()
        ) {
            ((BrowserController) controller.getUi()).updateNavigation();
        }
    }
    /**
     * Reloads the most-visited list and hands it to the card. It differs from closeSidePanel only
     * in the last flag, false here and true there.
     */
    protected void openSidePanel(){
        loadRecentSites();
        if (contentHolder != null){
            contentHolder.setData(this, recentSites,nightMode,false);
        }
    }

    protected void closeSidePanel(){
        loadRecentSites();
        if (contentHolder != null){
            contentHolder.setData(this, recentSites,nightMode,true);
        }
    }
    public ViewGroup getMainLayout() {
        return mainLayout;
    }

    /**
     * Returns null rather than an empty list when no shopping card was added; otherwise it returns
     * the live list.
     */
    public ArrayList<NavBaseView> getNavViews() {
        return  (navViews != null && navViews.size() > 0) ? navViews : null;
    }

    /**
     * Raw screen x and y of the last touch, written by NavItemTouchListener and read by both
     * long-press menus.
     */
    final ScaleState touchPoint = new ScaleState( this);
    public View.OnLongClickListener navItemLongClickListener = new NavItemLongClickListener( this);

    public View.OnTouchListener navItemTouchListener = new NavItemTouchListener( this);
    public View.OnLongClickListener navItemWidgetLongClickListener = new NavItemWidgetLongClickListener( this);

    /**
     * Stores the flag and pushes it to the scroll bar and to each child view that exists. It ends
     * with applyNightTheme, which needs createView to have run.
     */
    @Override
    public void setNightMode(Boolean nightMode) {
        LogUtils.info("WebsiteNavFragment", "setNightMode: " + nightMode);
        this.nightMode = nightMode;
        setScrollbarNight(nightMode.booleanValue());
        if (bannerView != null) {
            bannerView.setNightMode(nightMode);
        }
        if (weatherView != null) {
            weatherView.setNightMode(nightMode);
        }
        if (searchView != null) {
            searchView.setNightMode(nightMode);
        }
        if (recommendSitesView != null) {
            recommendSitesView.setNightMode(nightMode);
        }
        applyNightTheme();

    }
}
