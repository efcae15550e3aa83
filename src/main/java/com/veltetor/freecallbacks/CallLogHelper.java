package com.veltetor.freecallbacks;

import android.content.ContentValues;
import android.provider.CallLog;

/**
 * Builds the call log row of a call-back: an outgoing call to number, started at time.
 */
public class CallLogHelper {
	public static ContentValues log(String number, long time) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, time);
		// Duration is 0 and NEW is 1. time is in milliseconds since the epoch, as CallLog DATE
		// expects.
		values.put(CallLog.Calls.DURATION, 0);
		values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		values.put(CallLog.Calls.NEW, 1);
		return values;
	}
}
