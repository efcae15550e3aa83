// Stand-in for the iFlytek ads SDK's ad listener.
package com.iflytek.voiceads;

public interface IFLYAdListener {
	void onAdClick();

	void onAdClose();

	void onAdFailed(AdError error);

	void onAdReceive();
}
