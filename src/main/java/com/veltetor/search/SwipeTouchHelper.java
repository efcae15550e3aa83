/*
 * Shows a delete popup at the last touch point when a list row is long-pressed. The list's touch
 * listener records raw screen coordinates without consuming events. The long-press handler calls
 * deleteItem and then attachTo, and a tap on the popup hands the pending item to the callback.
 * Each dismissal, by tap or outside touch, clears the pending item, so each popup deletes one item
 * at most.
 */
package com.veltetor.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor_news.R;

/**
 * 列表长按删除：记录最后一次触摸的位置，长按时在该位置弹出“删除”，点击后回调removeItem。
 */
public class SwipeTouchHelper implements View.OnTouchListener, View.OnClickListener,
		PopupWindow.OnDismissListener {
	/** 设置给列表，记录触摸位置 */
	public final View.OnTouchListener touchListener = this;
	private final UrlEnterCallback callback;
	private final PopupWindow popupWindow;
	private float touchX;
	private float touchY;
	/**
	 * Item the open popup will delete; null when no popup is pending.
	 */
	private String pendingItem;

	public SwipeTouchHelper(Context context, UrlEnterCallback callback) {
		this.callback = callback;
		TextView deleteView = new TextView(context);
		deleteView.setText("\u5220\u9664");
		deleteView.setTextSize(16);
		deleteView.setGravity(Gravity.CENTER);
		deleteView.setTextColor(context.getResources().getColorStateList(R.color.urlenter_clean_color));
		deleteView.setBackgroundResource(R.drawable.urlenter_clean_bg_selector);
		deleteView.setOnClickListener(this);
		// Width comes from a dimension resource, height wraps the text, and the last argument
		// makes the popup focusable.
		popupWindow = new PopupWindow(deleteView,
				(int) context.getResources().getDimension(R.dimen.urlenter_pop_width),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景后，点击外部可以关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchX = event.getRawX();
		touchY = event.getRawY();
		// 不消费事件，长按仍然会触发
		return false;
	}

	/**
	 * 设置长按的条目，之后由attachTo弹出删除按钮
	 */
	public void deleteItem(String item) {
		pendingItem = item;
	}

	public void attachTo(ListView listView) {
		// Shows nothing unless deleteItem has set an item since the last dismissal.
		if (pendingItem == null) {
			return;
		}
		int x = (int) touchX;
		int width = popupWindow.getWidth();
		// Flips the popup to the left of the touch when it would overflow the root view; e.g.
		// touch x 700, width 200 and root 800 give x 500.
		if (x + width > listView.getRootView().getWidth()) {
			x = x - width;
		}
		popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, x, (int) touchY);
	}

	@Override
	public void onClick(View v) {
		// The item is read before dismiss, because dismissing calls onDismiss, which clears
		// pendingItem.
		String item = pendingItem;
		popupWindow.dismiss();
		if (item != null) {
			callback.removeItem(item);
		}
	}

	@Override
	public void onDismiss() {
		pendingItem = null;
	}
}
