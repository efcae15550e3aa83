/*
 * Holds the fixed content URI of the commend table served by a content provider.
 */
package com.veltetor.commwebsite;

import android.net.Uri;

public class CommendContract {
	public final static Uri commendTableUri = Uri.parse("content://com.veltetor_news.commend.provider/commendtable");
}
