/*
 * A single-line text field for search words, whose IME action key shows Search.
 */
package com.veltetor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * Input for search words.
 */
public class UrlKeywodView extends AbsUrlInputView {

	public UrlKeywodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}
