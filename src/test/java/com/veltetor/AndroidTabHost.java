package com.veltetor;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * The host's TabHost is Android's own: Robolectric's stock shadow of it stacks every tab's label in the TabHost
 * itself (a FrameLayout) instead of putting them side by side in its TabWidget, and taps on them do nothing.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup
{
	/** Android's TabSpec, which gives TabHost the label view it puts into the TabWidget. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec
	{
	}
}
