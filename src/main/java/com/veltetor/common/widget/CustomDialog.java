package com.veltetor.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltetor_news.R;

/**
 * The app's confirm dialog: a message with a confirm and a cancel button. The layout is set when
 * the dialog is first shown, so callers call show() and then the setters. A layout of its own may
 * be given; it uses the ids dialog_title, dialog_message, dialog_confirm and dialog_cancel for the
 * parts it has. Both buttons close the dialog until a listener is set.
 */
public class CustomDialog extends Dialog {
	protected Context mContext;
	private final int layoutRes;
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;

	public CustomDialog(Context context) {
		this(context, R.layout.dialog_custom);
	}

	public CustomDialog(Context context, int layoutRes) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.layoutRes = layoutRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setters called before this point find null views and are silently ignored.
		setContentView(layoutRes);
		initView();
	}

	/**
	 * Finds the parts of the layout and gives both buttons their closing default.
	 */
	protected void initView() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		confirmButton = (Button) findViewById(R.id.dialog_confirm);
		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		// Null checks let a custom layout leave out either button.
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new DialogDismissClickListener(this));
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new DialogCancelClickListener(this));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// super.setTitle keeps the window title in step; the layout's title view changes only once
		// it exists.
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setMessage(int resId) {
		// resId must name a string resource.
		setMessage(mContext.getString(resId));
	}

	public void setConfirmText(String text) {
		if (confirmButton != null) {
			confirmButton.setText(text);
		}
	}

	public void setConfirmBackground(int resId) {
		if (confirmButton != null) {
			confirmButton.setBackgroundResource(resId);
		}
	}

	public void setConfirmTextColor(ColorStateList colors) {
		// A null colour list is ignored, so the layout's own colours stay.
		if (confirmButton != null && colors != null) {
			confirmButton.setTextColor(colors);
		}
	}

	public void setConfirmListener(View.OnClickListener listener) {
		if (confirmButton != null) {
			// Replaces the closing default: the listener must dismiss the dialog itself if it
			// should close.
			confirmButton.setOnClickListener(listener);
		}
	}

	public void setCancelText(String text) {
		if (cancelButton != null) {
			cancelButton.setText(text);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}
}
