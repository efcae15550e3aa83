/*
 * Receives the outcome of a login: the signed-in user, or a cancellation.
 */
package com.veltetor.accountmanger;

import com.veltetor.model.User;

public interface LoginCallback {

	void onLoginSuccess(User user);
	
	void onLoginCancel();

}
