package com.loopj.android.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltetor.accountmanger.UserCenterActivity;
import com.veltetor_news.R;

import org.json.JSONObject;

/**
 * The app's addition to the HTTP library: a JSON handler for the account servers that can tell a
 * reply rejecting an expired login, and sends the user to log in again. The user centre logs the
 * local account out for PushBackResult 3 (back to free calls) and 4 (back to favourites).
 */
public class LoginJsonHttpResponseHandler extends JsonHttpResponseHandler {

	/** The status the account servers give when the login behind the request is no longer valid. */
	public static final String STATUS_LOGIN_INVALID = "LOGIN_INVALID";

	/**
	 * Only an object whose "status" is exactly LOGIN_INVALID counts. A null reply or a missing
	 * status is treated as valid.
	 */
	public boolean isLoginInvalid(JSONObject response) {
		return response != null && STATUS_LOGIN_INVALID.equals(response.optString("status"));
	}

	/**
	 * This asks before leaving, and only OK opens the user centre, with result 3. The response is
	 * not consulted.
	 */
	public void confirmLoginAgain(final Activity activity, JSONObject response) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.libnames_login_again_msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startLogin(activity, 3);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * This opens the user centre without asking, and only for a login-invalid reply.
	 */
	public void FavoriteLoginAgain(Context context, JSONObject response) {
		if (isLoginInvalid(response)) {
			startLogin(context, 4);
		}
	}

	private static void startLogin(Context context, int pushBackResult) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("PushBackResult", pushBackResult);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
