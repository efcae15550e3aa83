/*
 * Keeps the latest battery charge, as a percentage, in a shared static field that is updated on
 * each battery broadcast.
 */
package com.pelvivia.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryReceiver extends BroadcastReceiver
{
    public static int batteryLevel = 0;

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        int i = paramIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to 0–100. For example, level 37 on scale 50 gives 37*100/50 = 74.
        // Scale defaults to 100 when absent.
        batteryLevel = paramIntent.getExtras().getInt(BatteryManager.EXTRA_LEVEL) * 100 / i;
    }
}
