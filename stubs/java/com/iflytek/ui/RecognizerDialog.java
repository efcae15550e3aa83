// Stand-in for the iFlytek speech SDK's recognizer dialog. There is no speech service: the dialog has a
// text box in which the user types what was said, and OK hands that text back as the recognition
// result.
package com.iflytek.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog extends AlertDialog {
	private final EditText input;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("语音输入");
		input = new EditText(context);
		input.setHint("请输入要说的话");
		input.setSingleLine(true);
		setView(input);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
					results.add(new RecognizerResult(input.getText().toString()));
					listener.onResults(results, true);
					listener.onEnd(null);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/** Typed text needs no recognition engine, so the engine settings are not used. */
	public void setEngine(String engine, String params, String grammar) {
	}

	/** Typed text has no sample rate. */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}
}
