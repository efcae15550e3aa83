/*
 * Dialog handler that opens the get-more-time page of the profile whichever button is pressed. The
 * cast requires the fragment to be attached to FreeCallbacksHomeActivity.
 */
package com.veltetor.freecallbacks;

import android.content.DialogInterface;

class GetMoreTimeDialogListener implements DialogInterface.OnClickListener {
    final DialerFragment fragment;

    GetMoreTimeDialogListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((FreeCallbacksHomeActivity) fragment.getActivity()).redirectToGetMoreTimePageInMyProfile();
    }
}
