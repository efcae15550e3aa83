/*
 * Builds and runs the grid of site tiles on the browser's start page. createView picks one of two
 * grids by SDK level: a drag-and-drop grid inside a scroll view, or a plain DragGridView. It then
 * starts a SiteLoaderThread to fill sites and registers a receiver for change broadcasts. Work
 * that touches views is routed through CommendHandler: message 2 binds the loaded sites through
 * refreshAdapter, and message 1 asks the controller to refresh. useDragDropGrid is set once in
 * createView and decides the branch in nearly every other method, so those methods expect
 * createView to have run first.
 */
package com.veltetor.commwebsite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetor.AppSettings;
import com.veltetor.BrowserActivity;
import com.veltetor.NightModeable;
import com.veltetor.NavigationPanel;
import com.veltetor.dragdropgrid.DragDropGridAdapter;
import com.veltetor.dragdropgrid.DragDropGridView;
import com.veltetor.dragdropgrid.DragDropHeaderView;
import com.veltetor.dragdropgrid.DragDropListener;
import com.veltetor.dragdropgrid.GridItem;
import com.veltetor.dragdropgrid.DragGridItemView;
import com.veltetor.dragdropgrid.ScrollViewAutoScroller;
import com.veltetor.draggridview.DragGridView;
import com.veltetor.draggridview.FastLinkAdapter;
import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.LogUtils;
import com.veltetor.widget.RScrollView;
import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CommendFragment implements NightModeable {
	/**
	 * Built only when useDragDropGrid is false; with the drag grid it stays null.
	 */
	public DragGridView gridView;
	BrowserActivity activity;
	List<CommendSiteBean> sites;
	CommendHandler handler;
	/**
	 * Read by addDefaultSite and SiteLoaderThread; while true, they skip posting the bind message
	 * and inserting the default sites.
	 */
	boolean loadCanceled = false;

	private DragDropGridAdapter dragDropAdapter;
	private DragDropGridView dragDropGridView;
	private DragDropHeaderView dragHeaderView;
	private FastLinkAdapter gridAdapter;
	private RScrollView scrollView;
	/**
	 * Only a default; createView overwrites it before any grid exists.
	 */
	private boolean useDragDropGrid = true;
	FrameLayout rootLayout;
	/**
	 * Reused buffer for the x and y screen coordinates filled by getLocationOnScreen in
	 * playOpenAnimation.
	 */
	private int[] location = new int[2];
	/**
	 * Holds the animated tile snapshot; playOpenAnimation replaces it and RemoveOverlayTask
	 * detaches it.
	 */
	LinearLayout overlayLayout;

	/**
	 * Builds a new adapter from sites on every call instead of notifying the old one. On the drag
	 * grid, the old adapter's editing flag is read first, so a rebind during editing keeps delete
	 * mode on. refreshIcons only ever switches badges or network icons on; with false, the new
	 * adapter keeps its own default.
	 */
	void refreshAdapter(boolean refreshIcons) {
		boolean isNight = AppSettings.getInstance().isNightMode();

		if (useDragDropGrid) {
			// Stays false on the first bind, when no adapter exists yet.
			boolean wasEditing = false;
			if (dragDropAdapter != null) {
				wasEditing = dragDropAdapter.isEditing();
			}

			dragDropAdapter = new DragDropGridAdapter(activity, sites);
			if (refreshIcons) {
				dragDropAdapter.setShowBadges(refreshIcons);
			}
			dragDropAdapter.setShowTitles(isNight);
			dragDropAdapter.setEditing(wasEditing);

			dragDropGridView.setAdapter(dragDropAdapter);
			dragDropGridView.setDeleteMode(wasEditing);
		} else {
			gridAdapter = new FastLinkAdapter(activity, sites, gridView);
			if (refreshIcons) {
				gridAdapter.setUseNetworkIcons(refreshIcons);
			}
			gridAdapter.setNightMode(isNight);
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * Snapshots the child at index 2, not the tapped view, and returns null when there is nothing
	 * to draw; playOpenAnimation takes null as the signal to skip the animation.
	 */
	private Bitmap captureFirstItemBitmap() {

		if (useDragDropGrid) {
			DragGridItemView itemView = (DragGridItemView) getChild(2);
			if (itemView == null) {
				return null;
			} else {
				itemView.setDrawingCacheEnabled(true);
				if (itemView.getDrawingCache() == null) {
					return null;
				} else {
					// The copy must be taken before destroyDrawingCache, which releases the cached
					// bitmap.
					Bitmap bitmap = Bitmap
							.createBitmap(itemView.getDrawingCache());
					itemView.destroyDrawingCache();

					return bitmap;
				}
			}
		} else {
			View iconMaskFrame = gridView.getChildAt(2).findViewById(
					R.id.fast_link_icon_maskframe);
			if (iconMaskFrame == null) {
				return null;
			}
			LogUtils.info("wb", "width:" + iconMaskFrame.getWidth() + " height:"
					+ iconMaskFrame.getHeight());
			// The frame must already be laid out, because Bitmap.createBitmap rejects a width or
			// height of zero.
			Bitmap bitmap = Bitmap.createBitmap(iconMaskFrame.getWidth(),
					iconMaskFrame.getHeight(), Bitmap.Config.ARGB_8888);
			iconMaskFrame.draw(new Canvas(bitmap));
			return bitmap;
		}
	}

	/**
	 * 追加添加站点的入口项，并通知刷新网格
	 */
	final void addDefaultSite() {
		// With a null list the add entry is skipped, but the bind message is still sent below.
		if (sites != null) {
			CommendSiteBean addSiteEntity = FastLinkManager.createAddButtonSite();
			sites.add(addSiteEntity);
		}

		// Called from SiteLoaderThread, so binding is handed to the handler's thread rather than
		// touching views here.
		if (!loadCanceled) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Indexes the child views currently held by whichever grid is active.
	 */
	public View getChild(int index) {
		if (useDragDropGrid) {
			return dragDropGridView.getChildAt(index);
		} else {
			return gridView.getChildAt(index);
		}
	}


	/**
	 * Returns null for a null activity and leaves every field unset; any activity that is not a
	 * BrowserActivity fails the cast.
	 */
	public View createView(Activity activity) {
		if (activity != null) {
			this.activity = (BrowserActivity) activity;
			// A Handler built with no looper argument binds to the calling thread's looper, which
			// is where the loader thread's messages are handled.
			this.handler = new CommendHandler(this,this.activity.getController());
		} else {
			return null;
		}

		rootLayout = new FrameLayout(this.activity);

		// Fixed for the life of this object, since no other code shown assigns it.
		useDragDropGrid = AppUtils.getSdkVersion() >= 11;
		// On the drag grid this is only a right margin. On the plain grid it pads both the root
		// and the grid, so a value of 10 px insets the content 20 px on each side.
		int gridItemMarginLeft = (int) activity.getResources().getDimension(R.dimen.website_nav_margin_left);

		if (useDragDropGrid) {
			scrollView = (RScrollView) this.activity.getLayoutInflater().inflate(R.layout.custom_scrollview, null);
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setOverScrollMode((View.OVER_SCROLL_NEVER));
			dragDropGridView = new DragDropGridView(this.activity);
			dragDropGridView.setScrollView(scrollView);
			// a drag shows the header that takes a tile to the desktop
			dragDropGridView.setDragSource(new DragDropListener() {
				public void onDragStart() {
					showDragHeader();
				}

				// Moves need no action here.
				public void onItemMoved(GridItem item) {
				}

				public void onDragEnd() {
					hideDragHeader();
				}
			});
			dragDropGridView
					.setScrollingStrategy(new ScrollViewAutoScroller(scrollView));
			FrameLayout.LayoutParams dragDropParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			dragDropParams.setMargins(0, 0, gridItemMarginLeft, 0);

			dragDropGridView.setLayoutParams(dragDropParams);
			scrollView.addView(dragDropGridView);
			dragDropGridView
					.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			rootLayout.addView(scrollView);

		} else {
			rootLayout.setPadding(gridItemMarginLeft, 0, gridItemMarginLeft, 0);
			gridView = (DragGridView) this.activity.getLayoutInflater()
					.inflate(R.layout.commfragment_content, null);
			gridView.setPadding(gridItemMarginLeft, 0, gridItemMarginLeft, 0);
			rootLayout.addView(gridView);
		}
		// Started only after the grid views exist, because the message it ends with binds to them.
		new SiteLoaderThread(this).start();
		// a site added elsewhere (menus, the add screen, pages) is announced by this broadcast
		this.activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handler.sendEmptyMessage(1);
			}
		}, new IntentFilter("com.veltetor.broadcast.receiver.ChangeComWebsite"));
		return rootLayout;
	}

	public void scrollToTop() {
		if (useDragDropGrid) {
			dragDropGridView.scrollToTop();
		} else {
			gridView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Uses 6 columns in landscape and 4 otherwise. The drag grid's adapter is set again so the
	 * grid lays out anew, and delete mode is restored. If the drag grid has no adapter yet,
	 * control falls to the else branch, where gridView is null, so nothing happens.
	 */
	public void updateColumns(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (useDragDropGrid && dragDropAdapter != null) {
				dragDropAdapter.setColumns(6);

				boolean wasEditing = dragDropAdapter.isEditing();
				if (dragDropGridView != null) {
					dragDropGridView.setAdapter(dragDropAdapter);
					dragDropGridView.setDeleteMode(wasEditing);
				}
			} else {
				if (gridView != null)
					gridView.setNumColumns(6);
			}
		} else {
			if (useDragDropGrid && dragDropAdapter != null) {
				dragDropAdapter.setColumns(4);

				boolean wasEditing = dragDropAdapter.isEditing();
				if (dragDropGridView != null) {
					dragDropGridView.setAdapter(dragDropAdapter);
					dragDropGridView.setDeleteMode(wasEditing);
				}
			} else {
				if (gridView != null)
					gridView.setNumColumns(4);
			}
		}
	}

	/**
	 * Without a snapshot the URL opens at once. Otherwise a copy of the tile is laid over the grid
	 * at the tapped view's position, grows from 1x to 1.5x around its centre while fading from
	 * opaque to clear over 600 ms, and the listener opens the URL when it ends.
	 */
	public void playOpenAnimation(View itemView,
			final NavigationPanel contentHost, final String url) {

		ImageView cloneImage = new ImageView(activity);
		Bitmap cloneBitmap = captureFirstItemBitmap();
		if (cloneBitmap == null) {
			contentHost.setupNewsContentPage(url);
			return;
		}
		cloneImage.setImageBitmap(cloneBitmap);
		FrameLayout clone = new FrameLayout(activity);
		clone.addView(cloneImage, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		itemView.getLocationOnScreen(location);
		// Drops the previous overlay so repeated taps do not stack copies.
		if (overlayLayout != null) {
			rootLayout.removeView(overlayLayout);
		}
		overlayLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (useDragDropGrid) {
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// Screen coordinates include the area above the visible frame. A tile at screen y 300
			// with frame.top 50 therefore gets a top margin of 250; the plain grid uses only x and
			// a top of 0.
			int statusBarHeight = frame.top;
			params.setMargins(location[0], location[1]
					- statusBarHeight, 0, 0);
		} else {
			params.setMargins(location[0], 0, 0, 0);
		}

		overlayLayout.addView(clone, params);

		rootLayout.addView(overlayLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		LogUtils.info("wb", "-------:"+location[0]+":"+location[1]+" :");

		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		// Passing true makes both animations share the set's interpolator; the 600 ms duration set
		// below applies to both.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(animation);
		set.addAnimation(alphaAnimation);
		set.setDuration(600);
		
		clone.setAnimation(set);
		set.setAnimationListener(new OverlayAnimationListener(this, contentHost,
				url, clone));
		set.startNow();
	}

	/**
	 * Only swaps the list; nothing is shown until refresh or a bind message rebuilds the adapter.
	 */
	public void setSites(ArrayList<CommendSiteBean> items) {
		this.sites = items;
	}

	/**
	 * The header is created once and reused. It is detached from any earlier parent before
	 * addView, which would otherwise reject a view that already has a parent. It spans the width
	 * at 48 dp high.
	 */
	public void showDragHeader() {
		if (useDragDropGrid) {
			if (dragHeaderView == null) {
				dragHeaderView = new DragDropHeaderView(activity);
			}
			dragDropGridView.setDragHeaderView(dragHeaderView);
			ViewGroup parent = (ViewGroup) dragHeaderView.getParent();
			if (parent != null) {
				parent.removeView(dragHeaderView);
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					AppUtils.dip2px(activity, 48.0f));
			dragHeaderView.setGravity(Gravity.CENTER);
			dragHeaderView.setLayoutParams(layoutParams);
			rootLayout.addView(dragHeaderView);
			dragHeaderView.show();
		} else {
			gridAdapter.setEditing(true);
			gridAdapter.setUseNetworkIcons(true);
			gridAdapter.notifyDataSetChanged();
		}
	}

	public void hideDragHeader() {
		if (useDragDropGrid) {
			removeDragHeader();
		} else {
			gridAdapter.setEditing(false);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects showDragHeader to have created the header and a bind to have created the adapter.
	 */
	public void removeDragHeader() {
		dragHeaderView.dismiss();
		rootLayout.removeView(dragHeaderView);
		dragDropAdapter.setEditing(false);
		dragDropGridView.setDeleteMode(false);
	}

	public void refresh() {
		// a refresh ends editing (the done bar's), as the plain grid's below does
		if (dragDropAdapter != null) {
			dragDropAdapter.setEditing(false);
		}
		// Rebinding with true also turns on badges, or network icons on the plain grid.
		refreshAdapter(true);

		// The plain grid's freshly built adapter is set back to non-editing here.
		if (!useDragDropGrid) {
			gridAdapter.setEditing(false);
		}
	}

	/**
	 * Brings the grid's delete mode in line with the adapter's editing flag.
	 */
	public void updateDeleteMode() {
		if (useDragDropGrid && dragDropAdapter != null
				&& dragDropGridView != null) {
			boolean isEditiing = dragDropAdapter.isEditing();
			dragDropGridView.setDeleteMode(isEditiing);
		}
	}

	/**
	 * Does nothing before the first bind; the drag grid needs its adapter set again to show the
	 * change.
	 */
	@Override
	public void setNightMode(Boolean enable) {
		if (useDragDropGrid) {
			if (dragDropAdapter != null) {
				dragDropAdapter.setShowTitles(enable);
				dragDropGridView.setAdapter(dragDropAdapter);
			}
		} else {
			if (gridAdapter != null) {
				gridAdapter.setNightMode(enable);
				gridAdapter.notifyDataSetChanged();
			}
		}
	}
}
