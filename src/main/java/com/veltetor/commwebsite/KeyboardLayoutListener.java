/*
 * On each global layout, compares the root view's measured height with the visible window frame to
 * decide whether the soft keyboard covers part of the screen. It then shows, hides or sizes the
 * fast input bar for the URL field, and only keeps the margin current for the text field.
 */
package com.veltetor.commwebsite;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.veltetor_news.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HisAndFavAndWebLitActivity activity;

	 KeyboardLayoutListener(HisAndFavAndWebLitActivity activity) {
		this.activity =activity;
    }

	@Override
	public void onGlobalLayout() {

		Rect frame = new Rect();
		activity.rootView.getWindowVisibleDisplayFrame(frame);
		// Despite its name this is the full root height. A root of 1800 with a visible frame of
		// 1100 gives a bottomMargin of 700, the part under the keyboard.
		int heightDiff = activity.rootView.getMeasuredHeight();
		int keyboardHeight = frame.bottom - frame.top;
		if(heightDiff != 0 && this.activity.getCurrentFocus()!=null){
			if(R.id.url_edittext == this.activity.getCurrentFocus().getId()){
				// A visible height at least as tall as the root means no keyboard, so a shown bar
				// is hidden.
				if(keyboardHeight >= heightDiff){
					if(this.activity.enter_url_bottom.isShown()){
						this.activity.showFastInputView(false);
					}
				}else{
					if(!this.activity.enter_url_bottom.isShown()){
						this.activity.bottomMargin = heightDiff - keyboardHeight;
						this.activity.showFastInputView(true);
					}
				}
			}else if(R.id.text_edit == this.activity.getCurrentFocus().getId()){
				if(keyboardHeight >= heightDiff){
					if(this.activity.enter_url_bottom.isShown()){
						this.activity.showFastInputView(false);
					}
				}else{
					this.activity.bottomMargin = heightDiff - keyboardHeight;
				}
			}
		}
	}
}
