/*
 * Wraps a cursor so it can be returned as a CrossProcessCursor. Ordinary cursor calls go to the
 * wrapped cursor through CursorWrapper, and the three window methods are forwarded to the same
 * object cast to CrossProcessCursor.
 */
package com.veltetor.downloadprovider.downloads;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {
   private CrossProcessCursor mCursor;
   final DownloadProvider provider;

   public CrossProcessCursorWrapper(DownloadProvider provider, Cursor cursor) {
      super(cursor);
      this.provider = provider;
      // The cast throws ClassCastException at construction if the given cursor does not implement
      // CrossProcessCursor, so callers must pass one that does.
      this.mCursor = (CrossProcessCursor)cursor;
   }

   public void fillWindow(int position, CursorWindow window) {
      this.mCursor.fillWindow(position, window);
   }

   public CursorWindow getWindow() {
      return this.mCursor.getWindow();
   }

   public boolean onMove(int oldPosition, int newPosition) {
      return this.mCursor.onMove(oldPosition, newPosition);
   }
}
