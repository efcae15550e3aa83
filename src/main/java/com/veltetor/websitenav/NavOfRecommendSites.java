/*
 * Builds the recommended-sites block: a vertical stack of rows, each with up to five tappable site
 * entries showing an icon above a name. bindData reads the cell sizes, splits the site list into
 * groups of five and asks createRow to build each row. createRow adds every label to the shared
 * textViews list and stores each item's day colour on it. setNightMode later walks that list to
 * switch colours and selected state without rebuilding. Clicks, touches and long presses on
 * entries go to listeners taken from the fragment passed to bindData.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.NightModeable;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

/**
 *网址导航内容视频、好站推荐、小说的内容
 *
 */
public class NavOfRecommendSites extends LinearLayout implements NightModeable {
    private int cellHeight;// view的高
    private int cellWidth;// view的宽
    private WebsiteNavFragment clickHandler;//WebSiteNavFragment的引用
    private Context context;
    private Resources resources;
    private List<TextView> textViews = new ArrayList<TextView>();//好站推荐中图片下的网站名
    /**
     * Side length in pixels of each entry's top icon, read from resources in bindData.
     */
    int iconSize;
    private int recomMargin;

    public NavOfRecommendSites(Context context) {
        super(context);
        this.context = context;
        resources = this.context.getResources();
    }

    public NavOfRecommendSites(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = this.context.getResources();
    }

    /**
     * 创建一行view，每行最多五项
     * @param dataList
     * @param textViewList
     * @param isNightMode
     * @param rowIndex
     * @return
     */
    protected LinearLayout createRow(List<NavDataItem> dataList, List<TextView> textViewList, boolean isNightMode, int rowIndex) {
    	//view的布局大小及参数
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) resources.getDimension(R.dimen.wbs_nav_recom_item_margin);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.topMargin = margin;
        row.setLayoutParams(params);
        // Items beyond the fifth in a row's list are dropped, which matches the groups of five
        // made in bindData.
        int size = Math.min(dataList.size(), 5);
        LayoutParams cellParams;
        for (int i = 0; i < size; i++) {
            LinearLayout cell = new LinearLayout(context);
            cellParams = new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
            cellParams.gravity = Gravity.CENTER_HORIZONTAL;
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.wbs_default_text_size));
            text.setGravity(Gravity.CENTER);
            text.setEllipsize(TruncateAt.END);
            text.setSingleLine(true);
            text.setHorizontallyScrolling(false);
            text.setPadding(0, margin, 0, margin);
            text.setBackgroundResource(R.drawable.nav_item_bg);
            text.setSelected(isNightMode);
            //将image和textview按照i的个数循环添加到LinearLayout中，水平分布
            cell.addView(text, cellParams);
            row.addView(cell, params);
            //循环取出NavDataItem里面的信息
            NavDataItem item = dataList.get(i);
            
            // The default_earth2 drawable is given iconSize bounds as the label's top compound
            // drawable and is also passed to SiteIconImageCallback along with the label.
            Drawable drawable = resources.getDrawable(R.drawable.default_earth2);
            drawable.setBounds(0, 0, iconSize, iconSize);
            text.setCompoundDrawables(null, drawable, null, null);
            text.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.wbs_nav_margin4));
            com.fedorvlasov.lazylist.ImageLoader loader = com.fedorvlasov.lazylist.ImageLoader.getInstance(context);
            loader.displayImageByKeyWithFlag("navsite", item.img, text, false, new SiteIconImageCallback(this, text, drawable), true);
            
            text.setText(item.t);
            
	       	try {
	       		// In night mode the label uses the night text colour. In day mode it uses the
	       		// item's colour string: "0x" is replaced by "#", or "#" is prefixed when there is
	       		// no "0x", so "0xFF3300" and "FF3300" both become "#FF3300". An empty string gives
	       		// the default nav text colour.
	       		if (isNightMode) {
	       			text.setTextColor(resources.getColor(R.color.nav_text_night_color));
	       		} else {
	       			if(!TextUtils.isEmpty(item.c)){
	       				int indColor = item.c.indexOf("0x");
	       	    		if (indColor!=-1)
	       	    			text.setTextColor(Color.parseColor(item.c.replace("0x", "#")));
	       	    		else
	       	    			text.setTextColor(Color.parseColor("#" + item.c));
	       			}else{
	       				text.setTextColor(resources.getColor(R.color.nav_text_color));
	       			}
	       		}
	       		
	       		// The day colour is stored even in night mode so setNightMode can restore it when
	       		// switching back to day. A parse exception skips the remaining colour steps for
	       		// this item only.
	       		if(!TextUtils.isEmpty(item.c)){
       				int indColor = item.c.indexOf("0x");
       	    		if (indColor!=-1)
       	    			text.setTag(R.id.day_text_color, Color.parseColor(item.c.replace("0x", "#")));
       	    		else
       	    			text.setTag(R.id.day_text_color, Color.parseColor("#" + item.c));
       			} else {
       				text.setTag(R.id.day_text_color, resources.getColor(R.color.nav_text_color));
       			}
            } catch (Exception e) {
            	
			}
            
            textViewList.add(text);
            //text中绑定的tag
            text.setTag(item);
            text.setTag(R.id.website_nav_url, item.u);
            text.setTag(R.id.website_nav_title, item.t);
            text.setTag(R.id.website_nav_wid, item.id);
            // Tags the entry with its row and column position under the "card1" event name for
            // click tracking.
            ClickTracker.setUmengEventTag(text, new UmengInfo("card1", rowIndex, i));
            if (clickHandler != null) {
                text.setOnClickListener(clickHandler.settingsClickListener);
                text.setOnTouchListener(clickHandler.navItemTouchListener);
                text.setOnLongClickListener(clickHandler.navItemLongClickListener);
            }
        }
        return row;
    }

    /**
     * 显示数据
     * @param listener WebSiteNavFragment的引用
     * @param commonData 网络数据的bean
     * @param isNightMode 白天黑色模式
     */
    public void bindData(WebsiteNavFragment listener, NavCommonBean commonData, boolean isNightMode) {
        clickHandler = listener;
        cellHeight = (int) resources.getDimension(R.dimen.website_nav_cell_height);
        cellWidth = (int) resources.getDimension(R.dimen.website_nav_cell_width);
        iconSize = (int) resources.getDimension(R.dimen.website_nav_recommend_icon);
        recomMargin = (int) resources.getDimension(R.dimen.wbs_nav_recom_margin);
        // With no data the method returns before clearing, so any rows built by an earlier call
        // stay in place.
        if (commonData == null || commonData.cata == null || commonData.cata.isEmpty()) {
            return;
        }
        //根据传递进来的图片的网络数据进行显示
        ArrayList<ArrayList<NavDataItem>> dataList = NavLocalStore.partitionDataItems(commonData.cata, 5);//将数据按五个选项拆分开
        // Existing rows are removed before rebuilding, and only the last row gets the extra bottom
        // margin of three times recomMargin.
        if (dataList != null && dataList.size() > 0) {
            this.removeAllViews();
            this.setOrientation(LinearLayout.VERTICAL);// 垂直排列
            setBackgroundResource(isNightMode?R.drawable.wbs_nav_group_night:R.drawable.wbs_nav_group_bg);//判断模式添加默认或者夜间模式的背景
            for (int i = 0; i < dataList.size(); i++) {
                List<NavDataItem> rowData = dataList.get(i);
                LinearLayout row = createRow(rowData, textViews, isNightMode, i);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                if (i == dataList.size() - 1) {
                    lp.bottomMargin = recomMargin*3;
                }
                this.addView(row, lp);
            }
        }
    }

    /**
     *日夜间模式切换
     */
	@Override
	public void setNightMode(Boolean isNightTheme) {
		// Night mode uses one fixed colour for every label; day mode restores each label's own
		// colour from its day_text_color tag.
		if (isNightTheme) {
			for (TextView text:textViews) {
				text.setTextColor(resources.getColor(R.color.nav_text_night_color));
				text.setSelected(isNightTheme);
			}
			this.setBackgroundResource(R.drawable.wbs_nav_group_night);
		} else {
			for (TextView text:textViews) {
				text.setTextColor((Integer)text.getTag(R.id.day_text_color));
				text.setSelected(isNightTheme);
			}
			this.setBackgroundResource(R.drawable.wbs_nav_group_bg);
		}
	}
}
