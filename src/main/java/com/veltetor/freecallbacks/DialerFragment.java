package com.veltetor.freecallbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor_news.R;
import com.normetix.ui.ActionBarListener;
import com.normetix.widgets.ToastHelper;

/**
 * Dial pad of the call-back home: keys type into the number field, the dial button starts a
 * call-back to that number, and a failed call-back comes back here as a dialog.
 */
public class DialerFragment extends Fragment implements View.OnClickListener {

	/** The error a call-back request gives when the account's free time is used up. */
	static final String ERROR_NO_TIME_LEFT = "no_time_left";

	/**
	 * KEY_IDS and KEY_CODES are parallel arrays: the button at index i types KEY_CODES[i]. Keep
	 * both in the same order and length.
	 */
	private static final int[] KEY_IDS = { R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3,
			R.id.dial_key_4, R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9,
			R.id.dial_key_star, R.id.dial_key_pound };
	private static final int[] KEY_CODES = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
			KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND };

	EditText digits;
	ActionBarListener mCloseButtonListener;
	String mCallingNumber;
	private View adLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity without ActionBarListener leaves mCloseButtonListener null.
		if (activity instanceof ActionBarListener) {
			mCloseButtonListener = (ActionBarListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sip_fragment_dialer, container, false);
		digits = (EditText) view.findViewById(R.id.digits);
		// DialerKeyListener lets the field accept only dialable characters.
		digits.setKeyListener(DialerKeyListener.getInstance());
		for (int id : KEY_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		View deleteButton = view.findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(new DeleteKeyClickListener(this));
		deleteButton.setOnLongClickListener(new ClearDigitsLongClickListener(this));
		view.findViewById(R.id.dial_btn).setOnClickListener(new DialButtonClickListener(this));
		adLayout = view.findViewById(R.id.ad_layout);
		view.findViewById(R.id.ad_close_btn).setOnClickListener(new CloseButtonClickListener(this));
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < KEY_IDS.length; i++) {
			// Ids not found in KEY_IDS are ignored.
			if (KEY_IDS[i] == v.getId()) {
				keyPressed(KEY_CODES[i]);
				return;
			}
		}
	}

	/** Types the key into the number field as a key press and release. */
	final void keyPressed(int keyCode) {
		// Sent as a down and up pair through the field's key listener, so the key is filtered like
		// hardware input.
		digits.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		digits.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	final void handleDialButtonClick() {
		String number = digits.getText().toString().trim();
		// An empty field does nothing, not even a toast.
		if (TextUtils.isEmpty(number)) {
			return;
		}
		if (!PhoneNumberValidator.isValidPhoneNumber(number)) {
			ToastHelper.getInstance(getActivity()).show(getString(R.string.sip_invalid_telphone_notice));
			return;
		}
		// Set only after validation, so it always holds a number that passed the check.
		mCallingNumber = number;
		((FreeCallbacksHomeActivity) getActivity()).startCallingProcedure(number);
	}

	public View getAdLayout() {
		return adLayout;
	}

	/**
	 * A call-back the server refused: its message is shown, offering more free time when the time
	 * is used up, or a redial otherwise.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a refused call-back from REQUEST_CODE_MAKE_CALLING that carries data, while the
		// fragment is attached, opens the dialog.
		if (requestCode != FreeCallbacksHomeActivity.REQUEST_CODE_MAKE_CALLING || resultCode != Activity.RESULT_OK
				|| data == null || getActivity() == null) {
			return;
		}
		// The call may have been started from the contacts or the call log, so redial the number the
		// home activity called.
		mCallingNumber = ((FreeCallbacksHomeActivity) getActivity()).mCallingNumber;
		String message = data.getStringExtra("extra_callback_message");
		String error = data.getStringExtra("extra_callback_error");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title_dial_hint);
		// Falls back to a generic failure text when the server gave no message.
		builder.setMessage(TextUtils.isEmpty(message) ? getString(R.string.calls_callback_failed) : message);
		// Only the exact error no_time_left offers more time. Any other or missing error offers a
		// redial.
		if (ERROR_NO_TIME_LEFT.equals(error)) {
			builder.setPositiveButton(R.string.calls_btn_get_more_time, new GetMoreTimeDialogListener(this));
		} else {
			builder.setPositiveButton(R.string.tfc_dialog_btn_redial, new StartCallingDialogListener(this));
		}
		// Cancel only closes the dialog.
		builder.setNegativeButton(R.string.tfc_dialog_btn_cancel, null);
		builder.show();
	}
}
