/*
 * Checks that a failing QQ sign-in leaves the user logged out with the same login view still
 * shown. It also checks that WXEntryActivity finishes on receiving any response.
 */
package com.veltetor.accountmanger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.veltetor.wxapi.WXEntryActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class TencentLoginHelperTest
{
	@Test
	public void refusedQqSignInLeavesTheLoginPageAndWeChatCallbackCloses() throws Exception
	{
		UserCenterActivity centre = Steps.userCentre(Steps.browser());
		LoginView login = centre.loginView;
		login.findViewById(R.id.qqlogin).performClick(); // the QQ SDK stand-in reports an error
		ShadowLooper.idleMainLooper();
		assertFalse(AccountManager.getInstance(centre).isLoggedIn());
		// assertSame requires the original LoginView instance to stay as the first child, not a
		// replacement view.
		assertSame(login, ((ViewGroup) centre.findViewById(R.id.usercenter_main)).getChildAt(0));

		WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
		// An anonymous subclass with no overrides is a response carrying only default fields.
		weChat.onResp(new BaseResp()
		{
		});
		assertTrue(weChat.isFinishing());
	}
}
