/*
 * One thumbnail cache slot: the file path used as lookup key and its scaled bitmap, which is null
 * when decoding failed.
 */
package com.veltetor.fileexplorer;

import android.graphics.Bitmap;

public class CacheEntry
{
    String     path;
    Bitmap     bitmap;
}
