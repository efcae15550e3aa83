/*
 * Runs one registration-related request off the UI thread, chosen by the first string argument.
 * Each request type points the view's HTTP helper at one of the view's response handlers, so the
 * reply reaches the matching Handler. Only the captcha image request returns a value, a Bitmap
 * that onPostExecute shows in the validate image view.
 */
package com.veltetor.accountmanger;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ResponseHandler;

class RegistrationTask extends AsyncTask<String, String, Object> {
	final RegistrationView view;

	RegistrationTask(RegistrationView registrationView){
		view = registrationView;
	}

	@Override
	protected Object doInBackground(String... params) {
		return runRequest(params);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The other request types return null, so the image is left unchanged.
		if ((result != null) && ((result instanceof Bitmap))) {
			view.validateImage.setImageBitmap((Bitmap) result);
		}
		super.onPostExecute(result);
	}

	// params[0] selects the request: 0 register, 1 captcha image, 2 email check, 3 username check, 5/6 captcha check
	protected Object runRequest(String... params) {

		Bitmap bitmap = null;

		// A non-numeric first argument throws NumberFormatException on the background thread,
		// while unlisted numbers such as 4 match no case and return null.
		int type = Integer.parseInt(params[0]);
		switch (type) {
		case 0:
			// The registration reply goes to usernameResponse; params must hold six entries read
			// by index, and every field except the strength tag is trimmed.
			view.responseFactory = HttpHelper.getInstance(view.usernameResponse);
			view.responseFactory.setResponseHandler(view.usernameResponse);
			String username = params[1];
			String password = params[2];
			String email = params[3];
			String strength = params[4];
			String validate = params[5];

			Map params2 = new HashMap();
			params2.put("username", username.trim());
			params2.put("password", password.trim());
			params2.put("email", email.trim());
			params2.put("pwd_strength", strength);
			params2.put("validate", validate.trim());
			view.responseFactory.post(null, "http://login.account-service.example/mobile/reg.php", params2);
			break;
		case 1:
			// No response handler is used here because fetchRandCaptcha returns the image
			// directly.
			view.responseFactory = HttpHelper.getInstance((ResponseHandler) null);
			bitmap = view.responseFactory.fetchRandCaptcha();

			break;
		case 2:
			// Email check replies go to passwordConfirmResponse.
			view.responseFactory = HttpHelper.getInstance(view.passwordConfirmResponse);
			view.responseFactory.setResponseHandler(view.passwordConfirmResponse);
			String checkEmail = params[1];

			params2 = new HashMap();
			params2.put("type", "email");
			params2.put("email", checkEmail.trim());
			view.responseFactory.post(null, "http://login.account-service.example/api/check", params2);

			break;

		case 3:
			// Username check replies go to emailResponse.
			view.responseFactory = HttpHelper.getInstance(view.emailResponse);
			view.responseFactory.setResponseHandler(view.emailResponse);
			String checkUsername = params[1];

			params2 = new HashMap();
			params2.put("type", "username");
			params2.put("username", checkUsername.trim());
			view.responseFactory.post(null, "http://login.account-service.example/api/check", params2);
			break;

		// Types 5 and 6 send the same captcha check and differ only in which handler gets the
		// reply: imageResponse for 5, registerResponse for 6.
		case 5:
			view.responseFactory = HttpHelper.getInstance(view.imageResponse);
			view.responseFactory.setResponseHandler(view.imageResponse);
			String captcha = params[1];
			params2 = new HashMap();
			params2.put("type", "validate");
			params2.put("val", captcha.trim());
			view.responseFactory.post(null, "http://login.account-service.example/api/check", params2);
			break;

		case 6:
			view.responseFactory = HttpHelper.getInstance(view.registerResponse);
			view.responseFactory.setResponseHandler(view.registerResponse);
			String captchaCode = params[1];
			params2 = new HashMap();
			params2.put("type", "validate");
			params2.put("val", captchaCode.trim());
			view.responseFactory.post(null, "http://login.account-service.example/api/check", params2);
			break;
		}

		return bitmap;
	}
}
