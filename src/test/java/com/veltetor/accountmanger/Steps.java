package com.veltetor.accountmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncState;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor_news.R;

/** What the account and bookmark tests do as the user: start the browser, follow the screens it starts, wait. */
public final class Steps
{
	private Steps()
	{
	}

	/** The browser from the launcher, with the server stand-ins up (their TLS host trusted as a device trusts it). */
	public static BrowserActivity browser() throws Exception
	{
		StubServer.start();
		// Clears the singletons' static instance fields, so each test builds fresh ones.
		for (Class<?> single : new Class<?>[] {AccountManager.class, AccountSession.class})
		{
			// one per process, bound to its application: each test is a new process
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		BookmarkSyncState.getInstance().setSyncFinished(true);
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		// An empty store holding only the test certificate: HTTPS made after this trusts that
		// certificate alone.
		store.load(null, null);
		try (InputStream in = new FileInputStream("stubs/server/data/tls/cert.pem"))
		{
			store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		// Applies to every HttpsURLConnection opened later in this JVM.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
	}

	/** Opens the menu and taps one of its items (the menu takes a tap a second after the last one). */
	public static void menu(BrowserActivity browser, int item) throws Exception
	{
		Thread.sleep(1100);
		browser.findViewById(R.id.core_nav_menu).performClick();
		// Idles so the menu is laid out before its item is looked up.
		ShadowLooper.idleMainLooper();
		browser.findViewById(item).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The current tab shows the page: the web engine reports the visit and the page's title. */
	public static WebView visit(BrowserActivity browser, String url, String title)
	{
		browser.loadUrl(url);
		WebView view = browser.getController().getCurrentWebView();
		// Robolectric's WebView does not load pages, so the visit and title callbacks are invoked
		// by hand, in load order.
		shadowOf(view).getWebViewClient().doUpdateVisitedHistory(view, url, false);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		return view;
	}

	/** The menu's login header: the user centre it opens. */
	public static UserCenterActivity userCentre(BrowserActivity browser) throws Exception
	{
		menu(browser, R.id.menu_login);
		return next(browser, UserCenterActivity.class);
	}

	/** Logs in on the user centre's login page as the stand-in's seeded account (tester / secret). */
	public static void login(UserCenterActivity centre) throws Exception
	{
		LoginView login = centre.loginView;
		login.findViewById(R.id.login).performClick();
		login.usernameInput.setText("tester");
		login.passwordInput.setText("secret");
		login.loginButton.performClick();
		assertTrue(await(() -> AccountManager.getInstance(centre).isLoggedIn() && (centre.loginView == null || centre.isFinishing())));
	}

	/** The activity {@code from} started last, launched. */
	public static <T extends Activity> T next(Activity from, Class<T> type)
	{
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if the last started activity is of another class. If none was started, the intent
		// is null and this throws.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper and the background work run until the condition holds (at most 30 s). */
	public static boolean await(BooleanSupplier done) throws Exception
	{
		// 300 checks 100 ms apart, so at most 30 s. The result is the condition's last value.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return done.getAsBoolean();
	}

	/**
	 * Ends the download service once its downloads have ended, and waits for its threads (at most 30 s each): none
	 * of them reaches the content providers after the test, when the next test's are made.
	 */
	public static void endDownloads(ServiceController<DownloadService> service) throws InterruptedException
	{
		// Both lists are snapshots: threads started later are not waited for. A join that times
		// out does not fail the test.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("DownloadThread-"))
				thread.join(30000);
		service.destroy();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("DownloadService-UpdateThread"))
				thread.join(30000);
	}

	/** What the user reads outside the app: the text sent to a phone (sms/PHONE), the captcha on screen (captcha/). */
	public static String standIn(String path) throws Exception
	{
		try (Scanner in = new Scanner(new URL("http://stand-in.example/" + path).openStream(), "UTF-8"))
		{
			// Returns the first whitespace-separated token, or "" for an empty body.
			return in.hasNext() ? in.next() : "";
		}
	}
}
