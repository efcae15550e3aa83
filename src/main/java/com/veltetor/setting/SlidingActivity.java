/*
 * Base activity whose setContentView wraps the requested layout in a sliding shell, with a preview
 * image behind it. The preview arrives as encoded bytes in the launching intent; without a
 * decodable image, sliding is turned off. The decoded bitmap is owned here and recycled in
 * onDestroy.
 */
package com.veltetor.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.veltetor.BaseActivity;
import com.veltetor_news.R;

public class SlidingActivity extends BaseActivity {

	/**
	 * The preview ImageView, assigned in setContentView.
	 */
	private View view;
	private Bitmap bitmap;
	
	/**
	 * Needs setContentView to have run first, since view is null until then; any view in the
	 * window gives the same token.
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void setContentView(int layoutResID) {

		// The shell becomes the window's content, and the requested layout is inflated and added
		// inside its content frame, filling it.
		super.setContentView(R.layout.slide_layout);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.view = this.findViewById(R.id.iv_preview);

		FrameLayout parent = (FrameLayout) this.findViewById(R.id.content_view);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		params.setMargins(0, 0, 0, 0);
		
		parent.addView(layoutInflater.inflate(layoutResID, null), params);
		SlidingLayout slidingLayout = (SlidingLayout)this.findViewById(R.id.slide_layout);
		slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
		
		slidingLayout.setSliderFadeColor(0x00000000);
		slidingLayout.setPanelSlideListener(new SlidingFinishListener(this));
	
		Intent intent = getIntent();
		byte[] bytes = intent.getByteArrayExtra(DelayedLauncher.previewImageKey);

		// Missing, empty or undecodable bytes leave no bitmap, and sliding is then disabled.
		if (bytes != null && bytes.length > 0) {
			try {
			    BitmapFactory.Options options = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options);
			}catch(Throwable e){
				if(e instanceof OutOfMemoryError && (bitmap != null) && !bitmap.isRecycled()){
					bitmap.recycle();
					bitmap = null;
				}
			}
			if (bitmap != null) {
				ImageView imageView = (ImageView) this.view;
				imageView.setImageBitmap(bitmap);
			} else {
				slidingLayout.setSlideable(false);
			}
		} else {
			slidingLayout.setSlideable(false);
		}
	}
}
