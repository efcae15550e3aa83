/*
 * Shows the user's channels in a DragGrid and the rest in a GridView, and moves a tapped channel
 * to the other grid. A move adds the channel to the target adapter hidden, then after 50 ms hands
 * the copied cell, its start location, the channel and its position to a removal runnable.
 * startItemAnimation flies the bitmap copy across a layer placed on the decor view. animating
 * blocks taps while the copy is moving. onPause writes both lists through ChannelManage when
 * anything changed.
 */
package com.veltetor.column.news2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.veltetor_news.R;

/**
 * 频道管理：点我的频道移到其他频道，点其他频道加入我的频道，长按我的频道拖动排序。
 * 关闭时保存，有改动时返回 RESULT_OK。
 */
public class ChannelActivity extends Activity implements AdapterView.OnItemClickListener {

	DragGrid dragGrid;
	GridView otherGrid;
	DragAdapter dragAdapter;
	OtherAdapter otherAdapter;
	/** 频道在两组之间移动过 */
	boolean changed = false;
	/** 移动动画进行中，不响应点击 */
	boolean animating = false;

	private CloseClickListener closeListener;
	/** 盖在窗口上、放移动中的频道图片的层 */
	private FrameLayout moveLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		dragGrid = (DragGrid) findViewById(R.id.news_channel_user_grid);
		otherGrid = (GridView) findViewById(R.id.news_channel_other_grid);
		closeListener = new CloseClickListener(this);
		findViewById(R.id.news_channel_close).setOnClickListener(closeListener);
		dragGrid.setOnItemClickListener(this);
		otherGrid.setOnItemClickListener(this);
		// Posted rather than called, so the adapters are built after onCreate returns. Until then
		// dragAdapter is null and onItemClick ignores taps.
		new Handler().post(new ChannelRefreshRunnable(this));
	}

	/** 从数据库读取两组频道 */
	void refreshChannels() {
		ChannelManage manage = ChannelManage.getManage(new SQLHelper(this));
		dragAdapter = new DragAdapter(this, manage.getUserChannel());
		dragGrid.setAdapter(dragAdapter);
		otherAdapter = new OtherAdapter(this, manage.getOtherChannel());
		otherGrid.setAdapter(otherAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (animating || dragAdapter == null) {
			return;
		}
		if (parent == dragGrid) {
			// 第一个频道不可移除
			if (position == 0) {
				return;
			}
			ImageView moveView = copyView(view);
			int[] startLocation = new int[2];
			view.getLocationInWindow(startLocation);
			ChannelItem channel = dragAdapter.getItem(position);
			// The channel goes into the other grid hidden before the copy flies, which gives the
			// move a target cell. The removal runnable carries on 50 ms later.
			otherAdapter.setVisible(false);
			otherAdapter.addItem(channel);
			changed = true;
			new Handler().postDelayed(new DragGridRemoveRunnable(this, moveView, startLocation, channel, position), 50L);
		} else if (parent == otherGrid) {
			ImageView moveView = copyView(view);
			int[] startLocation = new int[2];
			view.getLocationInWindow(startLocation);
			ChannelItem channel = otherAdapter.getItem(position);
			dragAdapter.setVisible(false);
			dragAdapter.addItem(channel);
			changed = true;
			new Handler().postDelayed(new OtherGridRemoveRunnable(this, moveView, startLocation, channel, position), 50L);
		}
	}

	/** 格子的图片拷贝 */
	private ImageView copyView(View view) {
		// The old cache is destroyed so the copy shows the cell as it looks now. createBitmap
		// copies the cache, which is dropped again when caching is turned off.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(cache);
		return imageView;
	}

	/**
	 * 频道图片从 startLocation 飞到 endLocation（窗口坐标），clickGridView 为频道原来所在的一组
	 */
	void startItemAnimation(ImageView moveView, int[] startLocation, int[] endLocation,
			ChannelItem moveChannel, GridView clickGridView) {
		// Created once and added over the whole decor view, so a moving image can cross both
		// grids.
		if (moveLayer == null) {
			moveLayer = new FrameLayout(this);
			((ViewGroup) getWindow().getDecorView()).addView(moveLayer, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		moveLayer.addView(moveView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Window coordinates serve directly as offsets because the layer fills the window and the
		// image sits at its top-left corner.
		TranslateAnimation animation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		animation.setDuration(300L);
		animation.setFillAfter(false);
		animation.setAnimationListener(new RemoveAnimationListener(this, moveLayer, moveView, clickGridView));
		animating = true;
		moveView.startAnimation(animation);
	}

	@Override
	public void onBackPressed() {
		// Back takes the same path as the close button, with a null view.
		closeListener.onClick(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// changed records moves between the grids and isListChanged records drag reordering.
		// Either one rewrites both lists, so leaving without the close button still saves.
		if (dragAdapter != null && (dragAdapter.isListChanged() || changed)) {
			ChannelManage.getManage(new SQLHelper(this)).saveChannels(
					dragAdapter.getChannelList(), otherAdapter.getChannelList());
		}
	}
}
