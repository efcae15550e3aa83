// Stand-in for the Umeng social share SDK's listener types.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** responseCode 200: the share was handed over; any other code: it could not be. */
		void onComplete(SHARE_MEDIA platform, int responseCode, SocializeEntity entity);
	}
}
