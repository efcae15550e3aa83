// Stand-in for the iFlytek speech SDK's settings: the sample rate names callers choose from.
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate16k
	}
}
