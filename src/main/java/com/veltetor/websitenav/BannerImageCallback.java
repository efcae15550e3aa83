/*
 * Updates the banner once its image bitmap loads. On a non-null bitmap it shows the banner,
 * rebuilds its children (the banner image filling the whole area, plus a new close button aligned
 * right and vertically centered with a dimension-based right margin), sets the bitmap, and wires
 * the touch, click and close handlers. The image is tagged with the bean's URL and the string
 * card2. A null bitmap leaves the banner untouched.
 */
package com.veltetor.websitenav;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltetor.websitenav.model.NavCommonBean;
import com.veltetor_news.R;

class BannerImageCallback implements com.fedorvlasov.lazylist.ImageCallback {
	final NavOfBanner banner;
	final NavCommonBean bean;
	
	BannerImageCallback(NavOfBanner banner, NavCommonBean bean){
		this.banner = banner;
		this.bean = bean;
	}

	@Override
	public void onBitmapLoaded(Bitmap bmp, boolean fromeCache) {
		if(bmp!=null){
			banner.setVisibility(View.VISIBLE);
			// addView throws if the image still has a parent, so it is detached first and then
			// re-added with match-parent layout params.
			banner.removeView(banner.bannerImage);
			 RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			 lp2.addRule(RelativeLayout.CENTER_VERTICAL);
			 lp2.rightMargin = banner.context.getResources().getDimensionPixelSize(R.dimen.website_nav_banner_margin_right);
			 banner.closeButton = new ImageView(banner.context);
			 banner.closeButton.setImageResource(R.drawable.close_btn);
			 banner.addView(banner.bannerImage, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			 banner.addView(banner.closeButton, lp2);
			
			banner.bannerImage.setImageBitmap(bmp);
			// With no listener, the image gets neither the touch handler nor the click handler.
			if(banner.listener!=null){
				banner.bannerImage.setOnTouchListener(banner.listener.navItemTouchListener);
				banner.bannerImage.setOnClickListener(banner.listener.navItemClickListener);
			}
			banner.bannerImage.setTag(R.id.website_nav_url, bean.u);
			banner.bannerImage.setTag(R.id.nav_banner_tj, "card2");	
			banner.closeButton.setOnClickListener(banner);
		}		
	}
}
