/*
 * Shows the month's free call-back minutes. newInstance stores the minutes and an optional message
 * as arguments, and onCreateDialog builds an alert from them. Button clicks go as numeric ids to a
 * listener that must be set separately.
 */
package com.veltetor.freecallbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.veltetor_news.R;

/**
 * Tells the user the free minutes of this month. "Share" reports id 1 and "Details" id 401 to the
 * listener.
 */
public class FreeCallTimePerMonthReportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private FreeCallbacksDialogListener listener;

	/**
	 * Values go in the arguments bundle because arguments survive the fragment being recreated,
	 * while plain fields do not.
	 */
	public static FreeCallTimePerMonthReportDialogFragment newInstance(int minutes, String message) {
		FreeCallTimePerMonthReportDialogFragment fragment = new FreeCallTimePerMonthReportDialogFragment();
		Bundle args = new Bundle();
		args.putInt("minutes", minutes);
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The listener is not kept in the arguments, so after recreation it is null until set again,
	 * and clicks are ignored.
	 */
	public void setTollFreeCallsDialogListener(FreeCallbacksDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString("message");
		// A null or empty message falls back to the formatted minutes text; with minutes 30, the
		// string's placeholder receives 30.
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.toll_free_calls_free_amount, getArguments().getInt("minutes"));
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.calls_free_time_title)
				.setMessage(message)
				.setPositiveButton(R.string.calls_btn_share, this)
				.setNeutralButton(R.string.calls_btn_details, this)
				.setNegativeButton(R.string.tfc_dialog_btn_cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener == null) {
			return;
		}
		// Cancel has a null listener and only closes the dialog, so no id is reported for it.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onClick(1);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			listener.onClick(401);
		}
	}
}
