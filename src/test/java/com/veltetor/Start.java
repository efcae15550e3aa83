package com.veltetor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The host's part of starting the program: launches BrowserActivity as the launcher does (or with -Durl=... as a
 * VIEW intent), with the server stand-in running, lets its main looper run, prints what the screen shows and writes
 * target/start.png.
 * Run with: mvn test -Dtest=Start [-Durl=http://...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		StubServer.start();
		String url = System.getProperty("url");
		Intent intent = url == null || url.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// setup() takes the activity through create, start and resume, so its views exist before
		// the looper is drained.
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		// This is a fixed wait of twenty 100 ms rounds, about 2 s, with no condition. Anything the
		// background loads post later is missing from the printout and the screenshot.
		for (int i = 0; i < 20; i++)
		{
			Thread.sleep(100); // the background loads post their results to the main looper
			ShadowLooper.idleMainLooper();
		}

		Tab tab = activity.getController().getCurrentTab();
		System.out.println("home panel showing: " + ((BaseUi) activity.mUi).isHomePage());
		System.out.println("current tab: " + (tab == null ? "none" : tab.getUrl() + " | " + tab.getTitle()));
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("visible texts:" + texts);

		// The decor view is measured and laid out by hand at exactly 480x800, so it draws at the
		// bitmap's size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first in child order. A view that is not VISIBLE hides its whole
	 * subtree, and empty texts are skipped. Each text goes on its own indented line.
	 */
	private static void collectTexts(View view, StringBuilder texts)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
