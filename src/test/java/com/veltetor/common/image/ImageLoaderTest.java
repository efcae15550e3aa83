/*
 * Robolectric tests of avatar loading after login. One checks that the menu avatar comes from the
 * server at 48 pixels wide, is held in ImageLoader.memoryCache under its link, and is saved byte
 * for byte at the path ImageUtils.getCachePath gives. The other writes a 20 pixel image to that
 * path before login and checks that the user centre shows that file.
 */
package com.veltetor.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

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
		// Marks external storage as mounted so the loader can read and write its card cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.sleep(1100);
		browser.findViewById(R.id.core_nav_menu).performClick();
		ImageView portrait = (ImageView) browser.findViewById(R.id.portrait_img);
		assertTrue(Steps.await(() -> portrait.getDrawable() instanceof BitmapDrawable));

		String url = "http://account.example/member/avatar/17/50001_big.jpg";
		assertEquals(48, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
		// get() unwraps the cache's reference, and == demands the very Bitmap shown, not an equal
		// copy.
		assertTrue(ImageLoader.memoryCache.get(url).get() == ((BitmapDrawable) portrait.getDrawable()).getBitmap());
		// The saved file must match the server's image file exactly, so nothing re-encoded it.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/img/avatar.png").toPath()),
				Files.readAllBytes(new File(ImageUtils.getCachePath(url)).toPath()));
	}

	@Test
	public void userCentreShowsTheAvatarCachedOnTheCard() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(ImageUtils.getCachePath("http://avatars.example/member/avatar/17/50001_big.jpg"));
		cached.getParentFile().mkdirs();
		// Written before login, so the file is already there when the avatar is first asked for.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", cached); // not the server's 48 px one
		Steps.login(Steps.userCentre(browser));
		ImageView avatar = (ImageView) Steps.userCentre(browser).findViewById(R.id.portrait_img);
		assertTrue(Steps.await(() -> avatar.getDrawable() instanceof BitmapDrawable));
		// A width of 20 proves the card file was used in place of the server's 48 pixel image.
		assertEquals(20, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}
}
