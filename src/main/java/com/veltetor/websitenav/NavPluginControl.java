/*
 * Builds the home navigation cards. Each NavCommonBean's tid picks a card view class, and the new
 * view is cached by bean id and sent to the Handler in a message whose what is the tid.
 * refreshItems rebuilds the container from a list, re-adding cached views and creating missing
 * ones. createCardViews creates cards and schedules delayed content updates. pauseItems and
 * resumeItems find views in the same cache by bean id.
 */
package com.veltetor.websitenav;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltetor.AppSettings;
import com.veltetor.BrowserActivity;
import com.veltetor.utils.LogUtils;
import com.veltetor.websitenav.instead.BeautyView;
import com.veltetor.websitenav.instead.CollectionView;
import com.veltetor.websitenav.instead.GameView;
import com.veltetor.websitenav.instead.HotNewsView;
import com.veltetor.websitenav.instead.MostVisitView;
import com.veltetor.websitenav.instead.NavBaseView;
import com.veltetor.websitenav.instead.NavColumnNewsView;
import com.veltetor.websitenav.instead.NavJokeView;
import com.veltetor.websitenav.instead.NavLifeSearchView;
import com.veltetor.websitenav.instead.NavMostVisitView;
import com.veltetor.websitenav.instead.NavNewsView;
import com.veltetor.websitenav.instead.NavVideoView;
import com.veltetor.websitenav.instead.NavXihaView;
import com.veltetor.websitenav.instead.NovelsView;
import com.veltetor.websitenav.instead.ShoppingView;
import com.veltetor.websitenav.model.NavCommonBean;

import java.util.HashMap;
import java.util.List;

public class NavPluginControl {
    /**
     * Receives every created card and the tid 1 and 2 beans; createCardViews also posts delayed
     * tasks on it.
     */
    private Handler handler;
    /**
     * Parent of the cards; the add, refresh, pause and resume methods do nothing while it is null.
     */
    private LinearLayout container;
    private BrowserActivity activity;
    private NavPluginControl self;
    /**
     * Passed to every card view except the tid 0 one.
     */
    private WebsiteNavFragment callBack;

    // 导航子view对象的缓存
    private HashMap<String, NavBaseView> viewCache;

    /**
     * The activity must be a BrowserActivity or the cast fails. The cache starts empty.
     */
    public NavPluginControl(LinearLayout container, Handler handler,
                            Activity activity, WebsiteNavFragment callBack) {
        this.container = container;
        this.self = this;
        this.handler = handler;
        this.activity = (BrowserActivity) activity;
        this.callBack = callBack;
        viewCache = new HashMap<String, NavBaseView>();
    }

    /**
     * Passes arg1 as -1, which is how createCardViews creates its cards.
     */
    public NavBaseView createView(NavCommonBean bean, int index) {
        return createView(bean, -1, index);
    }

    /**
     * Returns null, and creates and sends nothing, when bean is null, tid is empty, l is neither 0
     * nor 1, or tid maps to no card. l and tid must parse as integers, or parseInt throws
     * NumberFormatException.
     */
    public NavBaseView createView(NavCommonBean bean, int arg1, int index) {
        if (bean != null && !TextUtils.isEmpty(bean.tid)
                && (Integer.parseInt(bean.l) == 0 || Integer.parseInt(bean.l) == 1) ) {
            Message msg = new Message();
            NavBaseView baseView = null;
            boolean isNightMode = AppSettings.getInstance().isNightMode();
            // Tid 0 gets a card built without callback or bean, and 3 to 15 each map to one class.
            // Tids 1, 2 and all others fall to default and yield null.
            switch (Integer.parseInt(bean.tid)) {
                case 0:
                    baseView = new NavMostVisitView(activity, isNightMode);
                    break;
                case 3:
                    baseView = new HotNewsView(activity, callBack, bean, isNightMode);
                    break;
                case 4:
                    baseView = new NovelsView(activity, callBack, bean, isNightMode);
                    break;
                case 5:
                    baseView = new NavJokeView(activity, callBack, bean,isNightMode);
                    break;
                case 6:
                    baseView = new NavVideoView(activity, callBack, bean, isNightMode);
                    break;
                case 7:
                    baseView = new NavXihaView(activity, callBack,bean, isNightMode);
                    break;
                case 8:
                    baseView = new GameView(activity, callBack,bean, isNightMode);
                    break;
                case 9:
                    baseView = new ShoppingView(activity, callBack,bean, isNightMode);
                    break;
                case 10:
                    baseView = new BeautyView(activity, callBack,bean, isNightMode);
                    break;
                case 11:
                    baseView = new MostVisitView(activity, callBack,bean, isNightMode);
                    break;
                case 12:
                    baseView = new NavLifeSearchView(activity,callBack, bean,isNightMode);
                    break;
                case 13:
                    baseView = new CollectionView(activity, callBack,bean, isNightMode);
                    break;
                case 14:
                    baseView = new NavNewsView(activity, callBack, bean, isNightMode);
                    break;
                case 15:
                    baseView = new NavColumnNewsView(activity, callBack, bean, isNightMode);
                    break;
                default:
                    break;
            }
            // Positions 0 and 1 turn lazy init off; any later index, or -1, keeps the view's
            // default.
            if((index == 0 || index == 1) && baseView != null ) {
                baseView.setLazyInit(false);
            }
            if (baseView != null) {
                // Keyed by bean.id, so a second bean with the same id replaces the earlier view in
                // the cache.
                viewCache.put(bean.id, baseView);
            }
            if (baseView != null && "1000".equals(bean.v)) {
                baseView.reloadShown = true;
            }
            msg.obj = baseView;
            msg.what = Integer.parseInt(bean.tid);
            msg.arg1 = arg1;
            // The message carries the view, the tid as what, and arg1, and is sent only for a
            // created view. This method never adds the view to the container itself.
            if (msg.obj != null) {
                handler.sendMessage(msg);
            }
            return baseView;
        }
        return null;
    }

    /**
     * Returns the live map, so changes by the caller affect later refresh, pause and resume
     * lookups.
     */
    public HashMap<String, NavBaseView> getViewCache() {
        if (viewCache == null) {
            viewCache = new HashMap<String, NavBaseView>();
        }
        return viewCache;
    }

    /**
     * Sends a bean, not a view, under the given what; a null bean is dropped.
     */
    public void sendMessage(int what, NavCommonBean bean) {
        if (bean != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = bean;
            handler.sendMessage(msg);
        }
    }

    public void addView(View child) {
        if (container != null && child != null) {
            container.addView(child);
        }
    }


    /**
     * Inserts child at index after taking it from any previous parent. A negative or too-large
     * index appends: with 3 children, index 5 becomes 3.
     */
    public void addViewAt(View child, int index,LinearLayout.LayoutParams params) {
        if (container != null && child != null) {
            if(container.getChildCount() < index||index < 0){
                index = container.getChildCount();
            }
            // 先从原父容器中移除
            if(child.getParent()!= null && (child.getParent() instanceof ViewGroup)){
                ((ViewGroup)child.getParent()  ).removeView(child);
            }
            // Needed when child was already in this container. With 3 children and index 3,
            // removing it leaves 2, so 3 is past the end and the child is appended instead.
            if(index > container.getChildCount()){
                container.addView(child,params);
            }else{
                container.addView(child, index,params);
            }
        }
    }

    /**
     * Rebuilds the container from items in order. Tids "1" and "2" go to the handler instead of
     * getting a card. A cached view is reused and given the new bean. Otherwise a new view is
     * created, with its position passed as both arg1 and index.
     */
    public void refreshItems(List<NavCommonBean> items) {
        if (items != null && items.size() > 0) {
            if (container != null) {
                // All children go first; cached views are re-added below in list order.
                container.removeAllViews();
                int index = 0;
                for (NavCommonBean navBean : items) {
                	Log.d("NavPluginControl", "refresh tid:" + navBean.tid + "\t title" + navBean.t);
                    String id = navBean.id;
                    // Items with an empty id, an empty l or a negative l get no card. A
                    // non-numeric l makes parseInt throw and ends the refresh. An l above 1 passes
                    // here, but createView returns null for it.
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(navBean.l) && Integer.parseInt(navBean.l) >= 0) {
                        if(TextUtils.equals(navBean.tid, "1") || TextUtils.equals(navBean.tid, "2")) {
                            sendMessage(Integer.parseInt(navBean.tid), navBean);
                        } else {
                            NavBaseView baseView;
                            // A null entry stored below counts as absent, so a re-enabled card is
                            // built anew.
                            if (viewCache.containsKey(id)) {
                                baseView = viewCache.get(id);
                            } else {
                                baseView = null;
                            }
                            if (baseView == null) {
                            		LogUtils.info("NavPluginControl","baseView == null id =="+id+"index=="+index);
                                createView(navBean, index,index);
                            } else {
                                addView(baseView);
                                baseView.setNavBean(navBean);
                            }
                        }
                        // index counts every item, including tid 1 and 2 items and skipped ones.
                        // Example: tids 1 then 3 give the tid 3 card index 1, so its lazy init is
                        // turned off.
                        index++;
                    } else {
                        // For ids 4, 13, 9 and 6, a hidden item drops its cached view by mapping
                        // the id to null.
                        if(TextUtils.equals(id, "4") || TextUtils.equals(id, "13") || TextUtils.equals(id, "9") || TextUtils.equals(id, "6")) {
                            viewCache.put(id, null);
                        }
                        index++;
                    }
                }
            }
        }
    }

    /**
     * 初始化内容区的card
     */
    public void createCardViews(List<NavCommonBean> navNews,
                                HomeNavScrollView homeNavScrollView) {
        if (navNews != null && navNews.size() > 0) {
            LogUtils.info("NavPluginControl", "createCardView data size:"
                    + navNews.size());
            // Card j is created with arg1 -1, and its content update runs 1500 + 500 * j ms later:
            // 1.5 s, 2 s and 2.5 s for the first three. A null view is still scheduled, and
            // DelayedCardShower skips it.
            for (int j = 0; j < navNews.size(); j++) {
                NavBaseView navBaseView = createView(navNews.get(j), j);
                handler.postDelayed(new DelayedCardShower(this,
                        navBaseView, homeNavScrollView), 1500 + 500 * j);
            }
        }
    }

    /**
     * Calls showReloadView on each cached card whose bean id appears in items. Unknown ids and
     * null entries are skipped, and nothing happens while container is null.
     */
    public void resumeItems(List<NavCommonBean> items) {
        if (items != null && items.size() > 0) {
            if (container != null) {
                for (NavCommonBean navBean : items) {
                    String id = navBean.id;
                    NavBaseView baseView;
                    if (viewCache.containsKey(id)) {
                        baseView = viewCache.get(id);
                    } else {
                        baseView = null;
                    }
                    if (baseView != null) {
                        baseView.showReloadView();
                    }
                }
            }
        }
    }

    /**
     * Same lookup as resumeItems, but calls showReloadContent on each card found.
     */
    public void pauseItems(List<NavCommonBean> items) {
        if (items != null && items.size() > 0) {
            if (container != null) {
                for (NavCommonBean navBean : items) {
                    String id = navBean.id;
                    NavBaseView baseView;
                    if (viewCache.containsKey(id)) {
                        baseView = viewCache.get(id);
                    } else {
                        baseView = null;
                    }
                    if (baseView != null) {
                        baseView.showReloadContent();
                    }
                }
            }
        }
    }

}
