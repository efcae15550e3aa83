package com.veltetor.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.preference.PreferenceManager;
import android.view.View;

import com.veltetor.utils.SkinUtils;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SwitchSkinActivityTest
{
	@Test
	public void aTappedSkinIsStoredAndShownSelected()
	{
		SwitchSkinActivity activity = Robolectric.buildActivity(SwitchSkinActivity.class).setup().get();
		Skin skin = (Skin) activity.findViewById(R.id.skin_2).getTag();
		activity.findViewById(R.id.skin_2).performClick();
		assertEquals(skin.fileName, SkinUtils.getSelectedSkin());
		assertEquals(skin.skinId, PreferenceManager.getDefaultSharedPreferences(activity).getInt("skin_name", -1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_2).findViewById(R.id.skin_sel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.skin_0).findViewById(R.id.skin_sel).getVisibility());
	}
}
