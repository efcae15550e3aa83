/*
 * Dialog handler that starts the calling procedure for the fragment's mCallingNumber whichever
 * button is pressed; the fragment's activity must be FreeCallbacksHomeActivity.
 */
package com.veltetor.freecallbacks;

import android.content.DialogInterface;

class StartCallingDialogListener implements DialogInterface.OnClickListener {

    final DialerFragment fragment;

    StartCallingDialogListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((FreeCallbacksHomeActivity) fragment.getActivity()).startCallingProcedure(fragment.mCallingNumber);
    }

}
