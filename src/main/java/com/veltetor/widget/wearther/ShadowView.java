/*
 * Converts two fixed dip heights, 87 and 163, to pixels on first use through AppUtils.dip2px and
 * caches each in a field. A cached 0 means not yet computed, so a zero result is recomputed on
 * every call.
 */
package com.veltetor.widget.wearther;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltetor.utils.AppUtils;

public class ShadowView extends RelativeLayout{

	public ShadowView(final Context context) {
		super(context);
	}

	public ShadowView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	public ShadowView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	int closeHeight = 0;

	public int getCloseheight() {
		if (closeHeight == 0) {
			closeHeight = AppUtils.dip2px(getContext(), 87.0F);
		}
		return closeHeight;
	}
	int plusHeight = 0;

	public int getPlusheight() {
		if (plusHeight == 0) {
			plusHeight = AppUtils.dip2px(getContext(), 163.0F);
		}
		return plusHeight;
	}
}
