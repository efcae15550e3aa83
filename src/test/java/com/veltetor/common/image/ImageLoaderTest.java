package com.veltetor.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest
{
	@Test
	public void menuShowsTheSignedInAccountsAvatarFromTheServer() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.login(Steps.userCentre(browser));
		// Storage is marked mounted before the menu opens, since the last assertion reads the
		// avatar's file from the disk cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.sleep(1100);
		browser.findViewById(R.id.core_nav_menu).performClick();
		ImageView portrait = (ImageView) browser.findViewById(R.id.portrait_img);
		assertTrue(Steps.await(() -> portrait.getDrawable() instanceof BitmapDrawable));

		String url = "http://account.example/member/avatar/17/50001_big.jpg";
		assertEquals(48, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
		// Identity, not equality: the view must show the very bitmap the memory cache holds under
		// the avatar URL.
		assertTrue(ImageLoader.memoryCache.get(url).get() == ((BitmapDrawable) portrait.getDrawable()).getBitmap());
		// The cache file must match the stub server's avatar byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/img/avatar.png").toPath()),
				Files.readAllBytes(new File(ImageUtils.getCachePath(url)).toPath()));
	}
}
