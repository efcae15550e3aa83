/*
 * An EditText that catches the back key before the input method sees it. While enabled, back hides
 * the soft keyboard and finishes the hosting Activity instead of only closing the keyboard.
 * setBackFinish(false) sends back through the normal pre-IME dispatch.
 */
package com.veltetor.shortCuts;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BackFinishEditText extends EditText {
	private boolean backFinishEnabled = true;

	public BackFinishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BackFinishEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackFinishEditText(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean handled = false;

		// Matches the back key on any action, down or up, while enabled. The context must be an
		// Activity, or the cast below throws.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backFinishEnabled) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
			((Activity)getContext()).finish();

			handled = true;
		} else {
			handled = super.dispatchKeyEventPreIme(event);
		}

		return handled;
	}

	/**
	 * true（默认）：需要“返回键”关闭当前Activity；false：不需要
	 */
	public void setBackFinish(boolean enabled) {
		this.backFinishEnabled = enabled;
	}
}
