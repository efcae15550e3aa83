/*
 * Grants a site's geolocation request from a dialog click. It closes the dialog, records true for
 * the origin in the preferences with a synchronous commit, and then reports the grant to the
 * WebView callback with retain set, so WebView remembers the decision.
 */
package com.veltetor;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.veltetor.common.widget.CustomDialog;

class GeolocationAllowListener implements View.OnClickListener {
    final BaseUi baseUi;
    final CustomDialog dialog;
    final SharedPreferences preferences;
    final String origin;
    final GeolocationPermissions.Callback callback;

    GeolocationAllowListener(BaseUi baseUi, CustomDialog dialog, SharedPreferences preferences, String origin,
            GeolocationPermissions.Callback callback) {
        this.baseUi = baseUi;
        this.dialog = dialog;
        this.preferences = preferences;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        preferences.edit().putBoolean(origin, true).commit();
        callback.invoke(origin, true, true);
    }
}
