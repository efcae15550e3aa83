/*
 * Callback for a key event received before the input method.
 */
package com.veltetor;

import android.view.KeyEvent;

public interface InputHelperCallback {

	void onPreImeKeyEvent(KeyEvent event);
}
