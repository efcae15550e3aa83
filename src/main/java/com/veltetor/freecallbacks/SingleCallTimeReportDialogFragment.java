/*
 * The feedback travels in the fragment arguments under "feedback" and is read back each time the
 * dialog is built; only the Share button is wired to onClick.
 */
package com.veltetor.freecallbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.veltetor_news.R;

import java.text.DecimalFormat;

/**
 * Reports the length and savings of the call-back just finished. "Share" reports id 200 to the
 * listener.
 */
public class SingleCallTimeReportDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private FreeCallbacksDialogListener listener;

	public static SingleCallTimeReportDialogFragment newInstance(CallbackFeedback feedback) {
		SingleCallTimeReportDialogFragment fragment = new SingleCallTimeReportDialogFragment();
		Bundle args = new Bundle();
		// The arguments bundle is restored with the fragment by the framework, so CallbackFeedback
		// has to stay Serializable.
		args.putSerializable("feedback", feedback);
		fragment.setArguments(args);
		return fragment;
	}

	public void setDialogButtonListener(FreeCallbacksDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CallbackFeedback feedback = (CallbackFeedback) getArguments().getSerializable("feedback");
		// Savings always show two decimals, so 3 becomes "3.00" and 0.5 becomes "0.50"; the
		// duration goes into the string as it is.
		String message = getString(R.string.calls_single_call_report, feedback.duration,
				new DecimalFormat("0.00").format(feedback.savedMoney));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.calls_single_call_report_title)
				.setMessage(message)
				.setPositiveButton(R.string.calls_btn_share, this)
				.setNegativeButton(R.string.tfc_dialog_btn_cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cancel button has no listener and only dismisses, so a Share press is the only click
		// that reaches this check.
		if (listener != null && which == DialogInterface.BUTTON_POSITIVE) {
			listener.onClick(200);
		}
	}
}
