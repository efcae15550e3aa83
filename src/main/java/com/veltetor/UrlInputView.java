/*
 * A text field for web addresses: the URI input type asks for a url keyboard, and the IME action
 * key shows Go.
 */
package com.veltetor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * Input for a web address.
 */
public class UrlInputView extends AbsUrlInputView {

	public UrlInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		setImeOptions(EditorInfo.IME_ACTION_GO);
	}
}
