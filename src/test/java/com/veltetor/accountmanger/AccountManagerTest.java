package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest
{
	@Before
	public void newProcess() throws Exception
	{
		// the app has one AccountManager per process, bound to its application; each test has a new application
		Field instance = AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void loginIsSavedAndLogoutClearsAllButTheUserName()
	{
		Context context = RuntimeEnvironment.getApplication();
		AccountManager account = AccountManager.getInstance(context);
		assertFalse(account.isLoggedIn());

		// as LoginView.onLoginSucceeded stores a password login (user name in the nickName slot, no photo)
		AccountManager.saveLogin(context, "1001", "p77", "tok", "s1", "alice", null);
		AccountManager.setPreferenceBoolean(context, "binded_phone", true);
		assertTrue(account.isLoggedIn());
		assertEquals("1001", account.getUid());
		assertEquals("p77", account.getPassId());
		assertEquals("tok", account.getAccess());
		assertEquals("alice", account.getUser());
		assertEquals("", account.getNickName());

		// as LogoutView's confirmed logout
		account.logout();
		assertFalse(account.isLoggedIn());
		// After logout the tokens read back as the text "null", not as a Java null.
		assertEquals("null", account.getPassId());
		assertEquals("null", account.getAccess());
		// The user name survives logout; the user centre test relies on it to prefill the login
		// form.
		assertEquals("alice", account.getUser());
	}
}
