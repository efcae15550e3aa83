/*
 * Opens a speech-recognition dialog as soon as the screen is created and builds up the recognized
 * text in recognizedText. When the dialog is dismissed, ResultDismissListener hands that text back
 * to the caller and finishes the activity.
 */
package com.veltetor.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.veltetor.BaseActivity;
import com.veltetor_news.R;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class MyVoiceRecognitionActivity extends BaseActivity implements View.OnClickListener, RecognizerDialogListener{
	private RecognizerDialog dialog;
	String recognizedText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myvoicece_layout);
		dialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
		dialog.setListener(this);
		showIatDialog();
	}

	public void onClick(View v) {
	}

	public void showIatDialog() {
		// Reset before each dialog so text from an earlier session is not carried over. onResults
		// appends to it, so it must start non-null.
		this.recognizedText = "";
		String lang = null;
		lang = TextUtils.isEmpty(lang) ? "" : lang + ",";
		this.dialog.setEngine("vsearch", lang, null);
		this.dialog.setSampleRate(SpeechConfig.RATE.rate16k);
		// A new dismiss listener is attached each time; it returns recognizedText as the activity
		// result.
		this.dialog.setOnDismissListener(new ResultDismissListener(this));
		this.dialog.show();
	}

	/**
	 * Called for each batch of recognition results. The batch's texts are joined in order and
	 * appended, and isLast is not consulted, so every batch is kept.
	 */
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder builder = new StringBuilder();
		for (RecognizerResult recognizerResult : results) {
			builder.append(recognizerResult.text);
		}
		recognizedText += builder.toString();
	}

	public void onEnd(SpeechError error) {
	}
}
