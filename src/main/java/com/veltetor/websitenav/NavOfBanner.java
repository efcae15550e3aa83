/*
 * Shows a top banner image unless the user has closed that same image before. bind stores the
 * fragment and screen width and then calls showBanner, which asks saveBannerIcon whether the image
 * may show and then hands it to the image loader with a callback. Shared preferences remember the
 * last banner image URL and whether it is still allowed. The close click sets that flag to false.
 */
package com.veltetor.websitenav;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.veltetor.NightModeable;
import com.veltetor.common.widget.RoundedImageView;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.ClickTracker;
import com.veltetor.websitenav.model.NavCommonBean;

public class NavOfBanner extends RelativeLayout implements View.OnClickListener, NightModeable {
    Context context;
    RoundedImageView bannerImage;
    ImageView closeButton;
    private int screenWidth;
    WebsiteNavFragment listener;

    public NavOfBanner(Context context) {
        super(context, null);
        this.context = context;
    }

    public NavOfBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * A null bean, an empty image URL, or an image the user already closed hides the whole layout
     * instead.
     */
    private void showBanner(NavCommonBean navData) {
        if (navData != null && saveBannerIcon(navData.img)) {
            bannerImage = new RoundedImageView(context);
            bannerImage.setCornerRadius(4f);
            bannerImage.setScaleType(ScaleType.FIT_XY);
            com.fedorvlasov.lazylist.ImageLoader imageLoader = com.fedorvlasov.lazylist.ImageLoader.getInstance(context);
            imageLoader.displayImageWithCallback(navData.img, bannerImage, true, new BannerImageCallback(this, navData));
        } else {
            setVisibility(View.GONE);
        }
    }

    public void bind(WebsiteNavFragment listener, NavCommonBean commonBean) {
        this.listener = listener;
        this.screenWidth = AppUtils.getScreenWidth(context);
        showBanner(commonBean);
    }

    /**
     * Returns true and stores the URL with the status reset to true when nothing is stored, the
     * URL differs from the stored one, or it matches and its status is still true. It returns
     * false only for the same URL after a close. For example, if "a" was closed, passing "a"
     * returns false and passing "b" returns true and re-enables the banner.
     */
    public boolean saveBannerIcon(String imgIcon){

        if (TextUtils.isEmpty(imgIcon)) {
            return false;
        } else {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefsEditor = prefs.edit();
            String str = prefs.getString("BannerIcon", null);
            boolean flogPing=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BannerStatus", true);
            if(str==null || (!imgIcon.equals(str))||(imgIcon.equals(str)&&flogPing)){
                prefsEditor.putString("BannerIcon", imgIcon);
                prefsEditor.putBoolean("BannerStatus", true);

                prefsEditor.commit();
                return true;
            }else {
                return false;
            }
        }


    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            ClickTracker.trackEvent("top_banner_close");
            // Saving false under the same stored URL makes saveBannerIcon refuse this image on
            // later binds until a different URL arrives.
            prefsEditor.putBoolean("BannerStatus",false).commit();

            setVisibility(View.GONE);
        }
    }

    @Override
    public void setNightMode(Boolean isNightMode) {
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        // In landscape the banner keeps the width captured in bind and is centred; in portrait it
        // fills its parent.
        LayoutParams lp = (LayoutParams)getLayoutParams();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = screenWidth;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);

        super.onConfigurationChanged(config);
    }
}
