/*
 * Shows a shopping card: a horizontally scrolling row of product cards from the bean's p list, an
 * optional search box, and rows of site links from cata. The constructor inflates the outer
 * layout. onLoadData inflates the stub, finds the views and installs the keyboard and touch
 * listeners, and loadContent then builds the content. Product images load lazily as the header
 * scrolls, through ShopItemHolder entries keyed by position. The search field and keyboardShown
 * flag are shared with the listener classes.
 */
package com.veltetor.websitenav.instead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.MyEditText;
import com.veltetor.websitenav.NavLocalStore;
import com.veltetor.websitenav.WebsiteNavFragment;
import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor.websitenav.model.NavDataItem;
import com.veltetor.websitenav.model.UmengInfo;
import com.veltetor.widget.ReboundHorizontalScrollView;
import com.veltetor.widget.ReboundScrollListener;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * shopping website bar. include search edit box.
 * 
 */
public class ShoppingView extends NavBaseView implements ReboundScrollListener {
	Context mContext;
	private ViewStub viewStub;
	private ViewGroup siteLayout;
	private ReboundHorizontalScrollView headerLayout;
	MyEditText searchEdit;
	private Button searchButton;
	/**
	 * Set and cleared by KeyboardLayoutListener so it scrolls only once per keyboard opening.
	 */
	boolean keyboardShown;
	private boolean isNightMode;	
	
	private List<TextView> titleViews = new ArrayList<TextView>();

	private List<ViewGroup> headerGroups = new ArrayList<ViewGroup>();
	/**
	 * Keyed by the item's position in navBean.p; null items are skipped, so the keys can have
	 * gaps.
	 */
	private LinkedHashMap<Integer, ShopItemHolder> itemHolders = new LinkedHashMap<Integer, ShopItemHolder>();
	
	public ShoppingView(Context context, WebsiteNavFragment listener, NavCommonBean bean, boolean nightMode) {
		super(context, listener, bean, nightMode);
		mContext = context;
		initLayout(nightMode);
	}
	
	/**
	 * The listener is attached to the fragment's main layout, which is also the view it measures
	 * and scrolls.
	 */
	private void watchKeyboard(View root, View edit) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, root, edit));
	}
	
	private void initLayout(boolean nightMode) {
		isNightMode = nightMode;
		LayoutInflater.from(mContext).inflate(R.layout.nav_shopping_layout, this);
		applyNightMode(nightMode);
		
		viewStub = (ViewStub) this.findViewById(R.id.view_stub);
	}
	
	private void initPreferences() {
		// Runs after onLoadData, so searchEdit and searchButton are set; navBean must be non-null,
		// which loadContent checks.
		if (navBean.search != null) {
			findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
			searchEdit.setBackgroundResource(isNightMode ? R.drawable.nav_shop_search_edit_night_bg : R.drawable.nav_shop_search_edit_bg);
			if (!TextUtils.isEmpty(navBean.search.t)) {
				// With no colour c, the title becomes a plain hint in the mode's text colour;
				// otherwise it goes to setTitleText together with c.
				if (TextUtils.isEmpty(navBean.search.c)) {
					searchEdit.setHint(navBean.search.t);
					searchEdit.setTextColor(isNightMode ? resources.getColor(R.color.nav_text_night_color) : resources.getColor(R.color.nav_text_color));
				} else {
					setTitleText(searchEdit, navBean.search.t, navBean.search.c);
				}
			}
			
			searchButton.setOnClickListener(new SearchClickListener(this));
		}
	}
	
	private void updateBottomButtons() {
		if (navBean.cata != null && navBean.cata.size() > 0) {
			// Splits cata into rows of 4 items and rebuilds the site area with one text row per
			// group, passing the row index into the tracking info.
			List<ArrayList<NavDataItem>> listItems = NavLocalStore.partitionDataItems(navBean.cata, 4);
			siteLayout.removeAllViews();
			if (listItems != null && listItems.size() > 0) {
				for (int i = 0; i < listItems.size(); i++) {
					UmengInfo umengInfo=null;	
					if (navBean!=null) umengInfo=new UmengInfo("card"+navBean.id,i,"shopping_famous_websites");
					else umengInfo=new UmengInfo("shop",i,"shopping_famous_websites");
					View textItem = createTextRow(listItems.get(i), titleViews, isNightMode,umengInfo,true);					
					siteLayout.addView(textItem);
				}
			}
		}
	}
	
	/**
	 * Builds the header row of product cards from navBean.p and gives it to the rebound scroll
	 * view, which reports scrolling back to onScrollChanged.
	 */
	private void hideReloadAndLoading() {
		if (navBean.p != null && navBean.p.size() > 0) {
			LinearLayout ll = new LinearLayout(mContext);
			int width = resources.getDimensionPixelSize(R.dimen.nav_shop_top_width);
			resources.getDimensionPixelSize(R.dimen.nav_shop_top_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < navBean.p.size(); i++) {
				NavDataItem item = navBean.p.get(i);
				if (item != null) {
					View hrow = LayoutInflater.from(mContext).inflate(R.layout.shop_top_item_layout, null);
					ViewGroup header = (ViewGroup) hrow.findViewById(R.id.header);
					header.setBackgroundResource(isNightMode ? R.drawable.shopping_border_night_bg : R.drawable.shopping_border_bg);
					headerGroups.add(header);
					
					TextView desc = (TextView) hrow.findViewById(R.id.des);
					TextView price = (TextView) hrow.findViewById(R.id.price);
					RoundedImageView image = (RoundedImageView) hrow.findViewById(R.id.image);
					
					String color = "#333333";
					// A colour written with a 0x prefix, such as 0xff6600, becomes #ff6600;
					// anything else keeps the default.
					if (!TextUtils.isEmpty(item.c) && item.c.indexOf("0x") != -1) {
						color = item.c.replace("0x", "#");
					}

					desc.setText(Html.fromHtml("<font color= " + color + ">" + item.t + "</font>  "));
					
					// The sale price sp is drawn in a fixed colour at 1.15 times size, then the
					// old price op is appended struck through in a lighter colour. Trailing spaces
					// separate the parts.
					SpannableString priceseq = new SpannableString(item.sp + "  ");
					priceseq.setSpan(new ForegroundColorSpan(Color.parseColor("#fd1828")), 0, priceseq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceseq.setSpan(new RelativeSizeSpan((float) 1.15), 0, priceseq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					price.append(priceseq);
					
					SpannableString oldseq = new SpannableString(item.op);
					oldseq.setSpan(new StrikethroughSpan(), 0, oldseq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					oldseq.setSpan(new ForegroundColorSpan(Color.parseColor("#bfbebe")), 0, oldseq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					price.append(oldseq);
										
					ShopItemHolder sh = new ShopItemHolder(this);
					sh.item = item;
					sh.image = image;
					// The key i is the index in navBean.p, which onScrollChanged uses to look up
					// holders.
					itemHolders.put(i, sh);
					
					
					if (navBean!=null) bindItemClick(header, item,new UmengInfo("card"+navBean.id, 0, i, "shopview"));
					else bindItemClick(header, item,new UmengInfo("shop", 0, i, "shopview"));
					
					// Each card after the first gets a left margin one pixel smaller than the item
					// margin; one params object is shared by all these cards.
					if (i != 0) {
						params.setMargins(resources.getDimensionPixelSize(R.dimen.wbs_nav_item_margin) - 1, 0, 0, 0);
						ll.addView(hrow, params);
					} else {
						ll.addView(hrow, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
			}
						
			// headerLayout is set only in onLoadData; without it the row is built but never shown.
			if (headerLayout != null) {
				headerLayout.setScrollListener(this);
				headerLayout.removeAllViews();
				headerLayout.addView(ll);
				headerLayout.initContent();
			}
		}
	}
	
	@Override
	public void loadContent() {
		if (navBean != null) {
			hideReloadAndLoading();
			initPreferences();
			updateBottomButtons();
			refreshTitle();
		}
	}
	
	@Override
	public void onScrollChanged(int scrollX) {
		// Checks holders with keys 0 up to scrollX - 1 and requests any image not yet loaded;
		// imageLoaded makes each request happen once. With scrollX 3, holders 0, 1 and 2 are
		// checked.
		if (!itemHolders.isEmpty()) {
			for (int i = 0; i < scrollX; i++) {
				ShopItemHolder sh = itemHolders.get(i);
				if (!sh.imageLoaded) {
					imageLoader.displayImage(sh.item.img, sh.image);
					sh.imageLoaded = true;
				}
			}
		}
	}

	@Override
	protected void onLoadData() {
		// A non-null parent means the stub has not yet been inflated, so this inflates it only
		// once.
		if (viewStub != null && viewStub.getParent() != null) viewStub.inflate();
		
		adText = (TextView) findViewById(R.id.tv_ad);
		siteLayout = (ViewGroup) findViewById(R.id.shop_site_layout);
		searchEdit = (MyEditText) findViewById(R.id.shop_search_edit);
		searchButton = (Button) findViewById(R.id.shop_search_go);
		headerLayout = (ReboundHorizontalScrollView) findViewById(R.id.header_layout);
		bindAdAndBottom();
		// Installed here because searchEdit exists only after the stub is inflated.
		watchKeyboard(navListener.getMainLayout(), searchEdit);
		
		// Restores on each touch the focusability that KeyboardLayoutListener removes when the
		// keyboard closes.
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
	}

	@Override
	protected void onInitViews() {}
	
	/**
	 * Returns the header scroller's on-screen bounds, or null before onLoadData has found it.
	 */
	public Rect getHScrollViewRect() {
		Rect headerRect = null;
		if (headerLayout != null) {
			headerRect = new Rect();
			headerLayout.getGlobalVisibleRect(headerRect);
		}
		return headerRect;
	}

	@Override
	public void setNightMode(Boolean nightModel) {
		super.setNightMode(nightModel);
		// Stored for views built later; null counts as day mode.
		isNightMode = Boolean.TRUE.equals(nightModel);
		// Restyles only once content has been built: the title views, every product card border
		// and the search field.
		if (contentLoaded) {
			refreshTextColors(titleViews, true);
			if (headerGroups.size() > 0) {
				for (ViewGroup vg : headerGroups) {
					vg.setBackgroundResource(nightModel ? R.drawable.shopping_border_night_bg : R.drawable.shopping_border_bg);
				}
			}
			searchEdit.setBackgroundResource(nightModel ? R.drawable.nav_shop_search_edit_night_bg : R.drawable.nav_shop_search_edit_bg);
			// In day mode, the text colour comes from getViewTextColor rather than a fixed
			// resource.
			searchEdit.setTextColor(nightModel ? resources.getColor(R.color.nav_text_night_color) : getViewTextColor(searchEdit));
		}
	}

}
