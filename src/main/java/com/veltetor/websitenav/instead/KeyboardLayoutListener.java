/*
 * Detects the soft keyboard on each layout pass and scrolls the root so the focused input's bottom
 * meets the visible frame's bottom, using ShoppingView.keyboardShown to scroll only once per
 * opening.
 */
package com.veltetor.websitenav.instead;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShoppingView shoppingView;
	final View scrollTarget ;
	final View inputView ;

	KeyboardLayoutListener(ShoppingView sv, View target, View input) {
        shoppingView = sv;
	    scrollTarget = target;
	    inputView = input;
    }

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		scrollTarget.getWindowVisibleDisplayFrame(r);
		
		int screenHeight = scrollTarget.getRootView().getHeight();
		int heightDifference = screenHeight - r.bottom;
		
		if (heightDifference > 100 && inputView.hasFocus()) {
			if (!shoppingView.keyboardShown) {
				int[] location = new int[2];
				inputView.getLocationInWindow(location);			
				int y = location[1] + inputView.getHeight();			
				
				// With the input bottom at 1500 and the visible bottom at 1200, the root scrolls
				// by 300.
				int scrollY = y - r.bottom;
				scrollTarget.scrollTo(0, scrollY);
				shoppingView.keyboardShown = true;
			}
		} else {
			// Keyboard closed or input unfocused: reset the scroll and drop focusability until
			// SearchTouchListener restores it.
			scrollTarget.scrollTo(0, 0);
			shoppingView.keyboardShown = false;
			inputView.setFocusable(false);
			inputView.setFocusableInTouchMode(false);
		}
	}
}
