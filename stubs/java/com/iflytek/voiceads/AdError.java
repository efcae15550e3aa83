// Stand-in for the iFlytek ads SDK's error type, handed to IFLYAdListener.onAdFailed.
package com.iflytek.voiceads;

public class AdError {
}
