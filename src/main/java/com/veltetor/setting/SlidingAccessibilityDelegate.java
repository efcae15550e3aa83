/*
 * Makes a sliding layout appear to accessibility services as one SlidingLayout whose children are
 * only its visible, non-dimmed views. Node info is built in three steps: the default delegate
 * fills a scratch copy, selected fields are copied back, and children are added explicitly. Events
 * from dimmed children are blocked before they are sent.
 */
package com.veltetor.setting;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

class SlidingAccessibilityDelegate extends AccessibilityDelegateCompat {
	/**
	 * Reused scratch rectangle, so copyNodeInfo allocates no Rect per call.
	 */
	private final Rect bounds = new Rect();
	final SlidingLayout layout;

	SlidingAccessibilityDelegate(SlidingLayout slidingLayout) {
		this.layout = slidingLayout;
	}

	/**
	 * Copies bounds, state flags, actions and names from mmodeInfo into imageInfo, but neither
	 * children nor parent, so the caller alone decides the node's hierarchy.
	 */
	private void copyNodeInfo(AccessibilityNodeInfoCompat imageInfo,
			AccessibilityNodeInfoCompat mmodeInfo) {
		Rect rect = this.bounds;
		mmodeInfo.getBoundsInParent(rect);
		imageInfo.setBoundsInParent(rect);
		mmodeInfo.getBoundsInScreen(rect);
		imageInfo.setBoundsInScreen(rect);
		imageInfo.setVisibleToUser(mmodeInfo.isVisibleToUser());
		imageInfo.setPackageName(mmodeInfo.getPackageName());
		imageInfo.setClassName(mmodeInfo.getClassName());
		imageInfo.setContentDescription(mmodeInfo.getContentDescription());
		imageInfo.setEnabled(mmodeInfo.isEnabled());
		imageInfo.setClickable(mmodeInfo.isClickable());
		imageInfo.setFocusable(mmodeInfo.isFocusable());
		imageInfo.setFocused(mmodeInfo.isFocused());
		imageInfo.setAccessibilityFocused(mmodeInfo.isAccessibilityFocused());
		imageInfo.setSelected(mmodeInfo.isSelected());
		imageInfo.setLongClickable(mmodeInfo.isLongClickable());
		imageInfo.addAction(mmodeInfo.getActions());
		imageInfo.setMovementGranularities(mmodeInfo.getMovementGranularities());
	}

	public boolean isIgnoredView(View child) {
		return this.layout.isDimmed(child);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host,
			AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(SlidingLayout.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host,
			AccessibilityNodeInfoCompat info) {
		// The default delegate fills a pooled copy rather than info itself. Only the fields
		// copyNodeInfo picks reach info, and the copy goes back to the pool afterwards.
		AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat
				.obtain(info);
		super.onInitializeAccessibilityNodeInfo(host,
				superNode);
		copyNodeInfo(info,
				superNode);
		superNode.recycle();
		info.setClassName(SlidingLayout.class
				.getName());
		info.setSource(host);
		ViewParent parent = ViewCompat
				.getParentForAccessibility(host);
		if ((parent instanceof View))
			info
					.setParent((View) parent);
		// Exposes only visible children that the layout does not dim; each one is marked important
		// for accessibility (value 1) before it is added.
		for (int i = 0, n = this.layout.getChildCount(); i < n; i++) {
			View child = this.layout.getChildAt(i);
			if ((isIgnoredView(child))
					|| (child.getVisibility() != View.VISIBLE))
				continue;
			ViewCompat
					.setImportantForAccessibility(child, 1);
			info.addChild(child);
		}
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host,
			View child, AccessibilityEvent event) {
		// Events raised from a dimmed child are swallowed here, so nothing left out of the node
		// tree is announced.
		if (isIgnoredView(child))
			return false;
		return super.onRequestSendAccessibilityEvent(host, child,
				event);
	}
}
