/*
 * Checks that buildReportJson stamps "time" as the current milliseconds divided by 10, lying
 * between two clock reads; for example 1234567 ms gives 123456.
 */
package com.zalritix.stats;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullUpReportTest
{
	@Test
	public void theReportIsStampedWithTheTimeIn10MsUnits() throws Exception
	{
		long before = System.currentTimeMillis() / 10;
		long time = HelperServiceLauncher.buildReportJson(RuntimeEnvironment.getApplication()).getLong("time");
		assertTrue(time >= before && time <= System.currentTimeMillis() / 10);
	}
}
