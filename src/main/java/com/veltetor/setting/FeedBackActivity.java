/*
 * Feedback form where the user types a message and a contact. Sending attaches the contact to the
 * feedback agent's user info, appends the message to the default conversation and syncs it. A
 * progress dialog stays up until the sync reports the user reply as sent; the screen then shows a
 * success toast and finishes. A second link opens the feedback history screen.
 */
package com.veltetor.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/** 意见反馈 */
public class FeedBackActivity extends SlidingActivity implements View.OnClickListener, Conversation.SyncListener {

	EditText contentInput;
	Button sendButton;

	private EditText contactInput;
	private FeedbackAgent feedbackAgent;
	private Conversation conversation;
	private ProgressDialog progressDialog;
	private TextView recordLink;
	

	@Override
	public void onClick(View v) {
		if(v == this.sendButton){
			
			String content = contentInput.getText().toString().trim();
			String contact = contactInput.getText().toString().trim();
			// Sending is attempted only when AppUtils reports a network.
			if(AppUtils.isNetworkAvailable(true)){
				showProgressDialog();
				UserInfo userInfo = new UserInfo();
				// A fresh UserInfo may have no contact map, so one is created. The contact text is
				// stored under the key plain, even when it is empty.
				Map<String, String> contactMap = userInfo.getContact();
				if (contactMap == null) {
				    contactMap = new HashMap<String, String>();
				}
				contactMap.put("plain", contact);
			    userInfo.setContact(contactMap);
			    
			    feedbackAgent.setUserInfo(userInfo);
			    
				conversation = feedbackAgent.getDefaultConversation();
				conversation.addUserReply(content);
			    // This activity is the sync listener, so onSendUserReply is what closes the dialog
			    // and the screen.
			    conversation.sync(this);
			}
		} else if (v == this.recordLink) {
			Intent intent = new Intent(this, FeedBackRecordActivity.class);
		    DelayedLauncher.runIntentDelayed(this,intent,0L);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		((TextView) findViewById(R.id.abs_title)).setText("意见反馈");
		SkinUtils.applyReaderMode(findViewById(R.id.title_bar));
		findViewById(R.id.abs_back).setOnClickListener(new FeedBackFinishListener(this));
		
		this.contentInput = (EditText) findViewById(R.id.et_feedback_content);
		this.contactInput = (EditText) findViewById(R.id.et_feedback_contact);
		this.sendButton = (Button) findViewById(R.id.bt_feedback_send);
		this.recordLink = (TextView) findViewById(R.id.tv_feedback_next);
		
		this.feedbackAgent = new FeedbackAgent(this);
		
		this.sendButton.setOnClickListener(this);
		this.recordLink.setOnClickListener(this);
		this.contentInput.addTextChangedListener(new ContentWatcher(this));
		
		// This must come after setOnClickListener, which makes the view clickable again, so the
		// button starts out unclickable.
		this.sendButton.setClickable(false);
		
		// Runs FeedBackShowKeyboardTask once, after 500 ms, on a Timer background thread.
		new Timer().schedule(new FeedBackShowKeyboardTask(this), 500L);
	}

	@Override
	public void onReceiveDevReply(List<DevReply> replies) {

	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		// Dismisses and drops the dialog only if one was shown, then confirms the send and closes
		// the screen.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		AppUtils.showToast(this, R.string.feedback_send_success);
		finish();
	}
	
	public void showProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.show();
	}

}
