// Stand-in for the Umeng feedback SDK's developer reply (a reply from the app's makers). Nothing creates
// one here, as there is no feedback server.
package com.umeng.fb.model;

public class DevReply extends Reply {
	public DevReply(String content) {
		super(content);
	}
}
