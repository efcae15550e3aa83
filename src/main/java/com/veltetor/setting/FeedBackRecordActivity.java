/*
 * Feedback history screen that lists the default conversation through ReplyAdapter. Once the list
 * is set up, it starts a sync with FeedBackSyncListener.
 */
package com.veltetor.setting;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/** 意见反馈记录 */
public class FeedBackRecordActivity extends SlidingActivity {
	private final static String TAG = FeedBackRecordActivity.class.getName(); 

	private FeedbackAgent feedbackAgent;
	Conversation conversation;
	private ListView replyList;
	ReplyAdapter replyAdapter;
	
	/**
	 * Starts a conversation sync whose result goes to a FeedBackSyncListener holding this
	 * activity.
	 */
	void loadConversation(){
		FeedBackSyncListener syncListener = new FeedBackSyncListener(this);
        conversation.sync(syncListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because the window feature would be rejected after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback_record);

		((TextView) findViewById(R.id.abs_title)).setText("反馈记录");
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		findViewById(R.id.abs_back).setOnClickListener(new FeedBackRecordFinishListener(this));
		
		// Any exception while creating the agent, wiring the adapter or starting the sync prints
		// its trace and closes the screen.
		try{
			this.feedbackAgent = new FeedbackAgent(this);
			this.conversation = this.feedbackAgent.getDefaultConversation();

			this.replyList = (ListView)findViewById(R.id.umeng_fb_reply_list);
			this.replyAdapter = new ReplyAdapter(this,this);
			this.replyList.setAdapter(this.replyAdapter);
			
			loadConversation();
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

}
