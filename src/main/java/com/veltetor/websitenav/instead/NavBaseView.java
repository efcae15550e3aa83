/*
 * An abstract LinearLayout base for one card on the website navigation page. It keeps the card's
 * data bean and builds rows of text items, image-and-text items and large images. It binds each
 * item's touch, click and long-click to the fragment's shared listeners, with view tags that carry
 * the URL and title. Subclasses supply onLoadData and loadContent. updateContent, run and the
 * reload methods drive these through the loaded, contentLoaded and reloadShown flags, and an ad
 * bar and a bottom button strip are inflated on demand. Day text colours are kept in a view tag,
 * so setNightMode can switch back to each item's own colour.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.common.widget.CustomToast;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.ImageTextView;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavBeautyImageView;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor.widget.CardLoadingWidget;
import com.veltetor_news.R;
import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class NavBaseView extends LinearLayout implements View.OnClickListener, NightModeable,Runnable{

    /**
     * Card data. It may be null after the one-argument constructor, which is why most methods
     * check it before use.
     */
    protected NavCommonBean navBean;
    protected NavTitle titleView;
    protected Button bottomBtn0,bottomBtn1,bottomBtn2,bottomBtn3;
    /**
     * Filled in the order btn0 to btn3 by bindBottomViews, so index i here lines up with index i
     * of navBean.btn in updateBottomButtons.
     */
    protected ArrayList<Button> bottomButtons = new ArrayList<Button>();
    Context context;
    protected Resources resources;
    protected View bottomLine;
    /**
     * Divider views that updateBottomButtons made visible; setNightMode recolours each one.
     */
    private ArrayList<View> lineViews = new ArrayList<View>();
    /**
     * Buttons that received data in updateBottomButtons; setNightMode switches their selected
     * state and text colour.
     */
    private ArrayList<Button> boundButtons = new ArrayList<Button>();

    /**
     * When true, run only calls onLoadData and leaves loadContent to the updateContent path; the
     * four-argument constructor turns it on.
     */
    protected boolean lazyInit = false;
    /**
     * Set once updateContent has taken the normal branch and called loadContent; after that,
     * updateContent only clears a stale reload prompt.
     */
    public boolean contentLoaded = false;
    /**
     * Marks that onLoadData has been called; updateContent and both reload methods check it so
     * they do not call onLoadData again.
     */
    public boolean loaded = false;
    /**
     * True while the card is in reload mode, meaning the bean's v was "1000"; both reload methods
     * do nothing unless it is set.
     */
    public boolean reloadShown = false;
    /**
     * Cached card_loading_layout found by showCardLoading, and hidden again by
     * hideReloadAndLoading and showReloadContent.
     */
    private ViewGroup loadingLayout;
    /**
     * Owner of the shared item listeners and of fetchNavBeans; while it is null, the bind methods
     * leave views without listeners.
     */
    protected WebsiteNavFragment navListener;
    protected boolean nightMode;
    /**
     * Pixel padding from a dimension, truncated to int, used as the side padding of every row
     * built here.
     */
    protected int padding;
    protected ImageLoader imageLoader;
    protected Animation itemAnimation;

    protected TextView reloadText;
    protected ImageView reloadIcon;

    protected View bottomView;
    protected View adView;
    protected TextView adText,adSignText;

    /**
     * Created on the first offline retry and reused after that.
     */
    private CustomToast toast;

    /**
     * Kept in a field because the default SharedPreferences holds registered listeners only
     * weakly, so an unreferenced listener could be collected and stop getting changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    SharedPreferences prefs;


    /**
     * Needs context to be assigned first; both constructors call it after setting context.
     */
    private void initPreferences() {

        prefListener = new NightModeListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * Leaves navListener, navBean, imageLoader and itemAnimation null and lazyInit false; with
     * navListener null, the bind methods attach nothing.
     */
    public NavBaseView(Context context) {
        super(context);
        this.context = context;
        // 内间距是固定的值，提出来减少重复计算。
        padding = (int) (this.context.getResources().getDimension(R.dimen.wbs_nav_group_item_padding));
        resources = this.context.getResources();
        initPreferences();
        screenWidth = AppUtils.getScreenWidth(this.context);
    }

    /**
     * Set only in the constructors here, so landscape layouts keep using the width captured when
     * the card was created.
     */
    protected int screenWidth;

    /**
     * 带参数的构造函数，包含了这个栏目的所有菜单数据
     * @param context
     * @param listener 和上层的回调接口
     * @param itemList 数据
     * @param nightMode 夜间模式
     */
    public NavBaseView(Context context,
                       WebsiteNavFragment listener,
                       NavCommonBean itemList,
                       boolean nightMode) {
        // Data constructor: stores the fragment callback, the card bean and the starting night
        // mode, then loads the shared image loader and item animation.
        super(context);
        this.context = context;
        // 内间距是固定的值，提出来减少重复计算。
        padding = (int) (this.context.getResources().getDimension(R.dimen.wbs_nav_group_item_padding));
        resources = this.context.getResources();
        this.nightMode = nightMode;
        this.navListener = listener;
        this.navBean = itemList;
        imageLoader= ImageLoader.getInstance(this.context);
        itemAnimation = AnimationUtils.loadAnimation(context,R.anim.wbs_nav_list_item_anim);

        // Also stores the plain view tag "lazyinit", so this card starts in lazy mode.
        setLazyInit(true);
        initPreferences();
        screenWidth = AppUtils.getScreenWidth(this.context);
    }

    /**
     * 请求数据，或者更新界面的动作
     */

    public abstract void loadContent();

    /**
     * 延迟执行run()
     * @param delayMillis 延迟的毫秒数
     */
    public void runDelayed(long delayMillis) {
        // The new Handler is bound to the calling thread's Looper, so this must be called on a
        // thread with a Looper, and run then executes on that thread.
        new Handler().postDelayed(this, delayMillis);
    }

    /**
     * Assumes v sits in a LinearLayout, because its params are cast to LinearLayout.LayoutParams.
     * In landscape the width is fixed to screenWidth and centred; for example, a card created in
     * portrait on a 1080 px wide screen becomes 1080 px wide and centred. Portrait goes back to
     * MATCH_PARENT. A null view is ignored.
     */
    protected void adjustLayoutWidth(View v,Configuration newConfig){
        if(v != null){
            LayoutParams params = (LayoutParams) v.getLayoutParams();

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = screenWidth;
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                params.width = LayoutParams.MATCH_PARENT;
            }
            v.setLayoutParams(params);
        }
    }

    /**
     * 白天模式下的文字颜色，优先使用tag里保存的颜色
     * @param view
     * @return
     */
    protected int getViewTextColor(View view){
        int color;
        if(view.getTag(R.id.day_text_color) != null){
            color = (Integer) view.getTag(R.id.day_text_color);
        }else{
            color = resources.getColor(R.color.nav_text_color);
        }
        return color;
    }

    /**
     *
     * @param view 需要处理的view
     * @param navItem 对应的值
     * @param umengInfo 统计相关的
     */
    protected void bindItemClick(View view,NavDataItem navItem,UmengInfo umengInfo){
        if (navListener != null) {
            view.setTag(R.id.website_nav_url, navItem.u);
            view.setTag(R.id.website_nav_title,navItem.t);
            view.setTag(R.id.website_nav_click_tj, navItem.id);
            ClickTracker.setUmengEventTag(view, umengInfo);
            view.setOnTouchListener(navListener.navItemTouchListener);
            view.setOnClickListener(navListener.manageClickListener);
            view.setOnLongClickListener(navListener.navItemLongClickListener);
        }
    }

    /**
     * Same as bindItemClick but without the id and statistics tags; callers set the statistics tag
     * themselves afterwards.
     */
    protected void bindClickWithTags(View view,String u,String t){
        if (navListener != null) {
            view.setTag(R.id.website_nav_url, u);
            view.setTag(R.id.website_nav_title,t);
            view.setOnTouchListener(navListener.navItemTouchListener);
            view.setOnClickListener(navListener.manageClickListener);
            view.setOnLongClickListener(navListener.navItemLongClickListener);
        }
    }

    /**
     * Lays out at most three images in a RelativeLayout. Item 0 sits on the left with side, top
     * and bottom margins. Item 1 sits at the top right. Item 2 sits at the right with its bottom
     * aligned to item 0. Any item past index 2 leaves beautyImage null and is skipped, so a list
     * of five still shows three images.
     */
    protected View createBigImageLayout(List<NavDataItem> beanList,boolean isNightMode,UmengInfo info){

        RelativeLayout rl1 = new RelativeLayout(context);

        LinearLayout.LayoutParams RllLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rl1.setPadding(0, 0, 0, 0);
        rl1.setLayoutParams(RllLp);
        for (int i = 0; i < beanList.size(); i++) {

            final RelativeLayout.LayoutParams layOutParameter = new RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final int sideMargin = (int)resources.getDimension(R.dimen.wbs_nav_group_item_padding);
            final int topMargin = (int)resources.getDimension(R.dimen.wbs_nav_item_title_padding);
            final int bottomMargin = (int)resources.getDimension(R.dimen.wbs_nav_item_title_padding);

            NavBeautyImageView beautyImage = null;

            if(i == 0){
                //第一个，靠左
                layOutParameter.addRule(RelativeLayout.ALIGN_LEFT);
                layOutParameter.leftMargin = sideMargin;
                layOutParameter.topMargin = topMargin;
                layOutParameter.bottomMargin = bottomMargin;
                beautyImage = new NavBeautyImageView(context, 1.2f, 1.7857143f);
                // Item 0 gets a fixed id so the ALIGN_BOTTOM rule of item 2 below can refer to it.
                beautyImage.setId(new Integer(558903681));
            }else if(i == 1){
                //第二个，右上
                layOutParameter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layOutParameter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layOutParameter.topMargin = topMargin;
                layOutParameter.rightMargin = sideMargin;
                beautyImage = new NavBeautyImageView(context, 0.74f, 2.2727273f);
                beautyImage.setId(new Integer(558903682));
            }else if(i == 2){
                //第三个，靠右，底部跟第一个对齐
                layOutParameter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Aligns item 2's bottom edge with item 0's, using the same fixed id.
                layOutParameter.addRule(RelativeLayout.ALIGN_BOTTOM, new Integer(558903681));
                layOutParameter.rightMargin = sideMargin;
                beautyImage = new NavBeautyImageView(context, 0.74f, 2.2727273f);
            }

            if(beautyImage != null){
                beautyImage.setRounded(true);
                beautyImage.isNight(isNightMode);
                beautyImage.initView(2);
                beautyImage.setImageBitmap(beanList.get(i).img);
                rl1.addView(beautyImage, layOutParameter);

                //event listener
                bindClickWithTags(beautyImage.getImageView(), beanList.get(i).u, beanList.get(i).t);

                // A new statistics object for each image, copying row, sub-module and type from
                // info, with column set to the loop index; for example, the third image gets
                // column 2. Sharing one object would leave every image with the last column value.
                UmengInfo _info = new UmengInfo();
                _info.row = info.row;
                _info.subModule = info.subModule;
                _info.type = info.type;
                _info.colum = i;

                // The statistics tag is set on the same inner image view that got the listeners.
                beautyImage.getImageView().setTag(R.id.umeng_event_tag,_info);
            }


        }

        return rl1;
    }

    /**
     * 创建文字加上图片水平均分的行。图片跟着白天夜间模式走
     * @param navDataItem 对应的原始数据
     * @param list 将创建的控件添加到这个list
     * @param night 是否夜间
     */
    protected View createTextImageRow(List<NavDataItem> navDataItem,
                                      List<ImageTextView> list,
                                      boolean night,
                                      UmengInfo info){
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams LlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LlLp.topMargin = (int) (context.getResources().getDimension(R.dimen.wbs_nav_margin8));
        LlLp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        ll.setPadding(padding, 0, padding, padding);
        ll.setLayoutParams(LlLp);
        for (int i = 0; i < navDataItem.size(); i++) {
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.weight = 1;
            ImageTextView imageTextView = new ImageTextView(context);
            imageTextView.setNightStyle(night);
            imageTextView.setRounded(true);
            imageTextView.setWH_SCALE(1.0f);
            imageTextView.setColumnCount(4);
            if(navDataItem.get(i).t != null){
                setTitleText(imageTextView.getTextView(), navDataItem.get(i).t,navDataItem.get(i).c);
            }

            // Sets the item's image bitmap directly; unlike the shop icons in createTextRow,
            // nothing is loaded asynchronously here.
            imageTextView.setImageBitmap(navDataItem.get(i).img);
            ll.addView(imageTextView, parms);

            //event listener
            bindClickWithTags(imageTextView, navDataItem.get(i).u, navDataItem.get(i).t);

            //统计信息
            UmengInfo _info = new UmengInfo();
            _info.row = info.row;
            _info.subModule = info.subModule;
            _info.type = info.type;
            _info.colum = i;

            imageTextView.setTag(R.id.umeng_event_tag,_info);
            if (list != null) {
                list.add(imageTextView);
            }
        }
        return ll;
    }

    /**
     * 创建一个文字水平均分的行
     * @param navDataItem 对应的原始数据
     * @param list 将创建的标题文字添加到这个list
     * @param night 是否夜间
     * @param isShopType 是否带图标的购物站点样式
     */
    protected View createTextRow(List<NavDataItem> navDataItem,
                                 List<TextView> list,
                                 boolean night,
                                 UmengInfo info,
                                 boolean isShopType){
        LinearLayout ll = new LinearLayout(context);
        //单个站点的高度
        int siteHeight = (int) (context.getResources().getDimension(R.dimen.wbs_nav_site_height));
        LinearLayout.LayoutParams LlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,siteHeight );
        LlLp.weight = 1;//等分分成1份

        ll.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < navDataItem.size(); i++) {//标题的个数
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.wbs_nav_text_size));
            tv.setMaxLines(1);

            tv.setBackgroundResource(R.drawable.nav_item_bg);//设置背景
            // Selected state mirrors night mode, the same way refreshTextColors and setNightMode
            // update it later.
            tv.setSelected(nightMode);

            setTitleText(tv, navDataItem.get(i).t, navDataItem.get(i).c);

            if(isShopType){
                //显示图片
                final int iconWidth = (int) resources.getDimension(R.dimen.website_nav_shop_icon);

                LinearLayout subLayout = new LinearLayout(context);
                subLayout.setOrientation(HORIZONTAL);

                ImageView iv = new ImageView(context);
                // The icon loads asynchronously under the "navsite" key; the callback gets the
                // ImageView that was just created.
                imageLoader.displayImageByKey("navsite", navDataItem.get(i).img, tv, true, new NavImageCallback(NavBaseView.this, iv));

                tv.setPadding(resources.getDimensionPixelSize(R.dimen.wbs_nav_margin4),0,0,0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.wbs_shop_sites_text_size));
                tv.setWidth(resources.getDimensionPixelSize(R.dimen.wbs_shop_site_width));
                tv.setEllipsize(TextUtils.TruncateAt.END);

                // The background moves from the text to the wrapper. With
                // setAddStatesFromChildren, the wrapper shows the pressed state of the text view,
                // which is the view that gets the listeners.
                tv.setBackgroundDrawable(null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        iconWidth,iconWidth);
                subLayout.setGravity(Gravity.CENTER);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                subLayout.setBackgroundResource(R.drawable.nav_item_bg);

                subLayout.setAddStatesFromChildren(true);

                subLayout.addView(iv,params);
                subLayout.addView(tv);
                subLayout.setClickable(true);
                ll.addView(subLayout, LlLp);

            }else{
                tv.setGravity(Gravity.CENTER);//字体中心显示
                ll.addView(tv, LlLp);
            }
            //event listener
            ClickTracker.setWebsiteNavId(tv, navDataItem.get(i).id);
            bindClickWithTags(tv, navDataItem.get(i).u, navDataItem.get(i).t);

                    //统计信息
            UmengInfo _info = new UmengInfo();
            _info.row = info.row;
            _info.subModule = info.subModule;
            _info.type = info.type;
            _info.colum = i;

            tv.setTag(R.id.umeng_event_tag,_info);

            list.add(tv);
        }

        return ll;
    }

    /**
     * Clears the old drawable first, so a reused ImageView does not show its previous picture
     * while the new URL loads.
     */
    protected void loadImage(final ImageView iv,final String url){
        iv.setImageDrawable(null);
        imageLoader.displayImage(url,iv);
    }

    /**
     * Stores the parsed configured colour, or the given default resource colour when none is
     * configured, even in night mode. Switching to day later then restores the right colour.
     */
    protected void setTextColorTag(TextView textView,String colorString,int defaultColor){
        if(!TextUtils.isEmpty(colorString)){
            textView.setTag(R.id.day_text_color, parseColorOrDefault(colorString));
        }else{
            textView.setTag(R.id.day_text_color, resources.getColor(defaultColor));
        }
    }

    /**
     * Does nothing for a null view or an empty title, and then no colour tag is stored either. In
     * day mode a configured colour such as "0xff6600" shows as #ff6600. In night mode the night
     * colour always wins, but the tag still keeps #ff6600.
     */
    protected void setTitleText(TextView titleView,String title,String colorString){
        if(titleView != null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
            if(!TextUtils.isEmpty(colorString) && !nightMode){
                titleView.setTextColor(parseColorOrDefault(colorString));
            }else{
                titleView.setTextColor(nightMode ? resources.getColor(R.color.nav_text_night_color) : resources.getColor(R.color.nav_text_color));
            }
            setTextColorTag(titleView,colorString,R.color.nav_text_color);
        }
    }


    /**
     * 设置文字，没有配置颜色或夜间模式时使用默认颜色
     * @param titleView
     * @param title
     * @param colorString
     * @param mDefaultColor 白天默认颜色
     * @param nDefaultColor 夜间默认颜色
     */
    protected void setTitleTextWithColors(TextView titleView,String title,String colorString,int mDefaultColor,int nDefaultColor){
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            if(!TextUtils.isEmpty(colorString) && !nightMode){
                titleView.setTextColor(parseColorOrDefault(colorString));
            }else{
                titleView.setTextColor(nightMode ? resources.getColor(nDefaultColor) : resources.getColor(mDefaultColor));
            }
            setTextColorTag(titleView,colorString,mDefaultColor);
        }
    }

    /**
     * 数据里配置的颜色是0xRRGGBB或RRGGBB，转换前先处理成#RRGGBB，解析失败时用默认颜色
     * @param colorString
     * @return
     */
    protected int parseColorOrDefault(String colorString){
        int color;
        try {
            if(!TextUtils.isEmpty(colorString) && colorString.indexOf("0x") != -1){
                color = Color.parseColor(colorString.replace("0x", "#"));
            } else {
                color = Color.parseColor("#" + colorString);
            }
        } catch (Exception e) {
            color = resources.getColor(R.color.nav_text_color);
        }

        return color;
    }

    /**
     * Replaces the bean and re-runs the updateContent state logic with it.
     */
    public void setNavBean(NavCommonBean bean){
        navBean = bean;
        updateContent();
    }

    /**
     * Night mode uses the fixed night colour. Day mode uses each view's stored day colour from
     * getViewTextColor. An empty list does nothing.
     */
    protected void refreshTextColors(List<TextView> textViews, boolean updateSelected) {

        if (textViews.size() > 0) {
            for (TextView tvItem : textViews) {
                if (updateSelected) {
                    tvItem.setSelected(nightMode);
                }
                tvItem.setTextColor(nightMode ? resources.getColor(R.color.nav_text_night_color) : getViewTextColor(tvItem));
            }
        }
    }

    /**
     * The view tree must already contain nav_title, because it is cast and used without a null
     * check. This also refreshes the cached reload text and icon lookups.
     */
    protected void applyNightMode(boolean isNight){
        nightMode = isNight;
        setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
        titleView = (NavTitle) findViewById(R.id.nav_title);
        titleView.initLayout(isNight);

        if(navBean != null){
            titleView.setContent(navBean.t,navBean.subt,null);
        }

        reloadText = (TextView) findViewById(R.id.reload_text);
        reloadIcon = (ImageView) findViewById(R.id.reload_icon);
    }

    protected abstract void onLoadData();

    protected abstract void onInitViews();

    /**
     * Only looks up existing views; meant for layouts that already contain the ad and bottom
     * parts.
     */
    protected void bindAdAndBottom(){
        bindAdViews();
        bindBottomViews();
    }

    /**
     * inflate with this as root attaches the layout to this card and returns this card, so adView
     * becomes non-null and a second call does not inflate again. navBean must not be null.
     */
    protected void ensureAdView(){
        if (navBean.ad != null && adView == null) {
            adView = LayoutInflater.from(context).inflate(R.layout.nav_ad_layout, this);
            bindAdViews();
        }
    }

    /**
     * Same pattern as ensureAdView: it inflates once, attached to this card, and only when the
     * bean has buttons.
     */
    protected void ensureBottomView(){
        if(navBean.btn != null && bottomView == null){
            bottomView = LayoutInflater.from(context).inflate(R.layout.nav_item_bottom_layout,this);
            bindBottomViews();
        }
    }

    /**
     * 广告控件
     */
    protected void bindAdViews() {
        adText = (TextView) findViewById(R.id.tv_ad);
        adSignText = (TextView) findViewById(R.id.tv_ad_sign);
    }

    /**
     * 底部四个按钮
     */
    protected void bindBottomViews(){
        bottomBtn0 = (Button) findViewById(R.id.nav_bottom_btn0);
        bottomBtn1 = (Button) findViewById(R.id.nav_bottom_btn1);
        bottomBtn2 = (Button) findViewById(R.id.nav_bottom_btn2);
        bottomBtn3 = (Button) findViewById(R.id.nav_bottom_btn3);

        bottomButtons.add(bottomBtn0);
        bottomButtons.add(bottomBtn1);
        bottomButtons.add(bottomBtn2);
        bottomButtons.add(bottomBtn3);

        bottomLine = findViewById(R.id.nav_bottom_line);
        setLineBackgroundColor(bottomLine);
        updateBottomButtons();
    }

    /**
     * 广告内的具体数值
     */
    protected  void updateAdContent(){
        if(navBean == null || navBean.ad == null || TextUtils.isEmpty(navBean.ad.t)) {
            return ;
        }
        View v = (ViewGroup)adText.getParent();
        v.setVisibility(View.VISIBLE);

        adText.setVisibility(View.VISIBLE);
        setTitleText(adText,navBean.ad.t,navBean.ad.c);

        if(navBean.ad != null && !TextUtils.isEmpty(navBean.ad.nt )){
            ViewGroup parent = (ViewGroup)adText.getParent();
            parent.setVisibility(View.VISIBLE);

            adSignText.setVisibility(View.VISIBLE);
            // The sign text is white in both day and night. Its background must be a
            // GradientDrawable when a sign colour nc is configured, since it is cast in order to
            // tint it.
            setTitleTextWithColors(adSignText,navBean.ad.nt,"0xffffff",R.color.white,R.color.white);
            if(!TextUtils.isEmpty(navBean.ad.nc)){
                GradientDrawable drawable = (GradientDrawable) adSignText.getBackground();
                drawable.setColor(parseColorOrDefault(navBean.ad.nc));
            }
        }

        bindClickWithTags(adText, navBean.ad.u, navBean.ad.t);

        //统计信息
        if(navBean != null){
            // Labels the ad's statistics with "card" followed by the bean id, and the string "ad".
            ClickTracker.setUmengEventTag(adText, new UmengInfo("card" + navBean.id,0,0,"ad"));
        }
    }

    protected void setLineBackgroundColor(View view)
    {
        view.setBackgroundColor(nightMode ? resources.getColor(R.color.wbs_nav_line_color_night) : resources.getColor(R.color.wbs_nav_line_color));
    }

    /**
     * 设置底部按钮布局
     */
    private void updateBottomButtons() {

        if(hasBottomButtons()){
            findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            ViewGroup RLyout=(ViewGroup)findViewById(R.id.view_layout);
            int count=Math.min(navBean.btn.size(), bottomButtons.size());
            if(count>1) {
                RLyout.getChildAt(1).setVisibility(View.VISIBLE);
                setLineBackgroundColor(RLyout.getChildAt(1));
                lineViews.add(RLyout.getChildAt(1));
            }
            if(count>2) {
                RLyout.getChildAt(3).setVisibility(View.VISIBLE);
                setLineBackgroundColor(RLyout.getChildAt(3));
                lineViews.add(RLyout.getChildAt(3));
            }
            if(count>3) {
                RLyout.getChildAt(5).setVisibility(View.VISIBLE);
                setLineBackgroundColor(RLyout.getChildAt(5));
                lineViews.add(RLyout.getChildAt(5));
            }
            for(int i= 0; i < count; i++) {
                NavDataItem info = navBean.btn.get(i);
                Button button=bottomButtons.get(i);
                button.setVisibility(View.VISIBLE);
                // This call also stores each button's day colour in its tag, which setNightMode
                // reads later.
                setTitleTextWithColors(button, info.t, info.c, R.color.wbs_bttom_text_color, R.color.wbs_bttom_text_night_color);
                button.setSelected(nightMode);
                if("refresh".equals(info.u)){
                    button.setOnClickListener(new NavRefreshListener(this));
                }else if("hotnews".equals(info.u)){
                    button.setOnClickListener(new NavSettingsListener(this));
                }
                else
                {
                    bindClickWithTags(button, info.u, info.t);
                }
                boundButtons.add(button);

                ClickTracker.setWebsiteNavId(button, info.id);

                if(navBean != null){
                    // Statistics label is "card" plus the bean id and "bottom", with the button
                    // index as its position.
                    ClickTracker.setUmengEventTag(button, new UmengInfo("card" + navBean.id,0,i,"bottom"));
                }else{
                    ClickTracker.setUmengEventTag(button,new UmengInfo(getClass().getName(),0,i,"bottom"));
                }
            }
        }else{//隐藏底部栏
            bottomLine.setVisibility(View.GONE);
            findViewById(R.id.bottom_view).setVisibility(View.GONE);
        }
    }

    /**
     * Any button in the bean counts; updateBottomButtons uses only as many as bottomButtons can
     * hold.
     */
    protected boolean hasBottomButtons(){
        return navBean != null && navBean.btn != null && !navBean.btn.isEmpty();
    }

    /**
     * With a network, it hides the reload content, removes the card's own click listener so
     * repeated taps do not retry again, shows the spinner and asks the fragment to fetch beans.
     * Without a network, it only shows a toast saying there is no connection and asking to retry.
     */
    protected void retryLoad(){
        if(AppUtils.isNetworkAvailable(false)){
            View rel = findViewById(R.id.reload_content_layout);
            if(rel != null){
                rel.setVisibility(View.GONE);
            }
            setOnClickListener(null);//取消点击
            showCardLoading();
            if (navListener != null) {
                navListener.fetchNavBeans();
            }
        }else{
            if(toast == null){
                toast = new CustomToast(context);
            }

            toast.show("当前无网络连接，请重试");
        }
    }

    /**
     * 显示卡片加载中
     */
    public void showCardLoading() {

        if (loadingLayout == null || loadingLayout.getVisibility() != View.VISIBLE) {

            CardLoadingWidget clw = new CardLoadingWidget(context);
            loadingLayout = (ViewGroup) findViewById(R.id.card_loading_layout);

            if (loadingLayout != null) {
                if (AppUtils.isNightMode()) {
                    clw.startLoading(loadingLayout);
                } else {
                    clw.startLoading(loadingLayout);
                }
                if(loadingLayout != null){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Before content is loaded, it calls onLoadData if not done yet, then picks the path. If v is
     * "1000", it takes the reload path and leaves contentLoaded false, so the next call checks
     * again. Otherwise hideReloadAndLoading runs loadContent and contentLoaded becomes true. For
     * example, a first bean with v "1000" sets reloadShown; a later setNavBean with another v
     * takes the normal path.
     */
    public void updateContent(){

        if (!contentLoaded) {
            if (!loaded) {
                loaded = true;
                onLoadData();
            }
            if (navBean != null && navBean.v != null && "1000".equals(navBean.v)) {
                //显示重新加载界面
                showReloadView();
                reloadShown = true;
            } else {
                //隐藏重新加载界面
                hideReloadAndLoading();
                reloadShown = false;
                contentLoaded = true;
            }
        } else {
            // Once content is loaded, this only clears a leftover reload prompt when v has moved
            // away from "1000"; navBean must not be null here.
            if (reloadShown && !"1000".equals(navBean.v)) {
                reloadShown = false;
                //隐藏重新加载界面
                hideReloadAndLoading();
            }
        }

        // Reapplies the content width for the current orientation every time, not only on a real
        // configuration change.
        onConfigurationChanged(context.getResources().getConfiguration());
    }


    /**
     * Hides the prompt and the spinner and drops the card's retry click before loadContent runs.
     * Every path that hides the prompt therefore reloads the content.
     */
    private void hideReloadAndLoading() {
        View view = findViewById(R.id.reload_layout);
        if (view != null) {
            view.setVisibility(GONE);
        }

        if(loadingLayout != null){
            loadingLayout.setVisibility(GONE);
        }

        setOnClickListener(null);
        loadContent();//加载数据
    }

    /**
     * Does nothing unless reloadShown is set. It stops when the spinner is visible, so a retry in
     * progress is not covered. If neither reload view exists, it appends the reload layout, then
     * shows it and makes the whole card a retry button.
     */
    public void showReloadView(){
        if (reloadShown) {
            if (!loaded) {
                loaded = true;
                onLoadData();
            }
            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            if (reloadText == null) {
                reloadText = (TextView) findViewById(R.id.reload_text);
            }
            if (reloadIcon == null) {
                reloadIcon = (ImageView) findViewById(R.id.reload_icon);
            }
            if ((reloadText == null && reloadIcon == null) && context != null) {
                // Inflated without a parent and then added as the last child of this card.
                LinearLayout llView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.nav_reload_layout, null);
                addView(llView);
                View reloadView = findViewById(R.id.reload_view);
                if (reloadView != null) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                reloadText = (TextView) findViewById(R.id.reload_text);
                reloadIcon = (ImageView) findViewById(R.id.reload_icon);
            }

            View view = findViewById(R.id.reload_layout);
            if (view != null) {
                view.setVisibility(VISIBLE);
            }

            if (reloadText != null) {
                reloadText.setVisibility(VISIBLE);
            }
            if (reloadIcon != null) {
                reloadIcon.setVisibility(VISIBLE);
            }
            setOnClickListener(this);
        }
    }

    /**
     * 显示重新加载，同时把加载圆圈去掉
     */
    public void showReloadContent(){
        if (reloadShown) {
            if (!loaded) {
                loaded = true;
                onLoadData();
            }
            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                //继续显示点击重新加载
                loadingLayout.setVisibility(View.GONE);

            }

            if (reloadText == null) {
                reloadText = (TextView) findViewById(R.id.reload_text);
            }
            if (reloadIcon == null) {
                reloadIcon = (ImageView) findViewById(R.id.reload_icon);
            }
            if ((reloadText == null && reloadIcon == null) && context != null) {
                LinearLayout llView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.nav_reload_layout, null);
                addView(llView);
                View reloadView = findViewById(R.id.reload_view);
                if (reloadView != null) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                reloadText = (TextView) findViewById(R.id.reload_text);
                reloadIcon = (ImageView) findViewById(R.id.reload_icon);
            }

            View view = findViewById(R.id.reload_layout);
            if (view != null) {
                view.setVisibility(VISIBLE);
            }

            if (reloadText != null) {
                reloadText.setVisibility(VISIBLE);
            }
            if (reloadIcon != null) {
                reloadIcon.setVisibility(VISIBLE);
            }
            View vg=findViewById(R.id.reload_content_layout);
            if(vg!=null){
                vg.setVisibility(View.VISIBLE);
            }
            setOnClickListener(this);
        }
    }


    /**
     * The card is its own click listener only while a reload prompt is shown. The fragment's main
     * UI refresh runs after retryLoad whether or not the network was available.
     */
    @Override
    public void onClick(View v) {
        retryLoad();
        if(navListener != null){
            navListener.refreshMainUi();
        }
    }

    /**
     * Only the child with id content is resized; if it is missing, adjustLayoutWidth ignores the
     * null.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View v = findViewById(R.id.content);
        adjustLayoutWidth((ViewGroup)v,newConfig);
    }

    /**
     * Always returns false, so touches reach the child items and their shared touch listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * titleView must already be set by applyNightMode when a bean is present; the ad text is
     * refreshed as well.
     */
    protected void refreshTitle(){
        if(navBean != null){
            titleView.setContent(navBean.t,navBean.subt,null);
        }
        updateAdContent();
    }

    /**
     * Runs on the Handler thread when posted by runDelayed. It sets loaded and calls onLoadData
     * without checking loaded first; loadContent is called as well only when the card is not lazy.
     */
    @Override
    public void run() {
        if (!lazyInit) {
            loaded = true;
            onLoadData();
            loadContent();
        }else{
            loaded = true;
            onLoadData();
        }
    }

    /**
     * Mirrors the flag in the view's plain tag: "lazyinit" when lazy, an empty string when not.
     */
    public void setLazyInit(boolean isLazy) {

        if(isLazy){
            setTag("lazyinit");
            lazyInit = true;
        } else {
            setTag("");
            lazyInit = false;
        }
    }

    /**
     * The Boolean is unboxed, so it must not be null. Only views already built or bound are
     * updated; each one left null or not yet recorded in the lists is simply skipped.
     */
    @Override
    public void setNightMode(Boolean night) {
        nightMode = night;
        setBackgroundResource(nightMode ? R.drawable.wbs_nav_group_night : R.drawable.wbs_nav_group_bg);
        if (titleView != null) {
            titleView.setNightMode(night);
        }

        if (bottomLine != null)
        {
            setLineBackgroundColor(bottomLine);
        }

        if(lineViews.size() > 0){
            for (View lineview : lineViews)
            {
                setLineBackgroundColor(lineview);
            }
        }

        if(adText != null){
            adText.setTextColor(nightMode ? resources.getColor(R.color.nav_text_night_color) : getViewTextColor(adText));
        }

        if(boundButtons.size() > 0){

            for (Button button : boundButtons)
            {
                button.setSelected(nightMode);
                // Night uses the fixed night button colour. Day uses the colour
                // setTitleTextWithColors stored in the button's tag during updateBottomButtons.
                button.setTextColor(nightMode ? resources.getColor(R.color.wbs_bttom_text_night_color)
                        : (Integer) (button.getTag(R.id.day_text_color)));

            }
        }
    }
}
