// Stand-in for the Umeng feedback SDK's conversation: a local list of replies. sync() has no server to
// talk to, so it marks the user's new replies as sent and receives no developer replies.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> unsent = new ArrayList<Reply>();

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		Reply reply = new Reply(content);
		replies.add(reply);
		unsent.add(reply);
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>(unsent);
		unsent.clear();
		listener.onReceiveDevReply(new ArrayList<DevReply>());
		listener.onSendUserReply(sent);
	}
}
