// Stand-in for the iFlytek ads SDK's banner view. There is no ad server: it never serves an ad, so it
// stays empty.
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

public class IFLYBannerAd extends View {
	public IFLYBannerAd(Context context) {
		super(context);
	}

	/** No ad is ever received, so there is none to show. */
	public void showAd() {
	}
}
