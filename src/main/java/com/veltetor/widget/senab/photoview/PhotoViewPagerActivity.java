/*
 * Shows the image files listed in the intent's "urls" extra in a swipeable full-screen pager on
 * black, opening at the "position" extra. The adapter builds one ImageView per page as the pager
 * asks for it, decoding the file at a reduced size through decode. It removes that view again when
 * the pager releases the page.
 */
package com.veltetor.widget.senab.photoview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Full-screen photo viewer: swipes through the files in the "urls" extra, starting at "position".
 */
public class PhotoViewPagerActivity extends Activity {
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		urls = getIntent().getStringArrayListExtra("urls");
		// A missing list becomes empty, so getCount returns zero instead of throwing.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		pager.setAdapter(new PhotoPagerAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	/**
	 * Decodes the file no larger than the screen needs, halving the size in steps.
	 */
	private Bitmap decode(String path) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight in opts and decodes no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while half the sampled size still reaches the screen in either
		// dimension; e.g. 4000x3000 on 1080x1920: 4000/2 >= 1080 gives 2, then 1000 < 1080 and 750
		// < 1920 stop, so it decodes at 2000x1500.
		while (opts.outWidth / (sample * 2) >= dm.widthPixels || opts.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		// The same opts are reused for the real decode; the bounds flag must be cleared or no
		// bitmap comes back.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own ImageView, the object instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PhotoViewPagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(decode(urls.get(position)));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Drops the page's view so only the pages the pager keeps stay in memory.
			container.removeView((View) object);
		}
	}
}
