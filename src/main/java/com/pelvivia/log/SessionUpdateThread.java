/*
 * Runs StatisticsUtil.sendMd5Data on its own thread, passing the given context and session start
 * timestamp, so the caller does not wait for it.
 */
package com.pelvivia.log;

import android.content.Context;

final class SessionUpdateThread extends Thread
{
    private final Context context;
    private final long sessionStart;

    SessionUpdateThread(Context paramContext, long paramLong)
    {
        this.context = paramContext;
        this.sessionStart = paramLong;
    }

    @Override
    public final void run()
    {
        StatisticsUtil.sendMd5Data(this.context, this.sessionStart);
    }
}
