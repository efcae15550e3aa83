/*
 * Turns the dialog's dismissal into the activity's result. It strips full-width full stops,
 * exclamation marks and question marks from the recognized text, sends the text as the intent
 * action with RESULT_OK (-1), and finishes the activity.
 */
package com.veltetor.voice;

import android.content.DialogInterface;
import android.content.Intent;

class ResultDismissListener implements DialogInterface.OnDismissListener {
	final MyVoiceRecognitionActivity activity;

	ResultDismissListener (MyVoiceRecognitionActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialogInterface) {
		Intent intent = new Intent();
		// A null text skips the cleanup and is passed on as a null action.
		if (this.activity.recognizedText != null) {
			this.activity.recognizedText = this.activity.recognizedText.replace("。", "");
			this.activity.recognizedText = this.activity.recognizedText.replace("！", "");
			this.activity.recognizedText = this.activity.recognizedText.replace("？", "");
		}
		intent.setAction(this.activity.recognizedText);
		this.activity.setResult(-1, intent);
		this.activity.finish();
	}
}
