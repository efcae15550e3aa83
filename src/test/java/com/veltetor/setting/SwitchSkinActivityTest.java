/*
 * Checks skin choice. Tapping a skin tile stores the fileName of its Skin tag through SkinUtils
 * and its skinId under "skin_name" in the default preferences. The tap also moves the skin_sel
 * marker onto that tile. The second test keeps the first child of BrowserActivity's home view,
 * taps skins in SwitchSkinActivity, and compares pixel (0,0) of that child's background bitmap
 * with each skin's decoded weatherRes. It runs in NATIVE graphics mode so decoded bitmaps hold
 * real pixels.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SwitchSkinActivityTest
{
	@Test
	public void aTappedSkinIsStoredAndShownSelected()
	{
		SwitchSkinActivity activity = Robolectric.buildActivity(SwitchSkinActivity.class).setup().get();
		// The Skin is read from the tile's tag before the click, so the stored values are compared
		// with what the tile itself carries.
		Skin skin = (Skin) activity.findViewById(R.id.skin_2).getTag();
		activity.findViewById(R.id.skin_2).performClick();
		assertEquals(skin.fileName, SkinUtils.getSelectedSkin());
		assertEquals(skin.skinId, PreferenceManager.getDefaultSharedPreferences(activity).getInt("skin_name", -1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_2).findViewById(R.id.skin_sel).getVisibility());
		// skin_0 is checked to show the marker is moved, not added: only the tapped tile keeps
		// skin_sel visible.
		assertEquals(View.GONE, activity.findViewById(R.id.skin_0).findViewById(R.id.skin_sel).getVisibility());
	}

	/** The home panel's background layer shows the chosen skin's picture (here one colour each). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theChosenSkinsPictureIsTheHomesBackground()
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ShadowLooper.idleMainLooper();
		View picture = ((BrowserController) browser.getController().getUi()).getHomeView().getChildAt(0);
		SwitchSkinActivity activity = Robolectric.buildActivity(SwitchSkinActivity.class).setup().get();
		// picture is captured once before the loop. The same view must therefore have its
		// background replaced after each of the two taps, not only after the first.
		for (int id : new int[] { R.id.skin_0, R.id.skin_2 })
		{
			activity.findViewById(id).performClick();
			int expected = BitmapFactory.decodeResource(browser.getResources(), ((Skin) activity.findViewById(id).getTag()).weatherRes).getPixel(0, 0);
			assertEquals(expected, ((BitmapDrawable) picture.getBackground()).getBitmap().getPixel(0, 0));
		}
	}
}
