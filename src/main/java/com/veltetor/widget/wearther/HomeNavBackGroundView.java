/*
 * Draws a skin-dependent background bitmap cropped to the view's size and fades the view in as
 * progress events arrive. The bitmap is reloaded whenever the size changes, whenever the skin_name
 * preference changes, and on each SkinChangeEvent once the view has a width. EventBus delivery of
 * ProgressEvent and SkinChangeEvent is registered in onFinishInflate, so only for inflated
 * instances, and is removed in onDetachedFromWindow. The preference listener is registered by
 * every constructor through init.
 */
package com.veltetor.widget.wearther;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.veltetor.event.weather.ProgressEvent;
import com.veltetor.event.SkinChangeEvent;
import com.veltetor.utils.SkinUtils;

import de.greenrobot.event.EventBus;

public class HomeNavBackGroundView extends RelativeLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private Context context;
	private SharedPreferences preferences;
	private static int defaultSize = 10;

	public HomeNavBackGroundView(final Context context) {
		super(context);
		this.init(context);
	}

	public HomeNavBackGroundView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public HomeNavBackGroundView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(final Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.preferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Decodes the resource, then cuts a window that is as wide as the view, centred horizontally,
	 * and as tall as the view, starting at the top row. For example, a 1080-wide bitmap in a
	 * 720-wide view gives x = 180 and width 720. Each dimension is kept at least 1, because
	 * createBitmap rejects zero sizes, which occur before layout.
	 */
	public Drawable loadBackgroundDrawable(final int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(HomeNavBackGroundView.this.context.getResources(), resId);
		int x = 0;
		// crop the image horizontally centred when it is wider than the view
		if (bitmap.getWidth() > getWidth()) {
			x = (bitmap.getWidth() - getWidth()) / 2;
		}
		try {
			bitmap = Bitmap.createBitmap(bitmap, x, 0, Math.max(1, Math.min(getWidth(), bitmap.getWidth())), Math.max(1, Math.min(this.getHeight(), bitmap.getHeight())));
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = Bitmap.createBitmap(bitmap, x, 0,Math.max(1, Math.min(getWidth(), bitmap.getWidth())), Math.max(1, Math.min(getHeight(), bitmap.getHeight())));
		}
		System.gc();
		return new BitmapDrawable(bitmap);
	}

	public void clearBackground() {
		final Drawable d = getBackground();
		if (d != null) {
			d.setCallback(null);
		}
		setBackgroundDrawable(null);
	}

	private boolean loaded = false;

	/**
	 * Skipped while the width is 0, that is before layout, because the crop depends on the view
	 * size; onSizeChanged loads the bitmap once a size exists.
	 */
	public void getSkinChangeEvent(final SkinChangeEvent event){
		if(getWidth()!=0){
			setSkinRes(SkinUtils.getCurrentSkin().weatherRes);
		}
	}

	public void getWeartherBackgroundEvent(final ProgressEvent event) {
		switch (event.type) {
		case 1:
			// fade in over the second half of the progress
			if(event.progress>=0.5f) {
				ViewHelper.setAlpha(HomeNavBackGroundView.this, (event.progress-0.5f)*2);
			}else {
				ViewHelper.setAlpha(HomeNavBackGroundView.this, 0.f);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		EventBus.getDefault().register(this, "getWeartherBackgroundEvent",
				ProgressEvent.class);
		EventBus.getDefault().register(this,"getSkinChangeEvent",SkinChangeEvent.class);
	}

	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key) {
		if (null != key && key.equals("skin_name")) {
			setSkinRes(SkinUtils.getCurrentSkin().weatherRes);
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		setSkinRes(SkinUtils.getCurrentSkin().weatherRes);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setSkinRes(final int resId) {
		setBackgroundDrawable(loadBackgroundDrawable(resId));
	}
}
