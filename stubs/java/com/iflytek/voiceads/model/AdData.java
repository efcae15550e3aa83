// Stand-in for the iFlytek ads SDK's ad record. No ad is ever served, so it carries nothing.
package com.iflytek.voiceads.model;

public class AdData {
}
