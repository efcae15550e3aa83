/*
 * Presents a cursor's rows in sorted order without copying them. The constructor reads each row's
 * status and name into SortEntry objects and sorts them. Every later move maps the logical
 * position to the stored row index and moves the wrapped cursor there.
 */
package com.veltetor.download.ui;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedCursor extends CursorWrapper implements Comparator {
    private final List<SortEntry> entries = new ArrayList();
    /**
     * Logical position in sorted order, not the wrapped cursor's position.
     */
    int position = 0;

    public SortedCursor(Cursor cursor, String statusColumn, String nameColumn) {
        super(cursor);
        int entryIndex = 0;
        // A null or empty cursor leaves entries empty, so every later move takes the out-of-range
        // path.
        if (getWrappedCursor() != null && getWrappedCursor().getCount() > 0) {
            getWrappedCursor().moveToFirst();
            while (!getWrappedCursor().isAfterLast()) {
                SortEntry entry = new SortEntry();
                entry.status = cursor.getInt(cursor.getColumnIndexOrThrow(statusColumn));
                entry.name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn));
                entry.index = entryIndex;
                this.entries.add(entry);
                getWrappedCursor().moveToNext();
                entryIndex++;
            }
        }
        Collections.sort(this.entries, this);
    }

    private boolean isFinishedStatus(SortEntry entry) {
        // Statuses 4, 1 and 2 form the group that sorts first.
        return 4 == entry.status || 1 == entry.status || 2 == entry.status;
    }

    /**
     * Within a group, names sort descending: for two status-1 entries named a and b, compare(a, b)
     * is b.compareTo(a) > 0, so b comes first. A non-group entry compared with a group entry
     * returns 1.
     */
    public int compareEntries(SortEntry left, SortEntry right) {
        if (isFinishedStatus(left) && !isFinishedStatus(right)) {
            return -1;
        }
        if (isFinishedStatus(left) || !isFinishedStatus(right)) {
            return right.name.compareTo(left.name);
        }
        return 1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((SortEntry) lhs, (SortEntry) rhs);
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(this.position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(this.position + 1);
    }

    @Override
    public boolean moveToPosition(int i) {
        boolean result = false;
        if (i >= 0 && i < this.entries.size()) {
            this.position = i;
            // Position 0 lands on the wrapped row whose index is stored in entries.get(0).index.
            result = getWrappedCursor().moveToPosition(this.entries.get(i).index);
        } else {
            // Out of range, position is pinned to -1 or to the size, and the result is whatever
            // the wrapped cursor returns for raw index i.
            if (i < 0) {
                this.position = -1;
            }
            if (i >= this.entries.size()) {
                this.position = this.entries.size();
            }
            if (!getWrappedCursor().moveToPosition(i)) {
                return false;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(this.position - 1);
    }
}
