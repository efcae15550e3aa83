/*
 * Shows a one-button guide dialog and reports id 400 to the listener however it closes, by the
 * button or by cancelling; whether it was shown is a stored flag that callers read and set through
 * the two static methods.
 */
package com.veltetor.freecallbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.veltetor.preferences.PreferenceHelper;
import com.veltetor_news.R;

/**
 * First-use guide of the call-back home. When the user closes it, the listener hears id 400 (ask
 * for the free time).
 */
public class NoviceGuideDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private static final String PREF_SKIP = "free_callbacks_novice_guide_shown";

	private FreeCallbacksDialogListener listener;

	/**
	 * False until rememberSkipping has run once, because the stored flag defaults to false.
	 */
	public static boolean shouldSkip() {
		return PreferenceHelper.getBoolean2(PREF_SKIP, false);
	}

	public static void rememberSkipping() {
		PreferenceHelper.putBoolean2(PREF_SKIP, true);
	}

	public void setListener(FreeCallbacksDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.calls_novice_guide_title)
				.setMessage(R.string.calls_novice_guide_message)
				.setPositiveButton(R.string.calls_btn_got_it, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		closed();
	}

	/**
	 * The back key or a touch outside ends here, so closing that way reports the same id as the
	 * button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		closed();
	}

	/**
	 * With no listener set, closing is silent.
	 */
	private void closed() {
		if (listener != null) {
			listener.onClick(400);
		}
	}
}
