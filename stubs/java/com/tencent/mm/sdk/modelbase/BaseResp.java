// Stand-in for the WeChat SDK's response type (a reply from the WeChat app). No WeChat app is present,
// so none is ever made; callers only pass it on.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
