// Stand-in for the Umeng feedback SDK (FeedbackAgent). There is no feedback server: the conversation is a
// list kept in memory for the life of the process, and the feedback screen is the app's own
// FeedBackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.veltetor.setting.FeedBackActivity;

public class FeedbackAgent {
	private static final Conversation defaultConversation = new Conversation();
	private static UserInfo userInfo;
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		return defaultConversation;
	}

	public void setUserInfo(UserInfo info) {
		// The info is kept but never read here, unlike the SDK, which sends it with the feedback.
		userInfo = info;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedBackActivity.class));
	}
}
