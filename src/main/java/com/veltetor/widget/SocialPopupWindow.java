/*
 * PopupWindow subclass that only passes the context on to PopupWindow.
 */
package com.veltetor.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class SocialPopupWindow extends PopupWindow {

	public SocialPopupWindow(Context context) {
		super(context);
	}
	
}
