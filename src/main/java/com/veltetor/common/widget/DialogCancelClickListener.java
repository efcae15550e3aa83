/*
 * Click handler that calls dismiss on the CustomDialog passed in, each time the view it is set on
 * is clicked.
 */
package com.veltetor.common.widget;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogCancelClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
