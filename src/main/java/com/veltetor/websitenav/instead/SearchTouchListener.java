/*
 * Makes the search field focusable again on touch, undoing KeyboardLayoutListener's reset;
 * returning false lets the field still handle the touch itself.
 */
package com.veltetor.websitenav.instead;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final ShoppingView shoppingView;

	SearchTouchListener(ShoppingView sv) {
        shoppingView = sv;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
		shoppingView.searchEdit.setFocusable(true);
		shoppingView.searchEdit.setFocusableInTouchMode(true);
		return false;
	}
}
