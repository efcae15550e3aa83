/*
 * Opens the clear-data dialog from the browser menu, changes one checkbox, confirms, and checks
 * which stored data was cleared. A search record and a cookie are saved first. After the done
 * toast appears, the record is still there but the cookie is gone. So clicking checkBox_WipeSearch
 * leaves search records out of the clearing while cookie clearing stays on.
 */
package com.veltetor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class ClearDataDialogTest
{
	@Test
	public void clearsOnlyTheTickedKinds() throws Exception
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		UrlEnterInputDatabaseHelper records = new UrlEnterInputDatabaseHelper(browser);
		// Stores one search-input record, so the count can later show whether search history
		// survived.
		records.insertRecord(null, "keyword", "keyword", "0");
		CookieManager.getInstance().setCookie("http://www.example.com/", "id=1");

		browser.findViewById(R.id.core_nav_menu).performClick();
		ShadowLooper.idleMainLooper();
		((BrowserController) browser.mUi).menuPopup.mainMenuView.rootView.findViewById(R.id.menu_5).performClick();
		// One second of looper time lets posted or delayed work that shows the dialog run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.checkBox_WipeSearch).performClick();
		dialog.findViewById(R.id.donebutton).performClick();
		String done = browser.getString(R.string.clear_record_text);
		// Clearing completes asynchronously; the loop waits until the toast shows the done text.
		for (int i = 0; i < 300 && !done.equals(ShadowToast.getTextOfLatestToast()); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertEquals(1, records.count());
		assertNull(CookieManager.getInstance().getCookie("http://www.example.com/"));
	}
}
