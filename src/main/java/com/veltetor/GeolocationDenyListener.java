/*
 * Refuses a site's geolocation request from a dialog click: it closes the dialog and passes false,
 * with retain set, to the WebView callback. Unlike the allow path, it writes no preference.
 */
package com.veltetor;

import android.view.View;
import android.webkit.GeolocationPermissions;

import com.veltetor.common.widget.CustomDialog;

class GeolocationDenyListener implements View.OnClickListener {
    final BaseUi baseUi;
    final CustomDialog dialog;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDenyListener(BaseUi baseUi, CustomDialog dialog, GeolocationPermissions.Callback callback, String origin) {
        this.baseUi = baseUi;
        this.dialog = dialog;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.invoke(origin, false, true);
    }
}
