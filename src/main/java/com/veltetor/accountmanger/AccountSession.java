/*
 * Lazily creates and returns one shared session object carrying state, mode and token fields.
 */
package com.veltetor.accountmanger;

//单例模式
public class AccountSession {

	private static AccountSession instance;
	int state;
	int mode;
	String token;

	public static AccountSession getInstance() {
		if (instance == null)
			instance = new AccountSession();
		return instance;
	}
}
