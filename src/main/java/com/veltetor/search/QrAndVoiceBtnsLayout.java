/*
 * Holds a row with a QR-code button and a voice button, inflated from qr2voice_bts_layout. When
 * the row is inflated from XML, onFinishInflate binds both buttons, and the QR button starts with
 * a listener that does nothing. The two setters then replace each button's click listener.
 */
package com.veltetor.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veltetor_news.R;

public class QrAndVoiceBtnsLayout extends LinearLayout {


	Context context;
	private Button qrcodeBtn;
	private Button voiceBtn;
	public QrAndVoiceBtnsLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.qr2voice_bts_layout,null);
	}

	public QrAndVoiceBtnsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.qr2voice_bts_layout,this);
	}

	private void bindViews() {
		voiceBtn = (Button)findViewById(R.id.search_voice_btn);
		qrcodeBtn = (Button) findViewById(R.id.search_erweima_btn);
		qrcodeBtn.setOnClickListener(defaultClickListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * Works only after onFinishInflate has bound the buttons; before that the button fields are
	 * null.
	 */
	public void setQrcodeBtnClickListener(OnClickListener listener) {
		qrcodeBtn.setOnClickListener(listener);
	}

	public void setVoiceBtnClickListener(OnClickListener listener) {
		voiceBtn.setOnClickListener(listener);
	}

	private OnClickListener defaultClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
}
